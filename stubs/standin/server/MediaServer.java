/* Stand-in for the media host of the pushes (the "champion.media.url" setting; the code's own
   hosts media.example and push-assets.example stay the default): placeholder art under the paths
   the app asks for.
   - GET sch/r_PushIcons/I_<n>.png   a small PNG (a plain coloured square, one colour per n).
   - GET sch/lottie/p_<n>.json, sch/lottie_done/d_<n>.json   a minimal Lottie animation.
   Anything else answers 404. Every request is kept (StandInServer.received()). */
package standin.server;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaServer extends StandInServer {
    private static final Pattern ICON = Pattern.compile("/sch/r_PushIcons/I_(\\d+)\\.png");
    private static final Pattern LOTTIE = Pattern.compile("/sch/(lottie|lottie_done)/[pd]_(\\d+)\\.json");
    private static final String LOTTIE_JSON = "{\"v\":\"5.7.4\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":64,\"h\":64,"
            + "\"nm\":\"placeholder\",\"ddd\":0,\"assets\":[],\"layers\":[{\"ddd\":0,\"ind\":1,\"ty\":4,"
            + "\"nm\":\"dot\",\"sr\":1,\"ks\":{\"o\":{\"a\":0,\"k\":100},\"r\":{\"a\":0,\"k\":0},"
            + "\"p\":{\"a\":0,\"k\":[32,32,0]},\"a\":{\"a\":0,\"k\":[0,0,0]},\"s\":{\"a\":0,\"k\":[100,100,100]}},"
            + "\"ao\":0,\"shapes\":[{\"ty\":\"el\",\"p\":{\"a\":0,\"k\":[0,0]},\"s\":{\"a\":0,\"k\":[32,32]},\"nm\":\"e\"},"
            + "{\"ty\":\"fl\",\"c\":{\"a\":0,\"k\":[0.2,0.6,1,1]},\"o\":{\"a\":0,\"k\":100},\"nm\":\"f\"}],"
            + "\"ip\":0,\"op\":30,\"st\":0,\"bm\":0}]}";

    @Override
    protected void addHandlers() {
        handle("/", request -> {
            Matcher icon = ICON.matcher(request.path);
            if (icon.matches()) {
                return new Answer(200, squarePng(48, 0xFF000000 | ((Integer.parseInt(icon.group(1)) * 0x3F51B5 + 0x204060) & 0xFFFFFF)), "image/png");
            }
            if (LOTTIE.matcher(request.path).matches()) {
                return new Answer(200, LOTTIE_JSON.getBytes(StandardCharsets.UTF_8), "application/json");
            }
            return new Answer(404, new byte[0], "text/plain");
        });
    }
}
