/* Stand-in for the Unity SCAR adapter (not served): keeps the collected signals by ad unit id. The
   project names it only in gma. */
package signals;

import java.util.HashMap;
import java.util.Map;

public class PreferenceStore {
    private final Map<String, String> signals = new HashMap<>();

    public synchronized void put(String adUnitId, String signal) {
        signals.put(adUnitId, signal);
    }
}
