/* Stand-in for the media host of the pushes (the "champion.media.url" setting; the code's own
   hosts media.example and push-assets.example stay the default): placeholder art under the paths
   the app asks for.
   - GET sch/r_PushIcons/I_<n>.png   a small PNG (a plain coloured square, one colour per n).
   - GET sch/lottie/p_<n>.json, sch/lottie_done/d_<n>.json   a minimal Lottie animation.
   Anything else answers 404. Every path asked for is kept for a test to read. */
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class MediaServer {
    private static final Pattern ICON = Pattern.compile("/sch/r_PushIcons/I_(\\d+)\\.png");
    private static final Pattern LOTTIE = Pattern.compile("/sch/(lottie|lottie_done)/[pd]_(\\d+)\\.json");
    private static final String LOTTIE_JSON = "{\"v\":\"5.7.4\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":64,\"h\":64,"
            + "\"nm\":\"placeholder\",\"ddd\":0,\"assets\":[],\"layers\":[{\"ddd\":0,\"ind\":1,\"ty\":4,"
            + "\"nm\":\"dot\",\"sr\":1,\"ks\":{\"o\":{\"a\":0,\"k\":100},\"r\":{\"a\":0,\"k\":0},"
            + "\"p\":{\"a\":0,\"k\":[32,32,0]},\"a\":{\"a\":0,\"k\":[0,0,0]},\"s\":{\"a\":0,\"k\":[100,100,100]}},"
            + "\"ao\":0,\"shapes\":[{\"ty\":\"el\",\"p\":{\"a\":0,\"k\":[0,0]},\"s\":{\"a\":0,\"k\":[32,32]},\"nm\":\"e\"},"
            + "{\"ty\":\"fl\",\"c\":{\"a\":0,\"k\":[0.2,0.6,1,1]},\"o\":{\"a\":0,\"k\":100},\"nm\":\"f\"}],"
            + "\"ip\":0,\"op\":30,\"st\":0,\"bm\":0}]}";

    private final List<String> requested = new ArrayList<>();
    private HttpServer server;
    private String baseUrl;

    public synchronized String start() throws IOException {
        if (server != null) return baseUrl;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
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

    /** Every path asked for so far, oldest first. */
    public synchronized List<String> requested() {
        return new ArrayList<>(requested);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        synchronized (this) {
            requested.add(path);
        }
        byte[] body;
        String type;
        int code = 200;
        Matcher icon = ICON.matcher(path);
        if (icon.matches()) {
            body = png(Integer.parseInt(icon.group(1)));
            type = "image/png";
        } else if (LOTTIE.matcher(path).matches()) {
            body = LOTTIE_JSON.getBytes(StandardCharsets.UTF_8);
            type = "application/json";
        } else {
            body = new byte[0];
            type = "text/plain";
            code = 404;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    private static byte[] png(int n) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
        int rgb = 0xFF000000 | ((n * 0x3F51B5 + 0x204060) & 0xFFFFFF);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
