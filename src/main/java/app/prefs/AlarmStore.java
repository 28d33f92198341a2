/*
 * Keeps the alarm list in private shared preferences as one JSON array whose entries are JSON
 * strings, one per alarm. Each call reads and parses the whole array again. Each change follows
 * the same cycle: load all alarms, rebuild the list, write it back with a synchronous commit, then
 * ask the analytics alarm event source to sync. Alarms are matched by id alone.
 */
package app.prefs;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.alarm.Alarm;
import app.analytics.TerraSdk;

public abstract class AlarmStore {
    /**
     * Appends the text as given, without parsing it or checking for an existing alarm with the
     * same id; the entries already stored keep their original strings.
     */
    public static void addAlarmJson(Context context, String alarmJson) {
        List alarmStrings = getAlarmStrings(context);
        alarmStrings.add(alarmJson);
        saveAlarmList(context, alarmStrings);
        TerraSdk.getInstance().getAlarmEventSource().requestSync();
    }

    /**
     * Replaces the whole stored array; commit writes before returning, so callers request their
     * sync only after the new list is written.
     */
    private static void saveAlarmList(Context context, List list) {
        context.getSharedPreferences("alarm_prefs", Context.MODE_PRIVATE).edit().putString("alarms_list", new JSONArray(list).toString()).commit();
    }

    /**
     * Only alarms that getAlarms could parse are written back, so an unreadable entry is dropped
     * here.
     */
    public static void disableAllAlarms(Context context) {
        List alarms = getAlarms(context);
        ArrayList alarmJsons = new ArrayList();
        Iterator it = alarms.iterator();
        while (it.hasNext()) {
            Alarm alarm = (Alarm) it.next();
            alarm.setEnabled(false);
            alarmJsons.add(alarm.toJson());
        }
        saveAlarmList(context, alarmJsons);
        TerraSdk.getInstance().getAlarmEventSource().requestSync();
    }

    /**
     * Returns the first stored alarm with a matching id, or null when the id is null or nothing
     * matches.
     */
    public static Alarm findAlarmById(Context context, Long id) {
        if (id == null) {
            return null;
        }
        Iterator it = getAlarms(context).iterator();
        while (it.hasNext()) {
            Alarm alarm = (Alarm) it.next();
            if (alarm.id == id.longValue()) {
                return alarm;
            }
        }
        return null;
    }

    /**
     * Builds new Alarm objects on every call, so changing one changes nothing stored until a write
     * method saves it.
     */
    public static ArrayList getAlarms(Context context) {
        ArrayList alarms = new ArrayList();
        List<String> alarmStrings = getAlarmStrings(context);
        for (String json : alarmStrings) {
            try {
                Alarm alarm = new Alarm();
                // Missing fields fall back to 0 for id and time and to false for enabled. A
                // malformed entry is skipped; the alarms after it are still read.
                alarm.id = new JSONObject(json).optLong("id");
                alarm.time = new JSONObject(json).optLong("time");
                alarm.enabled = new JSONObject(json).optBoolean("enabled");
                alarms.add(alarm);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return alarms;
    }

    private static List getAlarmStrings(Context context) {
        ArrayList alarmStrings = new ArrayList();
        // An absent key reads as an empty array. If the stored text is not a JSON array, the
        // exception is printed and an empty list returns, so the next add keeps only the new
        // alarm.
        String alarmsJson = context.getSharedPreferences("alarm_prefs", Context.MODE_PRIVATE).getString("alarms_list", "[]");
        try {
            JSONArray jsonArray = new JSONArray(alarmsJson);
            int i = 0;
            while (i < jsonArray.length()) {
                alarmStrings.add((String) jsonArray.get(i));
                i++;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alarmStrings;
    }

    public static boolean hasEnabledAlarm(Context context) {
        Iterator it = getAlarms(context).iterator();
        while (it.hasNext()) {
            if (((Alarm) it.next()).enabled) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drops every stored alarm with the given alarm's id, so duplicates of that id all go; with no
     * match the list is still rewritten and a sync still requested.
     */
    public static void removeAlarm(Context context, Alarm alarm) {
        List alarms = getAlarms(context);
        ArrayList alarmJsons = new ArrayList();
        Iterator it = alarms.iterator();
        while (it.hasNext()) {
            Alarm stored = (Alarm) it.next();
            if (stored.id != alarm.id) {
                alarmJsons.add(stored.toJson());
            }
        }
        saveAlarmList(context, alarmJsons);
        TerraSdk.getInstance().getAlarmEventSource().requestSync();
    }

    /**
     * Every alarm with this id is changed and list order is kept; an unknown id still rewrites the
     * list and requests a sync.
     */
    public static void setAlarmEnabled(Context context, long id, boolean enabled) {
        List alarms = getAlarms(context);
        ArrayList alarmJsons = new ArrayList();
        Iterator it = alarms.iterator();
        while (it.hasNext()) {
            Alarm alarm = (Alarm) it.next();
            if (alarm.id == id) {
                alarm.setEnabled(enabled);
            }
            alarmJsons.add(alarm.toJson());
        }
        saveAlarmList(context, alarmJsons);
        TerraSdk.getInstance().getAlarmEventSource().requestSync();
    }

    /**
     * Puts the given alarm at the position of each stored alarm with its id: ids [1, 2, 3] with an
     * update for id 2 give [1, new 2, 3]. An alarm with no stored match is not added.
     */
    public static void updateAlarm(Context context, Alarm alarm) {
        List alarms = getAlarms(context);
        ArrayList alarmJsons = new ArrayList();
        Iterator it = alarms.iterator();
        while (it.hasNext()) {
            Alarm stored = (Alarm) it.next();
            if (stored.id == alarm.id) {
                alarmJsons.add(alarm.toJson());
            } else {
                alarmJsons.add(stored.toJson());
            }
        }
        saveAlarmList(context, alarmJsons);
        TerraSdk.getInstance().getAlarmEventSource().requestSync();
    }
}
