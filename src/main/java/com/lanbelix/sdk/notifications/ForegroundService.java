/*
 * Runs a sticky foreground service whose ongoing notification is a custom widget of action buttons
 * and on/off icons. onCreate creates the channel, goes foreground and registers keyed listeners on
 * the SDK's event sources and progress manager. Each callback writes one field of the shared
 * ToggleState and, once onStartCommand has set the active flag, rebuilds and reposts the whole
 * notification under the same id. onStartCommand also starts a new session, sends a shown event
 * and starts a repeating ping that logs the hours since the widget start time. onDestroy removes
 * the same listener keys and disposes the ping timer.
 */
package com.lanbelix.sdk.notifications;

import app.analytics.TerraSdk;
import app.config.WidgetConfig;
import app.cleaner.EnergyManager;
import app.cleaner.CoolEventSource;
import app.cleaner.BoostEventSource;
import app.cleaner.OptimizationType;
import app.cleaner.DaEventSource;
import app.cleaner.JunkManager;
import app.feature.progress.FeatureProgressManager;
import app.prefs.InstallTimes;
import app.prefs.RemoteConfig;
import app.prefs.UserPrefs;
import app.push.random.PushNotifications;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import app.alarm.AlarmEventSource;
import io.reactivex.disposables.Disposable;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.lanbelix.sdk.R;

import java.util.concurrent.TimeUnit;

public class ForegroundService extends Service {

    /**
     * Set in onCreate before createChannel runs, so the channel is created through it;
     * refreshNotification later posts updates through it.
     */
    private NotificationManager notificationManager;

    private BoostEventSource boostSource;
    private DaEventSource daSource;
    private EnergyManager saveSource;
    private CoolEventSource coolSource;
    private JunkManager junkSource;
    private FeatureProgressManager progressSource;
    private AlarmEventSource alarmSource;
    /**
     * Epoch millis taken at the latest onStartCommand; every ping carries it so pings from one
     * start can be grouped.
     */
    private long sessionId;
    /**
     * Non-null while the ping subscription exists; scheduleWidgetTimer only subscribes when this
     * is null, and onDestroy clears it again.
     */
    private Disposable timerDisposable;
    private WidgetConfig widgetConfig;
    /**
     * The only state the widget's icons and progress are drawn from: listener callbacks write it
     * and buildRemoteViews reads it on every rebuild.
     */
    private final ToggleState toggles = new ToggleState();

    /**
     * Stays false from onCreate until the first onStartCommand, so listener callbacks in that
     * window only update toggles and post nothing.
     */
    private boolean active = false;

    @Override
    public void onCreate() {
        super.onCreate();

        // Must be assigned before createChannel below, which uses it.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        boostSource = TerraSdk.getInstance().getServiceProvider().getBoostSource();
        daSource = TerraSdk.getInstance().getServiceProvider().getDaSource();
        saveSource = TerraSdk.getInstance().getServiceProvider().getEnergyManager();
        coolSource = TerraSdk.getInstance().getServiceProvider().getCoolSource();
        junkSource = TerraSdk.getInstance().getServiceProvider().getJunkManager();

        widgetConfig = TerraSdk.getInstance().getWidgetConfig();
        progressSource = TerraSdk.getInstance().getProgressManager();
        alarmSource = TerraSdk.getInstance().getAlarmEventSource();

        // The channel has to exist before startForegroundCompat posts a notification on the
        // "ForegroundServiceChannel" id.
        createChannel();
        startForegroundCompat();

        // Each listener is registered under a string key; onDestroy removes them by the same keys,
        // so a renamed key here must also change there.
        daSource.addListener("daNot", this::onDaNotChanged);
        boostSource.addListener("boostNot", this::onBoostChanged);
        saveSource.addListener("saveNot", this::onSaveChanged);
        coolSource.addListener("coolNot", this::onCoolChanged);
        junkSource.addListener("junkNot", this::onJunkChanged);
        alarmSource.addListener("alarmNot", this::onAlarmChanged);
        progressSource.addProgressListener("progNot", this::onProgressChanged);
        progressSource.addHackListener("hackNot", this::onHackChanged);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cleared before the listeners are removed, so a callback arriving during teardown cannot
        // repost the notification.
        active = false;

        daSource.removeListener("daNot");
        boostSource.removeListener("boostNot");
        saveSource.removeListener("saveNot");
        coolSource.removeListener("coolNot");
        junkSource.removeListener("junkNot");
        alarmSource.removeListener("alarmNot");
        progressSource.removeProgressListener("progNot");
        progressSource.removeHackListener("hackNot");

        // Disposing and nulling the handle stops the ping and lets a later scheduleWidgetTimer
        // call subscribe again.
        if (timerDisposable != null) {
            if (!timerDisposable.isDisposed()) {
                timerDisposable.dispose();
            }

            timerDisposable = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new session id on every start command, even when the service was already running.
        sessionId = System.currentTimeMillis();

        // Called again here, so the notification is rebuilt from the current toggles and the
        // widget start time is reset on each start command.
        startForegroundCompat();
        // Repeated start commands do not stack timers, because the timer is only created when none
        // exists.
        scheduleWidgetTimer();

        active = true;

        TerraSdk.getInstance().getEventSender().sendEvent("widget_shown");

        // After the process is killed the system may recreate the service and call this again with
        // a null intent; the intent is never read here.
        return START_STICKY;
    }

    private void onDaNotChanged(boolean enabled) {
        // With the remote default on, the listener's argument is ignored and the flag becomes the
        // inverse of whether the progress manager counts the category's feature complete. The
        // boost, save and junk handlers follow the same rule for their categories.
        if (RemoteConfig.isEnabledByDefault()) {
            ToggleState.setDaNotEnabled(
                    toggles,
                    !TerraSdk.getInstance().getProgressManager().isFeatureComplete(OptimizationType.DA)
            );
        } else {
            ToggleState.setDaNotEnabled(toggles, enabled);
        }
        refreshNotification();
    }

    private void onBoostChanged(boolean enabled) {
        if (RemoteConfig.isEnabledByDefault()) {
            ToggleState.setMemoryEnabled(
                    toggles,
                    !TerraSdk.getInstance().getProgressManager().isFeatureComplete(OptimizationType.MEMORY)
            );
        } else {
            ToggleState.setMemoryEnabled(toggles, enabled);
        }
        refreshNotification();
    }

    private void onAlarmChanged(boolean enabled) {
        ToggleState.setAlarmEnabled(toggles, enabled);
        refreshNotification();
    }

    private void onHackChanged(boolean enabled) {
        ToggleState.setDangerEnabled(toggles, enabled);
        refreshNotification();
    }

    /**
     * Only the enabled flag is stored; the temperature argument is not used.
     */
    private void onCoolChanged(float temperature, boolean enabled) {
        ToggleState.setCoolEnabled(toggles, enabled);
        refreshNotification();
    }

    private void onSaveChanged(EnergyManager.BatteryEstimate estimate, int minutes) {
        if (RemoteConfig.isEnabledByDefault()) {
            ToggleState.setSaveEnabled(
                    toggles,
                    !TerraSdk.getInstance().getProgressManager().isFeatureComplete(OptimizationType.BATTERY)
            );
        } else {
            // Integer division truncates to whole hours: 179 minutes gives 2, so the flag is on;
            // 180 gives 3, so it is off.
            boolean saveEnabled = (minutes / 60) < 3;
            ToggleState.setSaveEnabled(toggles, saveEnabled);
        }

        refreshNotification();
    }

    private void onJunkChanged(JunkManager.JunkStats stats) {
        if (RemoteConfig.isEnabledByDefault()) {
            ToggleState.setCleanEnabled(
                    toggles,
                    !TerraSdk.getInstance().getProgressManager().isFeatureComplete(OptimizationType.CLEAN)
            );
        } else {
            // The flag is on whenever the reported total is nonzero, and off for exactly zero.
            boolean cleanEnabled = stats.getTotal() != 0L;
            ToggleState.setCleanEnabled(toggles, cleanEnabled);
        }
        refreshNotification();
    }

    private void onProgressChanged(int progress) {
        ToggleState.setProgress(toggles, progress);
        refreshNotification();
    }

    private void scheduleWidgetTimer() {
        if (timerDisposable == null) {
            // Ping every two hours
            long pingInterval = 7200000L;
            // Observable.interval emits its first tick only after one full interval, not at
            // subscription, and observeOn delivers each tick to onPing on the main thread.
            timerDisposable = Observable.interval(pingInterval, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .share()
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::onPing);
        }
    }

    /**
     * The tick count is ignored; each tick just sends one ping.
     */
    private void onPing(Long tick) {
        sendPingEvent();
    }

    private Notification buildNotification() {
        RemoteViews views = buildRemoteViews();

        // The channel id must match the one created in createChannel. Title and text are null
        // because the custom view supplies all content.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "ForegroundServiceChannel")
                .setSmallIcon(widgetConfig.getSmallIconId())
                .setContentTitle(null)
                .setContentText(null)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setCustomContentView(views);

        // On devices where this push helper check returns true, the custom view is wrapped in the
        // system decoration instead of shown bare.
        if (PushNotifications.isXiaomiDevice(this)) {
            builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        }

        return builder.build();
    }

    private RemoteViews buildRemoteViews() {
        // A fresh RemoteViews is built on every refresh, so every click intent, icon and
        // visibility must be set again each time.
        RemoteViews views = new RemoteViews(getPackageName(), widgetConfig.getWidgetLayoutId());

        // All buttons open the same activity with request code 0; their actions differ, so each
        // gets its own PendingIntent instead of overwriting another.
        views.setOnClickPendingIntent(R.id.boost_button, createActionIntent("boost1"));
        views.setOnClickPendingIntent(R.id.battery_button, createActionIntent("battery1"));
        views.setOnClickPendingIntent(R.id.dangerous_app_button, createActionIntent("dangerous_app"));
        views.setOnClickPendingIntent(R.id.clean_button, createActionIntent("clean1"));
        views.setOnClickPendingIntent(R.id.close_button, createActionIntent("close_widget"));
        views.setOnClickPendingIntent(R.id.wifi_button, createActionIntent("wifi1"));
        views.setOnClickPendingIntent(R.id.hack_button, createActionIntent("hack1"));
        views.setOnClickPendingIntent(R.id.alarm_button, createActionIntent("alarm1"));

        setToggleImage(
                views,
                R.id.memory_icon,
                widgetConfig.getMemoryOnIconId(),
                widgetConfig.getMemoryOffIconId(),
                ToggleState.isMemoryEnabled(toggles)
        );

        setToggleImage(
                views,
                R.id.boost_icon,
                widgetConfig.getBoostOnIconId(),
                widgetConfig.getBoostOffIconId(),
                ToggleState.isSaveEnabled(toggles)
        );

        setToggleImage(
                views,
                R.id.clean_icon,
                widgetConfig.getCleanOnIconId(),
                widgetConfig.getCleanOffIconId(),
                ToggleState.isCleanEnabled(toggles)
        );

        setToggleImage(
                views,
                R.id.danger_icon,
                widgetConfig.getDangerOnIconId(),
                widgetConfig.getDangerOffIconId(),
                ToggleState.isDaNotEnabled(toggles)
        );

        setToggleImage(
                views,
                R.id.junk_icon,
                widgetConfig.getJunkOnIconId(),
                widgetConfig.getJunkOffIconId(),
                ToggleState.isSaveEnabled(toggles)
        );

        // With the remote default on, the cool icon follows the flag set by the hack listener.
        // Otherwise it follows the save flag, which also drives the boost and junk icons.
        boolean coolChecked = RemoteConfig.isEnabledByDefault()
                ? ToggleState.isDangerEnabled(toggles) : ToggleState.isSaveEnabled(toggles);
        setToggleImage(
                views,
                R.id.cool_icon,
                widgetConfig.getCoolOnIconId(),
                widgetConfig.getCoolOffIconId(),
                coolChecked
        );

        setToggleImage(
                views,
                R.id.alarm_icon,
                widgetConfig.getAlarmOnIconId(),
                widgetConfig.getAlarmOffIconId(),
                ToggleState.isAlarmEnabled(toggles)
        );

        // The on and off icons are the same resource, so the close button always shows the close
        // icon whatever the flag.
        setToggleImage(
                views,
                R.id.close_button,
                widgetConfig.getCloseIconId(),
                widgetConfig.getCloseIconId(),
                false
        );

        // The progress block is only shown in remote-default mode, which is also when the handlers
        // derive their flags from feature completion.
        if (RemoteConfig.isEnabledByDefault()) {
            views.setViewVisibility(R.id.progress_container, View.VISIBLE);
            setProgressIcon(
                    views,
                    R.id.progress_icon,
                    R.id.progress_text,
                    widgetConfig.getProgressFullIconId(),
                    widgetConfig.getProgressThreeQuarterIconId(),
                    widgetConfig.getProgressHalfIconId(),
                    widgetConfig.getProgressQuarterIconId(),
                    ToggleState.getProgress(toggles)
            );
        } else {
            views.setViewVisibility(R.id.progress_container, View.GONE);
        }

        // Unpaid users see the hack, alarm and close buttons; paid users see boost, battery and
        // clean instead. The wifi button is hidden in both cases.
        boolean isPaid = UserPrefs.getInstance().isPaid();
        if (!isPaid) {
            setViewVisibility(views, R.id.wifi_button, View.GONE);
            setViewVisibility(views, R.id.hack_button, View.VISIBLE);
            setViewVisibility(views, R.id.boost_button, View.GONE);
            setViewVisibility(views, R.id.battery_button, View.GONE);
            setViewVisibility(views, R.id.clean_button, View.GONE);
            setViewVisibility(views, R.id.alarm_button, View.VISIBLE);
            setViewVisibility(views, R.id.close_button, View.VISIBLE);
        } else {
            setViewVisibility(views, R.id.wifi_button, View.GONE);
            setViewVisibility(views, R.id.hack_button, View.GONE);
            setViewVisibility(views, R.id.boost_button, View.VISIBLE);
            setViewVisibility(views, R.id.battery_button, View.VISIBLE);
            setViewVisibility(views, R.id.clean_button, View.VISIBLE);
            setViewVisibility(views, R.id.alarm_button, View.GONE);
            setViewVisibility(views, R.id.close_button, View.GONE);
        }

        return views;
    }

    // Picks the icon by progress quarter; anything outside 0..74 gets the full icon
    private void setProgressIcon(RemoteViews rv, int iconId, int textId, int fullIcon, int threeQuarterIcon, int halfIcon, int quarterIcon, int progress) {
        int icon;
        // Traced cases: 10 gives the quarter icon, 30 falls to the last branch and gives half, 60
        // gives three-quarter, and 80 or -5 give full.
        if (progress >= 0 && progress < 25) {
            icon = quarterIcon;
        } else if (progress < 25 || progress >= 50) {
            icon = progress >= 50 && progress < 75
                    ? threeQuarterIcon : fullIcon;
        } else {
            icon = halfIcon;
        }

        rv.setImageViewResource(iconId, icon);
        // The text is the raw progress number with no percent sign, set through the view's setText
        // method.
        rv.setCharSequence(textId, "setText", "" + progress);
    }

    private void setToggleImage(RemoteViews rv, int id, int onIcon, int offIcon, boolean toggled) {
        int icon = toggled ? onIcon : offIcon;
        rv.setImageViewResource(id, icon);
    }

    private void setViewVisibility(RemoteViews rv, int id, int visibility) {
        rv.setViewVisibility(id, visibility);
    }

    private void startForegroundCompat() {
        // Up to API 33 the two-argument call is used; newer levels pass the special-use foreground
        // service type.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU) {
            // 1523 is also the id used by refreshNotification, so later notify calls replace this
            // foreground notification instead of adding a second one.
            startForeground(1523, buildNotification());
        } else {
            startForeground(1523, buildNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
        }

        // Records the start time that sendPingEvent subtracts from to compute elapsed hours.
        InstallTimes.setWidgetStartTime(this);
    }

    private void createChannel() {
        NotificationChannel channel = new NotificationChannel(
                "ForegroundServiceChannel",
                "Device protection",
                NotificationManager.IMPORTANCE_LOW
        );

        // Clearing sound and vibration, together with low importance, keeps updates to this
        // ongoing notification silent.
        channel.setSound(null, null);
        channel.setVibrationPattern(null);

        notificationManager.createNotificationChannel(channel);
    }

    private PendingIntent createActionIntent(String action) {
        Intent intent = new Intent(this, widgetConfig.getMainActivityClass());
        // CLEAR_TOP brings an existing instance of the main activity forward and clears the
        // activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction(action);
        intent.putExtra("fromWidget", true);
        int flags;
        // From API 31 a mutability flag is required; FLAG_MUTABLE is set there, while older levels
        // need only FLAG_UPDATE_CURRENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
            return PendingIntent.getActivity(this, 0, intent, flags);
        } else {
            flags = PendingIntent.FLAG_UPDATE_CURRENT;
            return PendingIntent.getActivity(this, 0, intent, flags);
        }
    }

    public void refreshNotification() {
        // Posts only after onStartCommand has run and before onDestroy, so listener updates
        // outside that window change toggles without touching the notification.
        if (active) {
            notificationManager.notify(1523, buildNotification());
        }
    }

    /**
     * Plain holder whose flags start false and progress at 0 until a listener writes them; the
     * static accessors take the instance as their first argument.
     */
    private static class ToggleState {
        private boolean daNotEnabled;

        private boolean memoryEnabled;
        private boolean saveEnabled;
        private boolean cleanEnabled;
        private boolean dangerEnabled;
        private boolean coolEnabled;
        private int progress;
        private boolean alarmEnabled;

        static void setDaNotEnabled(ToggleState state, boolean enabled) {
            state.daNotEnabled = enabled;
        }

        static void setMemoryEnabled(ToggleState state, boolean enabled) {
            state.memoryEnabled = enabled;
        }

        static void setSaveEnabled(ToggleState state, boolean enabled) {
            state.saveEnabled = enabled;
        }

        static void setCleanEnabled(ToggleState state, boolean enabled) {
            state.cleanEnabled = enabled;
        }

        static void setDangerEnabled(ToggleState state, boolean enabled) {
            state.dangerEnabled = enabled;
        }

        static void setCoolEnabled(ToggleState state, boolean enabled) {
            state.coolEnabled = enabled;
        }

        static void setProgress(ToggleState state, int progress) {
            state.progress = progress;
        }

        static void setAlarmEnabled(ToggleState state, boolean enabled) {
            state.alarmEnabled = enabled;
        }

        static boolean isMemoryEnabled(ToggleState state) {
            return state.memoryEnabled;
        }

        static boolean isSaveEnabled(ToggleState state) {
            return state.saveEnabled;
        }

        static boolean isCleanEnabled(ToggleState state) {
            return state.cleanEnabled;
        }

        static boolean isDangerEnabled(ToggleState state) {
            return state.dangerEnabled;
        }

        static boolean isDaNotEnabled(ToggleState state) {
            return state.daNotEnabled;
        }

        static int getProgress(ToggleState state) {
            return state.progress;
        }

        static boolean isAlarmEnabled(ToggleState state) {
            return state.alarmEnabled;
        }
    }

    private void sendPingEvent() {
        Log.e("ping_issue", "widget_ping");
        Bundle params = new Bundle();
        // toHours truncates: 5,400,000 ms since the start time gives 1 hour, not 1.5.
        long hoursSinceStart = TimeUnit.MILLISECONDS.toHours(
                System.currentTimeMillis() - InstallTimes.getWidgetStartTime(this)
        );

        params.putLong("latency", hoursSinceStart);
        params.putLong("session_iD", sessionId);

        TerraSdk.getInstance().getEventSender().logEvent("widget_ping", params);
    }

    public static boolean isServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // On newer Android versions this query reports only the caller's own services, which is
        // enough here because only this class name is matched.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (ForegroundService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
