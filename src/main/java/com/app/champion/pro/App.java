/*
 * Sets up each process of the app: it installs multidex, records the install time, wires error
 * handling and activity tracking, and, in the main process only, creates and initializes TerraSdk
 * with its analytics listeners, work scheduling and user-source analysis. TerraSdk reads its
 * settings through the four get…Config methods, and each builds a fresh configuration object from
 * layouts, drawables, colors and named strings loaded through StringLoader. Results come back as
 * side effects. Any source-analysis outcome sends the package-local sch.app_source_analyzed
 * broadcast, and each emitted health status opens ShowNewAppActivity. The static instance and the
 * public activity fields are mutable state shared across the process once onCreate has run.
 */
package com.app.champion.pro;

import lifecycle.ActivityLifecycleAdapter;
import lifecycle.LifecycleHelper;

import app.analytics.BuildChecker;
import sdk.StoreName;
import app.analytics.TerraSdk;

import app.prefs.AppPrefs;
import app.prefs.InstallTimes;
import app.prefs.UserPrefs;

import app.features.AnalyticsTracker;
import app.features.InterstitialCounter;
import app.features.UserSourceAnalyzer;

import app.config.AlarmClockConfig;
import app.config.PushConfig;
import app.config.WidgetConfig;

import app.analytics.impl.EventBroadcaster;

import app.launch.WorkSchedule;

import app.resources.StringLoader;

import errors.ErrorReporter;

import analytics.AppMetricaTracker;
import analytics.FirebaseTracker;

import com.lanbelix.sdk.ads.AdUnitIds;
import com.lanbelix.sdk.business.api.AppStatus;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.app.champion.pro.activities.AlarmClockActivity;
import com.app.champion.pro.activities.BigPushActivity;
import com.app.champion.pro.activities.MainActivity;
import com.app.champion.pro.activities.RandomActionActivity;
import com.app.champion.pro.activities.ShowNewAppActivity;
import com.app.champion.pro.activities.SystemActionActivity;
import com.app.champion.pro.activities.SystemConfirmActivity;

import io.reactivex.exceptions.UndeliverableException;

import java.util.Objects;

public class App extends Application implements LifecycleObserver, TerraSdk.InitCallback {
    
    /**
     * Resumed activities minus paused ones, changed only by the callbacks in
     * registerActivityCallbacks. If A resumes, then B resumes and A pauses, it is 1. It is not
     * synchronized, so it relies on those callbacks arriving on the main thread.
     */
    public int activeActivityCount;
    /**
     * Holds the simple class name, not the qualified one. It is null until the first activity
     * resumes.
     */
    public String lastResumedActivityName;
    public String lastPausedActivityName;
    /**
     * Assigned at the start of onCreate, so getInstance returns null to anything that runs
     * earlier, such as attachBaseContext or a content provider created before the Application's
     * onCreate.
     */
    public static App instance;
    public static App getInstance() { return instance; }
    
    /**
     * MultiDex.install runs here, before onCreate, so classes in secondary dex files can load for
     * everything that follows.
     */
    @Override protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
	}
    
    /**
     * Created in onCreate and kept in a field so it stays referenced for the life of the process.
     * It is null before onCreate.
     */
    LifecycleHelper lifecycleHelper;
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that later setup steps and callbacks can already reach the singleton.
        instance = this;
        
        lifecycleHelper = new LifecycleHelper(this);
        Log.d("SCH", "App.onCreate()");
        InstallTimes.initAppInstallTime(this);
        
        // Built in every process, but only the main-process branch adds it to the event
        // broadcaster.
        AppMetricaTracker appMetricaTracker = new AppMetricaTracker(this, this, "YOUR_APPMETRICA_API_KEY");
        
        // The error consumer and activity callbacks are installed before any SDK work, so errors
        // and resumes during setup are already covered.
        setupRxErrorHandler();
        registerActivityCallbacks();
        TerraSdk.setWebViewDataSuffix(this);
        
        // The rest of the setup runs only in the main process
        if (TerraSdk.isMainProcess(this)) {
            // Application.onCreate runs once in each process of the app, so everything in this
            // branch is confined to the main process. WorkManager is initialized explicitly here
            // with a default Configuration.
            WorkManager.initialize(this, new Configuration.Builder().build());
            
            BuildChecker.setDebugEnabled(false);
            StoreName.init(getString(R.string.store_name));
            
            // createInstance has to come before getInstance below. The event sender taken from it
            // is the hub that every tracker attaches to.
            TerraSdk.createInstance(this);
            
            TerraSdk terraSdk = TerraSdk.getInstance();
            EventBroadcaster eventBroadcaster = terraSdk.getEventSender();
            
            // The Firebase and AppMetrica listeners are added before initialize runs, but
            // AnalyticsTracker is added only afterwards, so it is not registered for anything sent
            // during initialize.
            eventBroadcaster.addListener(new FirebaseTracker(this));
            eventBroadcaster.addListener(appMetricaTracker);

            terraSdk.initialize(this);
            // Subscribes to health status only after initialize, keeping the SDK setup order.
            checkAppHealth();
            
            eventBroadcaster.addListener(new AnalyticsTracker(this));
	        
            // WorkSchedule, UserPrefs and UserSourceAnalyzer are set up here, before the delayed
            // analyzeUserSource call fires and reads UserSourceAnalyzer.getInstance().
            WorkSchedule.getInstance().initialize(this, TerraSdk.getInstance().getEventSender());
            UserPrefs.init(this);
            UserSourceAnalyzer.init(TerraSdk.getInstance().getReferrerTracker(), InterstitialCounter.getInstance(this));
            // The no-argument Handler binds to the main looper here, so analyzeUserSource runs on
            // the main thread 5000 ms (5 s) later.
            new Handler().postDelayed(this::analyzeUserSource, 5000L);
            
            // Sends the same string resource that was passed to StoreName.init.
            eventBroadcaster.setUserProperty("store", getString(R.string.store_name));
        }
    }
    
    /**
     * These getters implement TerraSdk.InitCallback. Each call builds a new config object and
     * re-reads resources and colors instead of returning a cached one.
     */
    @Override
    public WidgetConfig getWidgetConfig() { return buildWidgetConfig(); }

    @Override
    public AlarmClockConfig getAlarmClockConfig() { return buildAlarmClockConfig(); }

    @Override
    public PushConfig getPushConfig() { return buildPushConfig(); }
    
    @Override
    public AdUnitIds getAdsConfig() { return buildAdsConfig(); }
    
    /**
     * Only logs. It fires only if this observer is registered with a lifecycle, and onCreate does
     * not register it directly.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        Log.d("SCH", "App backgrounded");
    }
    
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded() {
        Log.d("SCH", "App foregrounded");
    }
    
    /**
     * Maps drawable IDs, color ints and named strings onto the widget config.
     * ContextCompat.getColor resolves each color when this runs, so the values follow the
     * configuration current at that call.
     */
    private WidgetConfig buildWidgetConfig() {
        return new WidgetConfig.Builder()
        .mainActivityClass(MainActivity.class)
        .smallIconId(R.drawable.ic_notification_small)
        .widgetLayoutId(R.layout.widget_layout)
        .junkOffIconId(R.drawable.widget_junk_off)
        .junkOnIconId(R.drawable.widget_junk_on)
        .coolOffIconId(R.drawable.widget_cool_off)
        .coolOnIconId(R.drawable.widget_cool_on)
        .cleanOffIconId(R.drawable.widget_clean_off)
        .cleanOnIconId(R.drawable.widget_clean_on)
        .boostOffIconId(R.drawable.widget_boost_off)
        .boostOnIconId(R.drawable.widget_boost_on)
        .dangerOffIconId(R.drawable.widget_danger_off)
        .dangerOnIconId(R.drawable.widget_danger_on)
        .memoryOffIconId(R.drawable.widget_ram_off)
        .memoryOnIconId(R.drawable.widget_ram_on)
        .alarmOffIconId(R.drawable.widget_alarm_off)
        .alarmOnIconId(R.drawable.widget_alarm_on)
        .progressFullIconId(R.drawable.widget_progress_full)
        .progressThreeQuarterIconId(R.drawable.widget_progress_three_quarter)
        .progressHalfIconId(R.drawable.widget_progress_half)
        .progressQuarterIconId(R.drawable.widget_progress_quarter)
        .closeIconId(R.drawable.ic_widget_close)
        .chargingStatusId(ContextCompat.getColor(this, R.color.trigger_color_3))
        .chargeRateId(ContextCompat.getColor(this, R.color.trigger_color_4))
        .batteryTemperatureId(ContextCompat.getColor(this, R.color.trigger_color_1))
        .colorId(ContextCompat.getColor(this, R.color.trigger_color_2))
        .alarmToastText(getLocalizedString("alarm_toast"))
        .alarmSetText(getLocalizedString("alarm_is_set"))
        .stopText(getLocalizedString("alarm_stop"))
        .laterText(getLocalizedString("alarm_later"))
        .build();
    }
    
    /**
     * Builds a new AlarmClockConfig on each call from layout, view ID, drawable, color and
     * named-string resources, with every value passed as it stands.
     */
    private AlarmClockConfig buildAlarmClockConfig() {
        return new AlarmClockConfig.Builder()
        .setAlarmActivity(AlarmClockActivity.class)
        .setTriggerLayoutId(R.layout.push_layout)
        .setNotificationIcon(R.id.push_button)
        .setNotificationIconId(R.id.push_button_bg)
        .setNotificationTitleId(R.id.push_body)
        .setNotificationTextId(R.id.push_button_bg)
        .setDismissButtonId(R.id.push_container)
        .setReplyButtonId(R.drawable.push_large_icon)
        .setNotificationButtonId(R.drawable.ic_notification_small)
        .setUninstallArrayId(R.drawable.push_icon_2)
        .setNotificationTitle(getLocalizedString("fix"))
        .setBatteryArrayId(R.drawable.push_icon_1)
        .setNotificationChannel(getLocalizedString("notify_clean_string"))
        .setStatusId(R.drawable.push_icon_3)
        .setActionLabels(getStringArray("schedule_events_actions"))
        .setActionKeys(getStringArray("schedule_events_new"))
        .setNotificationMessage(getLocalizedString("optimize"))
        .setTimeoutId(ContextCompat.getColor(this, R.color.push_color_5))
        .setPriority(ContextCompat.getColor(this, R.color.push_color_6))
        .setColorId(ContextCompat.getColor(this, R.color.push_color_1))
        .setSmallIconId(ContextCompat.getColor(this, R.color.push_color_2))
        .setFlags(ContextCompat.getColor(this, R.color.push_color_3))
        .setRequestCode(ContextCompat.getColor(this, R.color.push_color_4))
        .setLightColor(ContextCompat.getColor(this, R.color.push_color_7))
        .setVisibility(ContextCompat.getColor(this, R.color.push_color_8))
        .build();
    }
    
    private PushConfig buildPushConfig() {
        // Read once into a local before the builder chain. The two indexed tables below each hold
        // 11 arrays, suffixes 0 to 10, from getIndexedStringArrays.
        String[] categories = getStringArray("system_push_bps_titles");
        return new PushConfig.Builder()
        .setMainActivity(MainActivity.class)
        .setTriggerActivity(RandomActionActivity.class)
        .setActionActivity(SystemActionActivity.class)
        .setConfirmActivity(SystemConfirmActivity.class)
        .setDismissActivity(BigPushActivity.class)
        .setLayoutId(R.layout.push_layout)
        .setLargeLayoutId(R.layout.push_layout_large)
        .setSmallIconId(R.drawable.ic_notification_small)
        .setIconViewId(R.id.push_icon)
        .setButtonViewId(R.id.push_button)
        .setButtonBackgroundViewId(R.id.push_button_bg)
        .setBodyViewId(R.id.push_body)
        .setContainerViewId(R.id.push_container)
        .setLargeIconId(R.drawable.push_large_icon)
        .setTitleViewId(R.id.push_title)
        .setTextViewId(R.id.push_text)
        .setTimeViewId(R.id.push_time)
        .setUninstallTexts(getStringArray("uninstall_events"))
        .setChargingTexts(getStringArray("charging_events"))
        .setBattery20Texts(getStringArray("battery_twenty"))
        .setBattery30Texts(getStringArray("battery_thirty"))
        .setCategories(categories)
        .setAppIconId(R.drawable.push_icon_1)
        .setChargingIconId(R.drawable.push_icon_2)
        .setBatteryIconId(R.drawable.push_icon_3)
        .setCleanButtonText(getLocalizedString("notify_clean_string"))
        .setLowBatteryButtonText(getLocalizedString("optimize"))
        .setInstallButtonText(getLocalizedString("check"))
        .setInstallTitles(getStringArray("install_events_new"))
        .setActions(getStringArray("pnc_push_texts"))
        .setKeys(getStringArray("pnc_push_buttons"))
        // The push texts are the message table and the push buttons the button labels, as
        // RandomPushNotifier reads them (they were passed the other way round).
        .setButtonLabels(getIndexedStringArrays("random_action_push_button_", 10))
        .setMessageTable(getIndexedStringArrays("random_action_push_text_", 10))
        .setDenyButtonText(getLocalizedString("dialog_cancel"))
        .setSettingsButtonText(getLocalizedString("dialog_go_to_settings"))
        .setErrorToast(getLocalizedString("sdk_toast_error"))
        .setLayoutWidth(ContextCompat.getColor(this, R.color.push_color_5))
        .setGravity(ContextCompat.getColor(this, R.color.push_color_6))
        .setSplashColor(ContextCompat.getColor(this, R.color.push_color_1))
        .setVibration(ContextCompat.getColor(this, R.color.push_color_2))
        .setChannelId(ContextCompat.getColor(this, R.color.push_color_3))
        .setLedColor(ContextCompat.getColor(this, R.color.push_color_4))
        .setSoundId(ContextCompat.getColor(this, R.color.push_color_7))
        .setTitleId(ContextCompat.getColor(this, R.color.push_color_8))
        .setButtonTwoId(ContextCompat.getColor(this, R.color.push_color_9))
        .setAlpha(ContextCompat.getColor(this, R.color.push_color_10))
        .setTitleColor(ContextCompat.getColor(this, R.color.push_color_11))
        .build();
    }
    
    /**
     * Skipped while AppPrefs reports flow detection. Success and failure both end in the same
     * broadcast, so receivers learn that analysis finished but not how it went; only the failure
     * path also calls setTraffic. The success callback takes no value.
     */
    public void analyzeUserSource() {
        if (AppPrefs.isAppFlowDetecting(this)) { Log.e("ip_issue", "app skip analyzeUserSource"); return; }
        UserSourceAnalyzer instance = UserSourceAnalyzer.getInstance();
        if (instance != null) instance.analyzeUserSource(this, "app").subscribe(this::sendSourceAnalyzedBroadcast, error -> onAnalyzeError(instance, error));
    }
    
    /**
     * Calls setTraffic with false and "-" before sending the same action as the success path, so
     * listeners are notified either way.
     */
    private void onAnalyzeError(UserSourceAnalyzer analyzer, Throwable error) {
        Log.e("ip_issue", "app analyzeUserSource error");
        analyzer.setTraffic(this, false, "-");
        Intent intent = new Intent("sch.app_source_analyzed");
        // setPackage limits delivery to receivers in this app's package.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }
    
    private void sendSourceAnalyzedBroadcast() {
        Log.e("ip_issue", "app analyzeUserSource subscribe");
        Intent intent = new Intent("sch.app_source_analyzed");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    private void checkAppHealth() {
        // Each status the health observable emits opens ShowNewAppActivity. Errors go to
        // ignoreError and are dropped without logging.
        TerraSdk.getInstance().getHealthManager().healthObservable
        .subscribe(this::openNewAppScreen, App::ignoreError);
    }
    
    private void openNewAppScreen(AppStatus appStatus) {
        Intent intent = new Intent(this, ShowNewAppActivity.class);
        // SINGLE_TOP reuses ShowNewAppActivity when it is already on top of its task instead of
        // stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Started from the Application context, so it needs a task of its own (without it
        // startActivity throws and the screen never opens).
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The status travels as the app_health extra, so AppStatus must be Parcelable or
        // Serializable for this putExtra overload to accept it.
        intent.putExtra("app_health", appStatus);
        startActivity(intent);
    }
    
    /**
     * Reads nine ad unit IDs from string resources on each call.
     */
    private AdUnitIds buildAdsConfig() {
        return new AdUnitIds.AdUnitIdsBuilder()
            .setInterstitialUnitId(getString(R.string.ad_unit_interstitial))
            .setRewardedUnitId(getString(R.string.ad_unit_rewarded))
            .setNativeUnitId(getString(R.string.ad_unit_native))
            .setBannerUnitId(getString(R.string.ad_unit_banner))
            .setAppOpenUnitId(getString(R.string.ad_unit_app_open))
            .setSplashUnitId(getString(R.string.ad_unit_splash))
            .setMediumUnitId(getString(R.string.ad_unit_medium))
            .setBigUnitId(getString(R.string.ad_unit_big))
            .setExitUnitId(getString(R.string.ad_unit_exit))
            .build();
    }
    
    private void registerActivityCallbacks() {
        // Counts resumes and pauses of every activity in the process; only these two callbacks are
        // overridden.
        registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override public void onActivityPaused(Activity activity) {
                activeActivityCount--;
                lastPausedActivityName = activity.getClass().getSimpleName();
            }
            @Override public void onActivityResumed(Activity activity) {
                activeActivityCount++;
                lastResumedActivityName = activity.getClass().getSimpleName();
            }
        });
    }
    
    private void setupRxErrorHandler() {
        // Routes every error handed to ErrorReporter's consumer through rethrowUncaught.
        ErrorReporter.setErrorConsumer(error -> rethrowUncaught(error));
    }
    
    // Hands errors to the thread's uncaught exception handler, except interruptions
    private static void rethrowUncaught(Throwable throwable) {
        // The cause of an UndeliverableException is unwrapped only to test for interruption, and
        // the handler still receives the original throwable. For example, a wrapped
        // InterruptedException is dropped, while a wrapped IOException reaches the handler still
        // wrapped.
        Throwable cause = throwable instanceof UndeliverableException
        ? throwable.getCause() : throwable;
        if (cause instanceof InterruptedException) return;
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        // requireNonNull turns a missing handler into a NullPointerException here, so the error is
        // not silently lost.
        Objects.requireNonNull(handler).uncaughtException(Thread.currentThread(), throwable);
    }
    
    private static void ignoreError(Throwable error) {}
    
    /**
     * Formats with the first locale of the current configuration, so separators follow it. The
     * pattern "%.1f" with 2.5 gives "2.5" in English and "2,5" in German.
     */
    public String getFormattedString(String resId, Object... args) {
        String pattern = StringLoader.INSTANCE.getString(this, resId);
        return String.format(getResources().getConfiguration().getLocales().get(0), pattern, args);
    }
    
    /**
     * Looks strings up by resource name, not by R id, through StringLoader.
     */
    public String getLocalizedString(String resId) {
        return StringLoader.INSTANCE.getString(this, resId);
    }
    
    public String[] getStringArray(String resId) {
        return StringLoader.INSTANCE.getStringArray(this, resId);
    }
    
    /**
     * Returns count + 1 arrays, for indexes 0 through count inclusive. With prefix
     * "random_action_push_text_" and count 10 it reads suffixes _0 to _10, 11 arrays in all.
     */
    private String[][] getIndexedStringArrays(String prefix, int count) {
        String[][] result = new String[count + 1][];
        for (int i = 0; i <= count; i++) {
            result[i] = getStringArray(prefix + i);
        }
        return result;
    }
}
