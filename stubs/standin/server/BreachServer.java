/* Stand-in for the breach-check service behind app.cleaner.BreachApiClient (the
   "champion.breach.url" setting). It looks the email up in the breaches it ships with
   (stubs/standin/server/breaches.json, made-up breaches and the accounts found in them):
   - GET breachedaccount/{email}  the account's breaches [{Name, Title, Domain, BreachDate,
                                  Description, DataClasses, LogoPath}], or 404 when it is in none;
   - GET logos/{Name}.png         a small square logo (the breaches' LogoPath points here). */
package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

public class BreachServer extends StandInServer {
    private static final String DATA_FILE = "stubs/standin/server/breaches.json";

    private final JSONObject data;

    public BreachServer() {
        try {
            data = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("basedir", "."), DATA_FILE)), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + DATA_FILE, e);
        }
    }

    @Override
    protected void addHandlers() {
        handle("/breachedaccount/", request -> {
            String email = request.path.substring("/breachedaccount/".length()).toLowerCase(Locale.ROOT);
            JSONArray names = data.getJSONObject("accounts").optJSONArray(email);
            if (names == null || names.length() == 0) return new Answer(404, "");
            JSONArray answer = new JSONArray();
            for (int i = 0; i < names.length(); i++) {
                JSONObject breach = findBreach(names.getString(i));
                JSONObject copy = new JSONObject(breach.toString());
                copy.put("LogoPath", getBaseUrl() + breach.getString("LogoPath"));
                answer.put(copy);
            }
            return ok(answer.toString());
        });
        handle("/logos/", request -> new Answer(200, logo(request.path), "image/png"));
    }

    private JSONObject findBreach(String name) throws Exception {
        JSONArray breaches = data.getJSONArray("breaches");
        for (int i = 0; i < breaches.length(); i++) {
            if (breaches.getJSONObject(i).getString("Name").equals(name)) return breaches.getJSONObject(i);
        }
        throw new IllegalStateException("No breach " + name + " in " + DATA_FILE);
    }

    /** A 64x64 square in a colour taken from the logo's name. */
    private static byte[] logo(String path) throws IOException {
        return squarePng(64, Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.6f, 0.9f));
    }
}
