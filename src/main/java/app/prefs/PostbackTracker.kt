/*
 * Counts sessions and postbacks in AppPrefs and logs activation and postback events through the
 * SDK's event sender once remote-config thresholds are reached. onSessionStart counts toward
 * am_activate and sends a numbered postback. onAppOpen fires am_activate at once when the aam
 * setting is zero, and sends a postback only while none has been counted. Postback numbers climb
 * from zero up to the sp setting, then stop. It also hands out system action indexes that do not
 * repeat until all seven are used.
 */
package app.prefs

import android.content.Context
import app.analytics.TerraSdk
import kotlin.random.Random
import org.json.JSONArray

object PostbackTracker {

    fun onSessionStart(context: Context) {
        countSession(context)
        sendPostback(context)
    }

    fun onAppOpen(context: Context) {
        activateOnce(context)

        if (AppPrefs.getPostbackCount(context) == 0) {
            sendPostback(context)
        }
    }

    /**
     * Once am_activate is marked sent, the counter stops growing. With an aam setting of 3, the
     * third counted session reaches 3 and fires the event.
     */
    private fun countSession(context: Context) {
        if (!AppPrefs.isAmActivateSent(context)) {
            val count = AppPrefs.getAmActivateCount(context) + 1
            AppPrefs.setAmActivateCount(context, count)

            if (RemoteConfig.getAamSetting() <= AppPrefs.getAmActivateCount(context)) {
                TerraSdk.getInstance().eventSender.logEventIf("am_activate", true)
                AppPrefs.markAmActivateSent(context)
            }
        }
    }

    private fun activateOnce(context: Context) {
        // A zero aam setting means activating on the first open instead of waiting for counted
        // sessions. Marking it sent keeps countSession from firing it again.
        if (!AppPrefs.isAmActivateSent(context) && RemoteConfig.getAamSetting() == 0) {
            TerraSdk.getInstance().eventSender.logEventIf("am_activate", true)
            AppPrefs.markAmActivateSent(context)
        }
    }

    /**
     * With an sp setting of 2, counts 0, 1 and 2 log send_postback_0 through send_postback_2, and
     * count 2 also logs send_postback. The count then rests at 3, so later calls log nothing.
     */
    private fun sendPostback(context: Context) {
        val count = AppPrefs.getPostbackCount(context)

        if (count <= RemoteConfig.getSpSetting()) {
            TerraSdk.getInstance().eventSender.logEventIf(
                "send_postback_" + count,
                true,
            )
        }

        if (count == RemoteConfig.getSpSetting()) {
            TerraSdk.getInstance().eventSender.logEventIf("send_postback", true)
        }

        if (count <= RemoteConfig.getSpSetting()) {
            AppPrefs.setPostbackCount(context, AppPrefs.getPostbackCount(context) + 1)
        }
    }

    // Picks a random index in 0..6 that was not used yet; the stored set restarts once all seven are used.
    fun nextSystemActionIndex(context: Context): Int {
        var index = Random.Default.nextInt(7)
        val usedIndexesList = ArrayList<Int>()
        val usedIndexesJson = JSONArray(AppPrefs.getUsedSystemActionsIndexes(context))

        for (idx in 0 until usedIndexesJson.length()) {
            usedIndexesList.add(Integer.parseInt(usedIndexesJson.get(idx).toString()))
        }

        // When all seven indexes have been used, the stored list is wiped first, so the loop below
        // has a free index to find.
        if (usedIndexesList.size == 7) {
            usedIndexesList.clear()
            AppPrefs.setUsedSystemActionsIndexes(context, JSONArray(usedIndexesList).toString())
        }

        // Rerolls until it draws an index not yet in the list.
        while (containsInt(index, usedIndexesList)) {
            index = Random.Default.nextInt(7)
        }

        usedIndexesList.add(index)
        AppPrefs.setUsedSystemActionsIndexes(context, JSONArray(usedIndexesList).toString())

        return index
    }

    private fun containsInt(value: Int, list: List<Int>): Boolean {
        return list.indexOf(value) > -1
    }
}
