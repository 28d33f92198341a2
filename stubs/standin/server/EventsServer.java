/* Stand-in for the analytics events server behind app.network.EventSender (the
   "champion.events.url" setting): POST events takes a batch {"events":[...]} and answers
   {"success":true}; the events are kept in arrival order for a test to read. */
package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class EventsServer extends StandInServer {
    private final List<JSONObject> events = new ArrayList<>();

    @Override
    protected void addHandlers() {
        handle("/events", request -> {
            JSONArray batch = new JSONObject(request.body).getJSONArray("events");
            synchronized (this) {
                for (int i = 0; i < batch.length(); i++) events.add(batch.getJSONObject(i));
            }
            return ok("{\"success\":true}");
        });
    }

    /** Every event received so far. */
    public synchronized List<JSONObject> events() {
        return new ArrayList<>(events);
    }

    /** The names of the events received so far. */
    public synchronized List<String> eventNames() {
        List<String> names = new ArrayList<>();
        for (JSONObject event : events) names.add(event.optString("eventName"));
        return names;
    }
}
