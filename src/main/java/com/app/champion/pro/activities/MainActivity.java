package com.app.champion.pro.activities;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.app.champion.pro.R;
import com.app.champion.pro.fragments.AlarmFragment;
import com.app.champion.pro.fragments.MainScreenFragment;
import com.app.champion.pro.navigation.ActionKey;
import com.app.champion.pro.navigation.AlarmClockKey;
import com.app.champion.pro.navigation.AlarmListKey;
import com.app.champion.pro.navigation.BaseKey;
import com.app.champion.pro.navigation.FragmentNavigator;
import com.app.champion.pro.navigation.MainKey;
import com.app.champion.pro.navigation.OfferKey;
import com.app.champion.pro.navigation.ResultKey;
import com.app.champion.pro.navigation.SecurityCheckKey;
import com.app.champion.pro.navigation.SecurityLeakDetailsKey;
import com.app.champion.pro.navigation.SecurityLeaksListKey;
import com.app.champion.pro.navigation.StartActionKey;
import com.app.champion.pro.navigation.StartKey;
import com.app.champion.pro.navigation.StartResultKey;
import com.app.champion.pro.navigation.StepperActionKey;
import com.app.champion.pro.navigation.StepperResultKey;
import com.app.champion.pro.navigation.SubsKey;
import com.app.champion.pro.navigation.apps_manager.AppsManagerStartKey;
import com.lanbelix.sdk.ads.AdManager;
import com.lanbelix.sdk.ads.FeatureToggle;
import com.zhuinden.simplestack.StateChange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import NorlaRen.BillingManager;
import app.alarm.Alarm;
import app.analytics.TerraSdk;
import app.cleaner.OptimizationType;
import app.feature.progress.FeatureProgressStore;
import app.features.RateDialogHelper;
import app.launch.WorkSchedule;
import app.launch.WorkTimes;
import app.permission.PermissionRequester;
import app.prefs.PostbackTracker;
import handlers.BackPressHandler;
import leaks.Leak;

/**
 * The launcher. It holds the back stack of keys (bottom first, top last), hands every change of it
 * to FragmentNavigator, owns the AdManager, and routes the widget and push actions.
 */
public class MainActivity extends BaseActivity implements FeatureToggle, FragmentNavigator.Listener {

    /**
     * A screen paused for longer than this is left for the main screen when it resumes.
     */
    private static final long SESSION_TIMEOUT_MILLIS = TimeUnit.MINUTES.toMillis(30);

    private final ArrayList<BaseKey> history = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FragmentNavigator navigator;
    private AdManager adManager;
    private PermissionRequester notificationPermission;
    private BroadcastReceiver receiver;
    private boolean resumed;
    /** Like simple-stack's state changer, detached from onPause to onPostResume: changes wait. */
    private boolean navigationPaused;
    private final ArrayList<StateChange> pendingChanges = new ArrayList<>();
    private boolean adShown;
    private boolean permissionAsked;
    /** "widget", "push" or "none": where the intent that opened a stepper came from. */
    private String launchSource = "none";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigator = new FragmentNavigator(getSupportFragmentManager(), android.R.id.content, this);

        adManager = new AdManager(this, this, null, getString(R.string.Inters));
        adManager.init();
        adManager.getConsentManager().init();
        // Posted, so that it runs once the activity is resumed: ads load only then (isEnabled).
        // A premium user gets none.
        handler.post(adManager::loadAds);

        notificationPermission = new PermissionRequester(this, TerraSdk.getInstance().getEventSender(),
                Manifest.permission.POST_NOTIFICATIONS, () -> { }, () -> { },
                getLocalizedString("notification_permission_rationale"));
        notificationPermission.registerLaunchers(this);

        if (savedInstanceState != null && savedInstanceState.getParcelableArrayList("history") != null) {
            // The fragment manager restores the fragments itself.
            history.addAll(savedInstanceState.<BaseKey>getParcelableArrayList("history"));
        } else {
            BaseKey first = FeatureProgressStore.INSTANCE.isFirstStartScreen(this) ? StartKey.create() : MainKey.create();
            setHistory(Arrays.asList(first), StateChange.REPLACE);
        }

        registerReceivers();
        TerraSdk.getInstance().handleLaunchIntent(this, getIntent());
        WorkSchedule.getInstance().onActivityStarted(getIntent().hasExtra("fromNotification")
                ? WorkTimes.Trigger.Push : WorkTimes.Trigger.Manual);
        PostbackTracker.INSTANCE.onAppOpen(this);
        TerraSdk.getInstance().getRetentionTracker().checkRetention();
        if (savedInstanceState == null) {
            handleAction(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        TerraSdk.getInstance().handleLaunchIntent(this, intent);
        handleAction(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("history", history);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * After the fragments resume: a change they asked for there (the energy mode retried once
     * access is granted) could not be committed while their state was being dispatched.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        navigationPaused = false;
        for (StateChange change : pendingChanges) {
            navigator.navigate(change);
        }
        pendingChanges.clear();
    }

    @Override
    protected void onPause() {
        resumed = false;
        navigationPaused = true;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(receiver);
        notificationPermission.release();
        super.onDestroy();
    }

    /**
     * Ads are shown only while this activity is resumed.
     */
    @Override
    public boolean isEnabled() {
        return resumed;
    }

    // --- back stack --------------------------------------------------------

    /**
     * Like simple-stack's state changers, a change that keeps the top key shows nothing new.
     */
    private void setHistory(List<BaseKey> keys, int direction) {
        StateChange stateChange = new StateChange(new ArrayList<>(history), keys, direction);
        boolean sameTop = !history.isEmpty() && history.get(history.size() - 1).equals(stateChange.topNewKey());
        history.clear();
        history.addAll(keys);
        if (sameTop) {
            return;
        }
        if (navigationPaused) {
            pendingChanges.add(stateChange);
        } else {
            navigator.navigate(stateChange);
        }
    }

    /**
     * direction is a StateChange direction: REPLACE puts the key in place of the top one, any
     * other puts it on top. A key already in the stack is gone back to instead.
     */
    public void navigate(BaseKey key, int direction) {
        replaceTop(key, direction == StateChange.REPLACE ? 1 : 0);
    }

    /**
     * Puts the key in place of the top count keys (0: on top of them). A key already in the stack
     * is gone back to instead.
     */
    public void replaceTop(BaseKey key, int count) {
        ArrayList<BaseKey> keys = new ArrayList<>(history);
        int index = keys.indexOf(key);
        if (index >= 0) {
            setHistory(new ArrayList<>(keys.subList(0, index + 1)), StateChange.BACKWARD);
            return;
        }
        keys.subList(Math.max(0, keys.size() - count), keys.size()).clear();
        keys.add(key);
        setHistory(keys, count > 0 ? StateChange.REPLACE : StateChange.FORWARD);
    }

    private boolean isAtMainScreen() {
        return history.size() == 1 && history.get(0) instanceof MainKey;
    }

    /**
     * Drops the top key; on the last one the main screen takes its place. On the main screen
     * alone it does nothing.
     */
    public void navigateBack() {
        if (history.size() > 1) {
            setHistory(new ArrayList<>(history.subList(0, history.size() - 1)), StateChange.BACKWARD);
        } else if (!isAtMainScreen()) {
            setHistory(Arrays.asList(MainKey.create()), StateChange.BACKWARD);
        }
    }

    /**
     * The screen on top handles the press first when it is a BackPressHandler; back on the main
     * screen closes the app.
     */
    @Override
    public void onBackPressed() {
        Fragment top = history.isEmpty() ? null
                : getSupportFragmentManager().findFragmentByTag(history.get(history.size() - 1).getTag());
        if (top instanceof BackPressHandler && ((BackPressHandler) top).onBackPressed()) {
            return;
        }
        if (isAtMainScreen()) {
            super.onBackPressed();
        } else {
            navigateBack();
        }
    }

    @Override
    public void onFragmentChanged(Fragment fragment) {
        // The alarm list is only hidden under the editor: shown again, it reloads what was saved.
        if (fragment instanceof AlarmFragment) {
            ((AlarmFragment) fragment).refreshAlarms();
        }
        if (!(fragment instanceof MainScreenFragment)) {
            return;
        }
        // Shown again over the screens it opened, it shows the progress they recorded.
        if (fragment.getView() != null) {
            ((MainScreenFragment) fragment).resetAllFeaturesProgress();
        }
        // The main screen ends a first run.
        if (FeatureProgressStore.INSTANCE.isFirstStartScreen(this)) {
            FeatureProgressStore.INSTANCE.setFirstStartScreen(this, false);
        }
        // Once the main screen is in place: the fast-clean tutorial, the rate prompt after
        // results, the notification permission once.
        handler.post(() -> {
            ((MainScreenFragment) fragment).updateTutorial();
            if (TerraSdk.getInstance().getRateStore().canShowRate()) {
                new RateDialogHelper(this).showRateDialog(this);
            }
            if (!permissionAsked) {
                permissionAsked = true;
                notificationPermission.requestPermission(this);
            }
        });
    }

    private MainScreenFragment findMainScreen() {
        return (MainScreenFragment) getSupportFragmentManager().findFragmentByTag(MainKey.create().getTag());
    }

    // --- screens -----------------------------------------------------------

    public void postNavigateToStartAction() {
        handler.post(() -> setHistory(Arrays.asList(StartActionKey.create()), StateChange.FORWARD));
    }

    /**
     * After the start scan: its result over the subscription screen over the main screen, so
     * leaving the result opens the subscription screen, and its close the offer or the main screen.
     */
    public void openNextScreen() {
        setHistory(Arrays.asList(MainKey.create(), SubsKey.create(), StartResultKey.create()), StateChange.FORWARD);
    }

    public void postNavigateToMainScreen() {
        handler.post(() -> setHistory(Arrays.asList(MainKey.create()), StateChange.BACKWARD));
    }

    public void postNavigateToOffer() {
        handler.post(() -> navigate(OfferKey.create(), StateChange.REPLACE));
    }

    /**
     * Runs one feature's optimization from the main screen.
     */
    public void startCategory(OptimizationType category, boolean afterRewarded, Bundle params) {
        setHistory(Arrays.asList(MainKey.create(), ActionKey.create(category, afterRewarded, params)), StateChange.FORWARD);
    }

    public void openScanResult(int action, boolean showAd, int step) {
        navigate(ResultKey.create(action, step), StateChange.REPLACE);
    }

    public void showCachedResults(ArrayList leaks, boolean showAd) {
        navigate(SecurityLeaksListKey.create(leaks), StateChange.REPLACE);
    }

    /**
     * Opens the step-by-step optimization named by its label's string name, for the widget and
     * push actions.
     */
    public void openFeature(String name) {
        OptimizationType category;
        switch (name) {
            case "energy_saving_string":
                category = OptimizationType.BATTERY;
                break;
            case "cooling_cpu_string":
                category = OptimizationType.CPU;
                break;
            case "system_clean_string":
                category = OptimizationType.CLEAN;
                break;
            default:
                category = OptimizationType.MEMORY;
                break;
        }
        Bundle params = new Bundle();
        params.putString("is_push_or_widget", launchSource);
        setHistory(Arrays.asList(MainKey.create(), StepperActionKey.create(category, false, params)), StateChange.FORWARD);
    }

    public void onStepFinished(int action, boolean showAd, int step, int maxStep, String pushOrWidget) {
        navigate(StepperResultKey.create(action, step, maxStep, pushOrWidget), StateChange.REPLACE);
    }

    /**
     * The next step of the same optimization, or the main screen after the last one.
     */
    public void openStep(OptimizationType category, int step, int maxStep, String pushOrWidget) {
        if (step + 1 >= maxStep) {
            postNavigateToMainScreen();
            return;
        }
        Bundle params = new Bundle();
        params.putInt("step", step + 1);
        params.putInt("max_step", maxStep);
        params.putString("is_push_or_widget", pushOrWidget);
        navigate(StepperActionKey.create(category, false, params), StateChange.REPLACE);
    }

    public void openLeaks() {
        navigate(SecurityCheckKey.create(), StateChange.FORWARD);
    }

    public void openLeak(Leak leak) {
        navigate(SecurityLeakDetailsKey.create(leak), StateChange.FORWARD);
    }

    public void openAppsManager() {
        navigate(AppsManagerStartKey.Companion.create(), StateChange.FORWARD);
    }

    public void openAlarmClock() {
        navigate(AlarmListKey.create(), StateChange.FORWARD);
    }

    public void openAlarmEditor(Alarm alarm) {
        navigate(AlarmClockKey.create(alarm), StateChange.FORWARD);
    }

    public void openPermissionSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    /**
     * The start's interstitial is about to show (nothing in this activity shows a loading view
     * over the screens): like the other interstitials, it is this session's.
     */
    public void hideLoading() {
        markAdShown();
    }

    /**
     * A screen paused at pauseTime that resumes after the session timeout leaves for the main
     * screen; 0 means it was never paused.
     */
    public boolean isSessionExpired(long pauseTime) {
        boolean expired = pauseTime > 0 && System.currentTimeMillis() - pauseTime > SESSION_TIMEOUT_MILLIS;
        if (expired) {
            postNavigateToMainScreen();
        }
        return expired;
    }

    // --- ads ---------------------------------------------------------------

    public AdManager getAdsManager() {
        return adManager;
    }

    public BillingManager getAdPresenter() {
        return adManager.getConsentManager();
    }

    /**
     * An interstitial was shown in this session.
     */
    public void markAdShown() {
        adShown = true;
    }

    public boolean shouldShowInterstitial() {
        return adShown;
    }

    // --- intents and broadcasts ---------------------------------------------

    /**
     * The widget's and pushes' actions. The main screen handles those it knows, the others open
     * their screens over it.
     */
    private void handleAction(Intent intent) {
        String action = intent.getAction();
        if (action == null || Intent.ACTION_MAIN.equals(action)) {
            return;
        }
        launchSource = intent.hasExtra("fromWidget") ? "widget"
                : intent.hasExtra("fromNotification") ? "push" : "none";
        setHistory(Arrays.asList(MainKey.create()), StateChange.REPLACE);
        handler.post(() -> {
            getSupportFragmentManager().executePendingTransactions();
            MainScreenFragment mainScreen = findMainScreen();
            if (mainScreen != null) {
                mainScreen.onWidgetNotification(action);
            }
            switch (action) {
                case "dangerous_app":
                    openAppsManager();
                    break;
                case "wifi1":
                    startCategory(OptimizationType.WIFI, false, null);
                    break;
                case "hack1":
                    openLeaks();
                    break;
                case "alarm1":
                    openAlarmClock();
                    break;
            }
        });
    }

    private void registerReceivers() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onBroadcast(intent.getAction());
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("sch.finish_main_activity");
        filter.addAction("sch.app_source_analyzed");
        filter.addAction("sch.refresh_screen_progresses");
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void onBroadcast(String action) {
        if ("sch.finish_main_activity".equals(action)) {
            finish();
            return;
        }
        MainScreenFragment mainScreen = findMainScreen();
        if (mainScreen == null || mainScreen.getView() == null) {
            return;
        }
        // The paid flow can change with the analysed source, and progress with a cleared feature.
        if ("sch.app_source_analyzed".equals(action)) {
            mainScreen.updateMainScreenState();
        }
        mainScreen.resetAllFeaturesProgress();
    }
}
