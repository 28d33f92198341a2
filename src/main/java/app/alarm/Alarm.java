package app.alarm;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One alarm of the alarm clock. The store (app.prefs.AlarmStore) keeps it as the JSON object
 * toJson writes: id, time and enabled. Serializable, since the editor gets it under "extra_alarm".
 */
public class Alarm implements Serializable {

    public long id;
    /** When the alarm rings, in ms; 0 until a time is picked for a new alarm. */
    public long time;
    public boolean enabled;
    public boolean completed;

    /** A new alarm: its id is the moment it was made, and it is on. */
    public Alarm() {
        this(System.currentTimeMillis(), 0, true);
    }

    public Alarm(long id, long time, boolean enabled) {
        this.id = id;
        this.time = time;
        this.enabled = enabled;
    }

    public void setTriggerTime(long time) {
        this.time = time;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getHour() {
        return calendar().get(Calendar.HOUR_OF_DAY);
    }

    public int getMinute() {
        return calendar().get(Calendar.MINUTE);
    }

    /** The time of day the alarm rings, e.g. "07:05". */
    public String getFormattedTime() {
        return String.format(Locale.US, "%02d:%02d", getHour(), getMinute());
    }

    /** What the list row and the alarm notification show for this alarm: its time. */
    public String getLabel() {
        return getFormattedTime();
    }

    public String toJson() {
        try {
            return new JSONObject().put("id", id).put("time", time).put("enabled", enabled).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private Calendar calendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }
}
