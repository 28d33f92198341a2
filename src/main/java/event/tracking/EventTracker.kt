/*
 * Buffers analytics events locally from a process-wide singleton. initialize stores the config and
 * creates the repository and sender at once. Then, on the IO scope, it loads the install time and
 * saved user params, merges in the advertising id, enqueues a periodic sync job and, on the main
 * thread, registers a process lifecycle observer. trackEvent launches a job that builds an
 * AnalyticsEvent from the current config, session id and user params and inserts it into the
 * repository. updateParams changes the in-memory config and writes the given values to the
 * repository; setUserParam keeps user params in memory and in preferences.
 */
package event.tracking

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import androidx.core.content.edit
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.WorkManager

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.gson.Gson
import com.lanbelix.analytics.ApplicationObserver

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import app.network.EventSender

import org.json.JSONObject

import settings.SdkConfig
import settings.applyTo

import tracking.SyncRequests

import event.storage.AnalyticsEvent
import event.storage.AnalyticsRepository

import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap

object EventTracker {
    private const val TAG = "NovaTrack"
    /**
     * Null until initialize runs; trackEvent and updateParams skip their repository work while it
     * is null.
     */
    var repository: AnalyticsRepository? = null
        private set
    var sender: EventSender? = null
        private set
    /**
     * Read inside initialize's launched job, so it stays 0 for events built before that read,
     * giving them a firstTouchTimestamp of 0.
     */
    private var installTime = 0L
    /**
     * Null until initialize's job sets it, so setUserParam calls made before then change memory
     * only; those values survive the merge in initialize and are saved with the next setUserParam.
     */
    private var prefs: SharedPreferences? = null
    private var userParams: ConcurrentHashMap<String, String> = ConcurrentHashMap()
    private var sessionId: String? = null

    /**
     * Null before initialize; isEnabled then reports false and updateParams leaves it null.
     */
    private var params: SdkConfig? = null

    private val gson = Gson()

    // Failures in launched jobs are only logged
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
        Log.d(TAG, "throwable ${throwable.message}")
    }

    // A failing job does not cancel the other jobs of this scope
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob() + exceptionHandler)

    fun initialize(context: Context, baseUrl: String, params: SdkConfig) {
        Log.d(TAG, "start init")
        this.params = params
        repository = AnalyticsRepository(context)
        sender = EventSender(baseUrl, context.packageName, params.uuid)
        scope.launch {
            installTime = context.getSharedPreferences(
                "app_install",
                Context.MODE_PRIVATE
            ).getLong("app_install_time", 0)
            prefs = context.getSharedPreferences("terra_analytics_prefs", Context.MODE_PRIVATE)
            // Params set before this point are newer than the stored ones and are kept.
            userParams = loadUserParams().also { it.putAll(userParams) }
            // If the advertising id lookup returns null, the config keeps the values passed to
            // initialize.
            fetchAdvertisingId(context)?.let { idInfo ->
                this@EventTracker.params = params.copy(
                    adId = idInfo.id,
                    isLimited = idInfo.isLimitAdTrackingEnabled
                )
            }
            val workRequest = SyncRequests.createPeriodicRequest(
                baseUrl, params.uuid,
                35000L
            )
            // With the UPDATE policy, calling initialize again updates the existing job of this
            // name instead of adding a second one.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                "terra_periodic_sync_work",
                ExistingPeriodicWorkPolicy.UPDATE,
                workRequest
            )
            // Lifecycle observers are registered on the main thread, as the androidx lifecycle
            // library requires.
            withContext(Dispatchers.Main) {
                registerAppObserver(
                    context = context,
                    baseUrl = baseUrl,
                    uuid = params.uuid
                )
                Log.d(TAG, "init success")
            }
        }
    }

    private fun registerAppObserver(
        context: Context,
        baseUrl: String,
        uuid: String
    ) {
        ProcessLifecycleOwner.get()
            .lifecycle.addObserver(
                ApplicationObserver(
                    scope,
                    context,
                    baseUrl,
                    uuid
                )
            )
    }

    // Session id and build type go into the params JSON; ad revenue fields are copied when present
    private fun buildEvent(eventName: String, eventParams: Map<String, Any?>?): AnalyticsEvent {
        val event = AnalyticsEvent()
        // Session id and build type are added last and override same-named keys from the caller;
        // for example {"level":3,"sessionId":"x"} with session "s1" becomes
        // {"level":3,"sessionId":"s1","buildType":"release"}.
        val details = (eventParams?.plus("sessionId" to sessionId)
            ?: mapOf("sessionId" to sessionId)) + ("buildType" to "release")
        event.userId = params?.uuid
        // Both timestamps are scaled by 1000, so a time of 1,700 ms is stored as 1,700,000.
        event.eventTimestamp = System.currentTimeMillis() * 1000
        event.eventName = eventName
        event.firstTouchTimestamp = installTime * 1000
        event.eventParams = JSONObject(details).toString()
        event.usrParams = JSONObject(userParams).toString()
        // These casts need each of the four keys to hold a String or be absent; any other type
        // throws inside the launched job, where the handler logs it and the event is not inserted.
        if (eventParams != null) {
            (eventParams["valueMicros"] as String?)?.let { event.revenueValue = it }
            (eventParams["currency"] as String?)?.let { event.revenueCurrency = it }
            (eventParams["adUnit"] as String?)?.let { event.revenueAdUnit = it }
            (eventParams["provider"] as String?)?.let { event.revenueProvider = it }
        }
        // Config fields are applied to the event last, after the event-specific values.
        params?.let { applyTo(it, event) }
        return event
    }

    /**
     * Stored as is; null is allowed and is then put into the details map of each event built
     * afterwards.
     */
    fun setSessionId(sessionId: String?) {
        this.sessionId = sessionId
    }

    fun updateParams(
        conversionId: String?,
        serverKey: String?,
        utmMedium: String?,
        utmCampaign: String?,
        utmSource: String?
    ) {
        // Before initialize params is null and stays null, yet the repository calls below still
        // run whenever repository is set.
        params = params?.copy(
            conversionId = conversionId,
            serverKey = serverKey,
            utmMedium = utmMedium,
            utmCampaign = utmCampaign,
            utmSource = utmSource,
            enabled = true
        )
        // The repository calls run in this fixed order, each only for a non-null value.
        scope.launch {
            conversionId?.let { repository?.updateConversionId(it) }
            serverKey?.let { repository?.updateServerKey(it) }
            utmMedium?.let { repository?.updateUtmMedium(it) }
            utmCampaign?.let { repository?.updateUtmCampaign(it) }
            utmSource?.let { repository?.updateUtmSource(it) }
        }
    }

    private fun saveUserParams(params: Map<String, String>) {
        // The whole map is written as one JSON string on every call, replacing the earlier value.
        prefs?.edit {
            putString("user_params", gson.toJson(params))
        }
    }

    private fun loadUserParams(): ConcurrentHashMap<String, String> {
        val json = prefs?.getString("user_params", null)
        // Returns an empty map when nothing has been saved yet.
        return if (json != null) gson.fromJson<ConcurrentHashMap<String, String>>(
            json,
            ConcurrentHashMap::class.java as Type
        ) else ConcurrentHashMap()
    }

    private fun fetchAdvertisingId(context: Context): AdvertisingIdClient.Info? {
        return try {
            // Any exception from the lookup is printed and turns into null.
            AdvertisingIdClient.getAdvertisingIdInfo(context)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The new value goes into every event built after this call.
     */
    fun setUserParam(name: String, value: String) {
        userParams[name] = value
        saveUserParams(userParams)
    }

    /**
     * True only after initialize and only if the config's enabled flag is set, for example by
     * updateParams.
     */
    fun isEnabled(): Boolean {
        return params?.enabled ?: false
    }

    fun trackEvent(eventName: String, eventParams: Map<String, Any?>? = null) {
        // The event is built when the job runs, not when trackEvent is called, so it uses the
        // session id, user params and config current at that moment.
        scope.launch {
            Log.d(TAG, "send event $eventName params ${eventParams.toString()}")
            // Events tracked before initialize has set repository are dropped.
            repository?.let { repository ->
                val event = buildEvent(eventName, eventParams)
                repository.insertEvent(event)
            }
        }
    }
}
