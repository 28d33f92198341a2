/* Stand-in for the app's backend (com.lanbelix.sdk.business.api.ApiClient; the
   "champion.backend.url" setting). Request bodies are the JSON payloads (the NativeDtLibrary
   stand-in hands them back unchanged). It answers in the shapes ApiClient parses:
   - GET  health/strike       {"data":{"banned":b[,"newAppInfo":{...}]}}; a test sets the status.
   - POST purchases/register  keeps the purchase token and its product; {"data":{"success":true}}.
   - POST purchases/check     {"data":{"valid":v}}, v = the token was registered here for that
                              product. The app sends a new purchase's register and check at
                              once, so a check waits a little for a registration in flight.
   - POST push-click          keeps the click's uuid.
   - POST fcm-token           keeps the push token.
   - POST device-stat         keeps the conversion event (postback, retention). */
package standin.server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BackendServer extends StandInServer {
    private static final long CHECK_WAIT_MILLIS = 2000;
    private final Map<String, String> purchaseTokens = new HashMap<>();
    private final Set<String> pushTokens = new LinkedHashSet<>();
    private final List<String> pushClicks = new ArrayList<>();
    private final List<JSONObject> deviceStats = new ArrayList<>();
    private boolean banned;
    private JSONObject newAppInfo;

    @Override
    protected void addHandlers() {
        handle("/health/strike", request -> {
            JSONObject data = new JSONObject();
            synchronized (this) {
                data.put("banned", banned);
                if (newAppInfo != null) data.put("newAppInfo", newAppInfo);
            }
            return ok(new JSONObject().put("data", data).toString());
        });
        handle("/purchases/register", request -> {
            JSONObject body = new JSONObject(request.body);
            synchronized (this) {
                purchaseTokens.put(body.getString("purchaseToken"), body.getString("productId"));
                notifyAll();
            }
            return success();
        });
        handle("/purchases/check", request -> {
            JSONObject body = new JSONObject(request.body);
            boolean valid;
            synchronized (this) {
                String token = body.optString("purchaseToken");
                long end = System.currentTimeMillis() + CHECK_WAIT_MILLIS;
                while (!purchaseTokens.containsKey(token) && System.currentTimeMillis() < end) {
                    wait(Math.max(1, end - System.currentTimeMillis()));
                }
                valid = body.optString("productId").equals(purchaseTokens.get(token));
            }
            return ok(new JSONObject().put("data", new JSONObject().put("valid", valid)).toString());
        });
        handle("/push-click", request -> {
            JSONObject body = new JSONObject(request.body);
            synchronized (this) {
                pushClicks.add(body.getString("uuid"));
            }
            return success();
        });
        handle("/fcm-token", request -> {
            JSONObject body = new JSONObject(request.body);
            synchronized (this) {
                pushTokens.add(body.getString("token"));
            }
            return success();
        });
        handle("/device-stat", request -> {
            JSONObject body = new JSONObject(request.body);
            synchronized (this) {
                deviceStats.add(body);
            }
            return success();
        });
    }

    private static Answer success() throws Exception {
        return ok(new JSONObject().put("data", new JSONObject().put("success", true)).toString());
    }

    /** The status health/strike reports; newAppInfo (iconUrl, appNameUpdate, packageForInstall, url) may be null. */
    public synchronized void setAppStatus(boolean banned, JSONObject newAppInfo) {
        this.banned = banned;
        this.newAppInfo = newAppInfo;
    }

    public synchronized Set<String> purchaseTokens() {
        return new LinkedHashSet<>(purchaseTokens.keySet());
    }

    public synchronized Set<String> pushTokens() {
        return new LinkedHashSet<>(pushTokens);
    }

    public synchronized List<String> pushClicks() {
        return new ArrayList<>(pushClicks);
    }

    /** Each device stat as posted: conversionId, serverKey?, event, value?, params?. */
    public synchronized List<JSONObject> deviceStats() {
        return new ArrayList<>(deviceStats);
    }
}
