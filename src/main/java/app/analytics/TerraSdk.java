/*
 * Central singleton that builds and holds the SDK's collaborators. createInstance stores the
 * application context, and initialize then builds the API client, stores, push, health and alarm
 * parts in a fixed order, runs the Initializable components and reads the configs from an
 * InitCallback. Getters backed by initialize return null until it has run. The event sender, rate
 * store, remote config manager and retention tracker are instead created on their first request.
 * Static helpers find the process name and hash it for a WebView data suffix, and launch intents
 * from notifications, widgets and pushes become events, push clicks or opened links.
 */
package app.analytics;

import app.analytics.impl.EventBroadcaster;
import app.analytics.impl.ReferrerTracker;
import app.analytics.impl.RemoteConfigManager;
import app.analytics.impl.RetentionTracker;
import app.analytics.impl.SourceStore;
import app.config.AlarmClockConfig;
import app.config.PushConfig;
import app.config.WidgetConfig;
import app.cleaner.ServiceProvider;
import app.context.ApplicationContextProvider;
import app.feature.progress.FeatureProgressManager;
import app.push.PushManager;

import app.alarm.AlarmEventSource;

import app.prefs.SdkPrefs;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.util.Log;
import android.webkit.WebView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.safedk.android.utils.Logger;
import com.lanbelix.sdk.ads.AdUnitIds;
import com.lanbelix.sdk.business.api.ApiClient;
import com.lanbelix.sdk.health.AppHealthManager;
import com.lanbelix.sdk.notifications.ForegroundService;
import com.lanbelix.sdk.push.NotificationGuard;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class TerraSdk {

    private TerraSdk(Context context) {
        this.appContext = context;
    }

    /**
     * Null until createInstance runs, and getInstance returns it as is, so calls made earlier get
     * null.
     */
    private static TerraSdk instance;
    private final Context appContext;

    private SdkPrefs dataStore;
    private ApiClient apiClient;
    private EventBroadcaster eventSender;
    private SourceStore sourceStore;
    private AlarmEventSource alarmEventSource;
    private ReferrerTracker referrerTracker;
    private RetentionTracker retentionTracker;
    private FeatureProgressManager progressManager;
    private PushManager pushManager;
    private AppHealthManager healthManager;
    private ServiceProvider serviceProvider;
    private RateStore rateStore;
    private RemoteConfigManager remoteConfigManager;
    private PushConfig pushConfig;
    private WidgetConfig widgetConfig;
    private AlarmClockConfig alarmClockConfig;
    private AdUnitIds adsConfig;
    private NotificationGuard notificationGuard;

    public static TerraSdk getInstance() {
        return instance;
    }

    /**
     * Looks up this process's pid in the running-process list. If the ActivityManager or the list
     * is null, or no entry matches, it falls back to the package name, which isMainProcess then
     * treats as the main process.
     */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) return context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo proc : runningApps) {
            if (proc.pid == Process.myPid()) return proc.processName;
        }
        return context.getPackageName();
    }

    /**
     * Hashes the default-charset bytes of s. Each digest byte becomes one or two lowercase hex
     * digits with no zero padding, so byte 0x0A adds just "a" and the result can be shorter than
     * 32 characters.
     */
    public static String md5Hex(String s) {
        StringBuilder hexString = new StringBuilder();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(s.getBytes());
            byte[] digest = md.digest();

            for (byte d : digest) {
                hexString.append(Integer.toHexString(0xFF & d));
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hexString.toString();
    }

    /**
     * Called only through the delayed post in startService.
     */
    private void startForegroundServiceNow() {
        Intent intent = new Intent(appContext, ForegroundService.class);
        Log.d("TerraSDK", "startForegroundService");
        appContext.startForegroundService(intent);
    }

    private void initAllComponents(List<Initializable> components) {
        for (Initializable component : components) {
            component.init();
        }
    }

    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(getProcessName(context));
    }

    /**
     * Only the first call creates the instance and later calls keep it. The application context is
     * stored so that no Activity is retained.
     */
    public static void createInstance(Context context) {
        if (instance == null) {
            instance = new TerraSdk(context.getApplicationContext());
        }
    }

    /**
     * Failed token tasks are dropped without retry. initialize assigns pushManager before it
     * registers this listener.
     */
    private void handleFirebaseToken(Task<String> task) {
        if (task.isSuccessful()) {
            Log.d("TerraSDK", "Firebase token: " + task.getResult());
            pushManager.sendToken(task.getResult());
        }
    }

    /**
     * From API 28 each process gets its own WebView data directory, suffixed with the MD5 hex of
     * its process name, and this must happen before the process uses any WebView. Below API 28 it
     * does nothing.
     */
    public static void setWebViewDataSuffix(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(context);
            WebView.setDataDirectorySuffix(md5Hex(processName));
        }
    }

    /**
     * Built on first call, so it works even before initialize.
     */
    public RateStore getRateStore() {
        if (rateStore == null) {
            rateStore = new RateStore(appContext);
        }
        return rateStore;
    }

    public FeatureProgressManager getProgressManager() {
        return progressManager;
    }

    /**
     * Built on first call and does not depend on initialize.
     */
    public RemoteConfigManager getRemoteConfigManager() {
        if (remoteConfigManager == null) {
            remoteConfigManager = new RemoteConfigManager();
        }
        return remoteConfigManager;
    }

    public void stopForegroundService() {
        Intent intent = new Intent(appContext, ForegroundService.class);
        appContext.stopService(intent);
    }

    /**
     * Reads the flag that setWidgetStarted writes to widget_prefs, and it stays false until that
     * flag is first set.
     */
    public boolean isWidgetStarted() {
        SharedPreferences prefs = appContext.getSharedPreferences("widget_prefs", Context.MODE_PRIVATE);
        return prefs.getBoolean("widget_start", false);
    }

    public WidgetConfig getWidgetConfig() {
        return widgetConfig;
    }

    /**
     * Returns the PushConfig read from InitCallback.getPushConfig during initialize, or null
     * before that.
     */
    public PushConfig getSettingsProvider() {
        return pushConfig;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so
     * isWidgetStarted sees the new value right away.
     */
    public void setWidgetStarted(boolean started) {
        SharedPreferences prefs = appContext.getSharedPreferences("widget_prefs", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("widget_start", started).apply();
    }

    /**
     * Captures the current sourceStore value on first call, so calling it before initialize builds
     * it with null.
     */
    public RetentionTracker getRetentionTracker() {
        if (retentionTracker == null) {
            retentionTracker = new RetentionTracker(appContext, getEventSender(), getApiClient(), sourceStore);
        }
        return retentionTracker;
    }

    public ReferrerTracker getReferrerTracker() {
        return referrerTracker;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    /**
     * Returns the AlarmClockConfig supplied by InitCallback.getAlarmClockConfig.
     */
    public AlarmClockConfig getAlarmClockConfig() {
        return alarmClockConfig;
    }

    /**
     * Created once and shared, and initialize hands this same instance to ApiClient,
     * ReferrerTracker and AppHealthManager.
     */
    public EventBroadcaster getEventSender() {
        if (eventSender == null) {
            eventSender = new EventBroadcaster();
        }
        return eventSender;
    }

    /**
     * Each extra is checked on its own, so one intent carrying several extras triggers every
     * matching action. uuid reports a push click through the API client, and url sends an event
     * before opening the link with whatever app handles ACTION_VIEW.
     */
    public void handleLaunchIntent(Activity activity, Intent intent) {
        if (intent.hasExtra("fromNotification")) {
            Log.d("TerraSDK", "Opened from notification");
            TerraSdk.getInstance().getEventSender().sendEvent("opened_notification");
        }
        if (intent.hasExtra("fromWidget")) {
            Log.d("TerraSDK", "Opened from widget");
            TerraSdk.getInstance().getEventSender().sendEvent("opened_widget");
        }
        if (intent.hasExtra("uuid")) {
            Log.d("TerraSDK", "onNewIntent1: " + intent.getStringExtra("uuid"));
            TerraSdk.getInstance().getApiClient().sendPushClick(intent.getStringExtra("uuid"));
        }
        if (intent.hasExtra("url")) {
            Log.d("TerraSDK", "onNewIntent1: " + intent.getStringExtra("url"));
            TerraSdk.getInstance().getEventSender().sendEvent("opened_push_url");
            String url = intent.getStringExtra("url");
            Intent viewIntent = new Intent(Intent.ACTION_VIEW);
            viewIntent.setData(Uri.parse(url));
            // ActivityNotFoundException is thrown when no installed app can view the URL. It is
            // caught here so the launch continues.
            try {
                startActivitySafely(activity, viewIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Logs the call and returns without action for a null intent, otherwise starting it from the
     * given activity. Any exception from startActivity reaches the caller.
     */
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    public SourceStore getSourceStore() {
        return sourceStore;
    }

    public AlarmEventSource getAlarmEventSource() {
        return alarmEventSource;
    }

    public AppHealthManager getHealthManager() {
        return healthManager;
    }

    public ServiceProvider getServiceProvider() {
        return serviceProvider;
    }

    /**
     * Starts the service and reports the event only while the widget flag is false, and it does
     * not set that flag itself.
     */
    public void ensureWidgetRunning() {
        if (!isWidgetStarted()) {
            startService();
            getEventSender().sendEvent("start_widget_from_notification");
        }
    }

    public Context getContext() {
        return appContext;
    }

    /**
     * Returns early when ForegroundService is already running. Otherwise it posts
     * startForegroundServiceNow to run 3000 ms later on the calling thread's Looper. new Handler()
     * throws a RuntimeException on a thread without a Looper, and that exception is recorded to
     * Crashlytics rather than thrown.
     */
    public void startService() {
        Log.d("TerraSDK", "startService");
        if (ForegroundService.isServiceRunning(appContext)) {
            Log.d("TerraSDK", "Foreground service has been started already");
            return;
        }
        try {
            new Handler().postDelayed(this::startForegroundServiceNow, 3000);
        } catch (RuntimeException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public AdUnitIds getAdsConfig() {
        return adsConfig;
    }

    /**
     * Order matters. Firebase comes first for Messaging. apiClient precedes referrerTracker and
     * healthManager. dataStore precedes pushManager, serviceProvider and the components. A null
     * callback is rejected only after all of this has run.
     */
    public void initialize(TerraSdk.InitCallback callback) {
        //initFirebase
        FirebaseApp.initializeApp(appContext);

        notificationGuard = new NotificationGuard(appContext);
        // getEventSender creates the shared sender here if no earlier call did.
        apiClient = new ApiClient(appContext, getEventSender());

        // sourceStore gets its value here, so a getRetentionTracker call made after initialize
        // receives it.
        sourceStore = new SourceStore(appContext);
        referrerTracker = new ReferrerTracker(appContext, getEventSender(), apiClient, sourceStore);
        dataStore = new SdkPrefs(appContext);

        pushManager = new PushManager(appContext, dataStore);
        progressManager = new FeatureProgressManager(appContext);

        serviceProvider = new ServiceProvider(appContext, dataStore);

        // The components receive the dataStore and referrerTracker built just above, and init runs
        // on each in list order.
        List<Initializable> components = ComponentFactory.createComponents(dataStore, referrerTracker);
        initAllComponents(components);

        healthManager = new AppHealthManager(appContext, apiClient, getEventSender());
        alarmEventSource = new AlarmEventSource(appContext);

        //initPushManager pushManager
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> handleFirebaseToken(task));
        // Runs without waiting for the token request above, which completes asynchronously and
        // reaches handleFirebaseToken later.
        pushManager.scheduleAlarm();
        new ApplicationContextProvider(appContext);
        if (callback == null) {
            throw new NullPointerException("You're stub! Init resources callback right now!");
        }
        // The four configs are read once here and kept as returned, with no later refresh.
        pushConfig = callback.getPushConfig();
        widgetConfig = callback.getWidgetConfig();
        alarmClockConfig = callback.getAlarmClockConfig();
        adsConfig = callback.getAdsConfig();
        // The battery and package trigger pushes, for the life of the process.
        app.battery.TriggerReceiver.register(appContext);
    }

    /**
     * Supplies the four configs that initialize stores.
     */
    public interface InitCallback {
        PushConfig getPushConfig();

        WidgetConfig getWidgetConfig();

        AlarmClockConfig getAlarmClockConfig();

        AdUnitIds getAdsConfig();
    }


}
