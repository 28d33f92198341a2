/* Stand-in for a remote service the app talks to (base of the stand-in servers): a small real HTTP
   server on 127.0.0.1 at a free port. Subclasses add their paths with handle(); every request is
   kept (method, path, headers, body) so a test can read what arrived. start() returns the base
   url ("http://127.0.0.1:PORT/") that a setting points the app at. */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public abstract class StandInServer {

    /** One request as it arrived. */
    public static final class Received {
        public final String method;
        public final String path;
        public final Map<String, String> headers;
        public final String body;

        Received(String method, String path, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + body;
        }
    }

    /** What a path answers: status code and body (JSON text). */
    protected interface Handler {
        Answer handle(Received request) throws Exception;
    }

    protected static final class Answer {
        final int code;
        final String body;
        final byte[] bytes;
        final String type;

        public Answer(int code, String body) {
            this(code, body, body.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }

        /** A binary answer (e.g. an image) of the given content type. */
        public Answer(int code, byte[] bytes, String type) {
            this(code, "", bytes, type);
        }

        private Answer(int code, String body, byte[] bytes, String type) {
            this.code = code;
            this.body = body;
            this.bytes = bytes;
            this.type = type;
        }
    }

    private final List<Received> received = new ArrayList<>();
    private HttpServer server;
    private String baseUrl;

    /** Registers the handler of every path below the given one (e.g. "/purchases/check"). */
    protected abstract void addHandlers();

    public synchronized String start() throws IOException {
        if (server != null) return baseUrl;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        addHandlers();
        // A thread per exchange, so that one request waiting (BackendServer's check) holds up no other.
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, getClass().getSimpleName());
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return baseUrl;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public synchronized String getBaseUrl() {
        return baseUrl;
    }

    /** Every request so far, oldest first. */
    public synchronized List<Received> received() {
        return new ArrayList<>(received);
    }

    protected void handle(String path, Handler handler) {
        server.createContext(path, exchange -> serve(exchange, handler));
    }

    private void serve(HttpExchange exchange, Handler handler) throws IOException {
        Answer answer;
        try {
            byte[] bytes = exchange.getRequestBody().readAllBytes();
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
                headers.put(e.getKey(), String.join(",", e.getValue()));
            }
            Received request = new Received(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    headers, new String(bytes, StandardCharsets.UTF_8));
            synchronized (this) {
                received.add(request);
            }
            answer = handler.handle(request);
        } catch (Exception e) {
            answer = new Answer(400, "{\"error\":\"" + e.getClass().getSimpleName() + "\"}");
        }
        byte[] out = answer.bytes;
        exchange.getResponseHeaders().set("Content-Type", answer.type);
        exchange.sendResponseHeaders(answer.code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    protected static Answer ok(String json) {
        return new Answer(200, json);
    }

    /** A PNG of a size x size square of one colour (placeholder art: logos, push icons). */
    protected static byte[] squarePng(int size, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
