/*
 * Drives the app's main screen. It binds the layout's cards, progress bars and labels, fills them
 * from the SDK's per-feature progress, and switches the layout between an unpaid variant and a
 * paid variant chosen by UserPrefs.isPaid(). onCreateView binds the views, runs
 * resetAllFeaturesProgress and then updateMainScreenState. That method applies remote-config
 * visibility first and the paid or unpaid layout second, so the later call wins where both touch a
 * view. Card taps go through onClick, which debounces them and routes to the host activity or to
 * startEnergySavingMode. An energy saving mode still waiting for access is kept in pendingMode and
 * retried in onResume once access is granted.
 */
package com.app.champion.pro.fragments;

import app.analytics.TerraSdk;

import app.cleaner.EnergyManager;
import app.cleaner.OptimizationType;

import app.features.ConfigReader;

import app.prefs.AppPrefs;
import app.prefs.RemoteConfig;
import app.prefs.UserPrefs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.app.champion.pro.App;
import com.app.champion.pro.R;
import com.app.champion.pro.navigation.TransitionOptions;
import com.app.champion.pro.navigation.BaseFragment;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.shimaami.kotlinprogressview.ProgressView;

import java.text.MessageFormat;
import java.util.Objects;

import helpers.ActivityHelper;

public class MainScreenFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Circular overall progress; setMainProgress reads its current fraction to pick the start
     * value of the percentage animation.
     */
    ProgressView mainProgress;

    /**
     * Time in milliseconds of the last accepted tap; starting at 0 lets the first tap through the
     * one-second debounce in onClick.
     */
    private long lastClickTime = 0;

    /**
     * Fetched from the SDK at the end of onCreateView, so it is null until then; onResume checks
     * for that before using it.
     */
    private EnergyManager energyManager;

    private Fragment childFragment;

    /**
     * Energy saving mode waiting for access, or null when nothing is pending. It is static, so
     * every instance of this fragment shares one pending request.
     */
    protected static String pendingMode;
    /**
     * Returned unchanged by createTransitionOptions each time navigation asks for it.
     */
    private TransitionOptions flags = new TransitionOptions(true, true, false, true);
    ProgressView wifiProgress;
    ProgressView cleanProgress;
    ProgressView batteryProgress;
    ProgressView leaksProgress;
    TextView wifiLabel;
    TextView leaksLabel;
    TextView batteryLabel;
    TextView boostLabel;
    TextView percentText;
    TextView statusText;
    LottieAnimationView fastCleanAnimation;
    ProgressView fastCleanProgress;
    TextView titleText;
    TextView subtitleText;
    TextView summaryText;
    ImageView mainIcon;
    ImageView hackIcon;
    ImageView wifiIcon;
    ImageView energySavingIcon;
    ImageView alarmIcon;
    ImageView widgetIcon;
    ConstraintLayout tutorialOverlay;
    TextView tutorialText;
    ConstraintLayout mainLayout;
    ConstraintLayout bottomCard;
    SwitchMaterial hiddenSwitch;
    View boostCard;
    TextView optimizationLabel;
    View optimizationCard;
    TextView systemCleanLabel;
    View energyCard;
    TextView energyLabel;
    View appManagerCard;
    TextView appManagerLabel;
    View alarmCard;
    TextView alarmLabel;

    // Each '1' in the mode string switches the matching label to its alternative text.
    private void applyConfigTexts(FirebaseRemoteConfig config) {
        String mode = ConfigReader.getAnrcMode();
        if(mode.charAt(0) == '1') optimizationLabel.setText(getLocalizedString("ss_optimization_string"));
        if(mode.charAt(1) == '1') systemCleanLabel.setText(getLocalizedString("ss_system_clean_string"));
        if(mode.charAt(2) == '1') energyLabel.setText(getLocalizedString("ss_energy_saving_string"));
        if(mode.charAt(3) == '1') appManagerLabel.setText(getLocalizedString("ss_app_manager_string_black"));
    }

    /**
     * Unrecognised type strings fall through every branch and do nothing beyond the log line.
     */
    private void handleWidgetAction(String type){
        Log.d("DialogWidget", "getWidgetNotification: " + type);
        if("boost1".equals(type)){
            navigateToFeature("optimization_string");
        }else if("battery1".equals(type)) {
            navigateToFeature("energy_saving_string");
        } else if("cpu1".equals(type)) {
            navigateToFeature("cooling_cpu_string");
        } else if("clean1".equals(type)) {
            navigateToFeature("system_clean_string");
        } else if("close_widget".equals(type)) {
            showStopWidgetDialog();
        }
    }

    /**
     * Without an attached activity the request is dropped silently instead of reaching
     * getMainActivity().
     */
    private void navigateToFeature(String type){
        if(getActivity() != null){
            getMainActivity().openFeature(type);
        }
    }

    /**
     * Walks the tree depth first, so every descendant of a ViewGroup gets the same enabled state
     * as the root.
     */
    public static void setEnabledRecursive(View view, boolean enabled) {
        view.setEnabled(enabled);

        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setEnabledRecursive(group.getChildAt(i), enabled);
            }
        }
    }

    /**
     * The animator runs on floats, and the value is truncated for display; for example 42.7 is
     * shown as "42%".
     */
    private void onProgressAnimated(ValueAnimator animation) {
        int animatedValue = (int) ((float) animation.getAnimatedValue());
        percentText.setText(MessageFormat.format("{0}%", animatedValue));
    }

    /**
     * Returns false whenever remote config is not enabled by default, whatever the progress
     * manager reports; otherwise true only for a feature the progress manager marks complete.
     */
    private boolean isFeatureEnabled(OptimizationType feature) {
        return !RemoteConfig.isEnabledByDefault()
                ? false
                : TerraSdk.getInstance().getProgressManager().isFeatureComplete(feature);
    }

    /**
     * The button labelled with dialog_positive_string is the negative button, and that is the only
     * one onWidgetCloseClick acts on. requireNonNull throws NullPointerException if the fragment
     * has no activity.
     */
    private void showStopWidgetDialog() {
        DialogInterface.OnClickListener clickListener = (dialog, which) -> MainScreenFragment.this.onWidgetCloseClick(dialog, which);
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        new AlertDialog.Builder(activity, R.style.AlertDialogTheme).setMessage(getLocalizedString("dialog_sure_string")).setPositiveButton(getLocalizedString("dialog_negative_string"), clickListener).setNegativeButton(getLocalizedString("dialog_positive_string"), clickListener).show();
    }

    /**
     * Uses the system display density, not the activity's; for example 3 dp at density 2.75 gives
     * 8.25, truncated to 8 px.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    private void onWidgetDialogClick(DialogInterface dialog, int which) {
        // Clearing the started flag does not depend on app; only the event and the service start
        // do.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            App app = getApp();
            if (app != null) {
                TerraSdk.getInstance().getEventSender().sendEvent("widget_opened_again");
            }

            TerraSdk.getInstance().setWidgetStarted(false);
            if (app != null) {
                TerraSdk.getInstance().startService();
            }
        }

    }

    /**
     * Both buttons share one listener, and onWidgetDialogClick acts only on BUTTON_POSITIVE.
     * Calling this while detached throws from requireNonNull.
     */
    private void showTurnOnDialog() {
        DialogInterface.OnClickListener clickListener = (dialog, which) -> MainScreenFragment.this.onWidgetDialogClick(dialog, which);
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        new AlertDialog.Builder(activity, R.style.AlertDialogTheme).setMessage(getLocalizedString("dialog_turn_on_text")).setPositiveButton(getLocalizedString("dialog_positive_string"), clickListener).setNegativeButton(getLocalizedString("dialog_negative_string"), clickListener).show();
    }

    /**
     * Only paid users trigger a fetch; when it completes, the callback rewrites the card labels
     * through applyConfigTexts.
     */
    private void observeRemoteState() {
        if (UserPrefs.getInstance().isPaid()) {
            TerraSdk.getInstance().getRemoteConfigManager().fetchConfig((config) -> {
                MainScreenFragment.this.applyConfigTexts(config);
            });
        }
    }

    /**
     * Sends the show_widget event each time the fragment's view is created with an App available.
     * If the widget has not started, the SDK service is started one second later through a Handler
     * bound to the current thread's looper. Otherwise the turn-on dialog is shown, but only while
     * the fragment is added and not detached.
     */
    private void showWidgetOnLaunch() {
        App app = getApp();
        if (app == null) {
            return;
        }

        TerraSdk.getInstance().getEventSender().sendEvent("show_widget");
        if (!TerraSdk.getInstance().isWidgetStarted()) {
            (new Handler()).postDelayed(() -> {
                MainScreenFragment.startWidgetService();
            }, 1000L);
        } else if (this.isAdded() && !this.isDetached()) {
            showTurnOnDialog();
        }

    }

    /**
     * Static so that the delayed runnable in showWidgetOnLaunch does not need this fragment
     * instance.
     */
    private static void startWidgetService() {
        TerraSdk.getInstance().startService();
    }

    private static void onWidgetCloseClick(DialogInterface dialog, int which) {
        // The same listener is attached to both buttons, so any other button does nothing.
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            // Marks the widget as started after stopping the service. showWidgetOnLaunch then
            // offers the turn-on dialog instead of starting the service again.
            TerraSdk.getInstance().getEventSender().sendEvent("widget_closed");
            TerraSdk.getInstance().stopForegroundService();
            TerraSdk.getInstance().setWidgetStarted(true);
        }
    }

    @Override
    public TransitionOptions createTransitionOptions() {
        return flags;
    }

    /**
     * value is a percentage from 0 to 100, while the progress view stores a fraction, hence the
     * division by 100 here and the multiplication by 100 when reading the old value. The localized
     * array must hold at least five entries.
     */
    void setMainProgress(float value) {
        int currentMainProgress = (int) (mainProgress.getProgress() * 100f);
        mainProgress.setProgress(value / 100f);

        String[] progressTexts = getLocalizedArray("main_progress_texts");

        int startColor, endColor;
        // Color bands are half-open, so 50 falls in the mid-high band, while the status text below
        // treats 50 as part of the second band.
        if (value >= 0 && value < 25) {
            startColor = getResources().getColor(R.color.main_progress_low_start);
            endColor = getResources().getColor(R.color.main_progress_low_end);
        } else if (value >= 25 && value < 50) {
            startColor = getResources().getColor(R.color.main_progress_mid_low_start);
            endColor = getResources().getColor(R.color.main_progress_mid_low_end);
        } else if (value >= 50 && value < 75) {
            startColor = getResources().getColor(R.color.main_progress_mid_high_start);
            endColor = getResources().getColor(R.color.main_progress_mid_high_end);
        } else {
            startColor = getResources().getColor(R.color.main_progress_high_start);
            endColor = getResources().getColor(R.color.main_progress_high_end);
        }

        mainProgress.applyGradient(startColor, endColor);

        String statusMessage;
        // For example, 60 selects progressTexts[2], and 99.5 or 100 select progressTexts[4]; a
        // negative value also lands on index 4.
        if (value >= 0 && value < 25) {
            statusMessage = progressTexts[0];
        } else if (value >= 25 && value <= 50) {
            statusMessage = progressTexts[1];
        } else if (value > 50 && value <= 75) {
            statusMessage = progressTexts[2];
        } else if (value > 75 && value <= 99) {
            statusMessage = progressTexts[3];
        } else {
            statusMessage = progressTexts[4];
        }

        // The old value is truncated, so a stored 0.405 reads as 40. A new value of 40.0 then
        // skips the animation, while 40.5 animates from 40 to 40.5.
        if (currentMainProgress != value) {
            // Count the percentage up to the new value, then show the status text.
            ValueAnimator progressAnimator = ValueAnimator.ofFloat(currentMainProgress, value);
            progressAnimator.addUpdateListener(animation ->
                    MainScreenFragment.this.onProgressAnimated(animation));
            progressAnimator.setDuration(1000);

            // The status text is set before applyGradient because applyGradient measures the
            // current text to size the shader; the reverse order would size it for the old text.
            progressAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    MainScreenFragment.this.statusText.setText(statusMessage);
                    MainScreenFragment.this.applyGradient(startColor, endColor);
                }
            });
            progressAnimator.start();
        } else {
            // The same order as in the animated path: text first, then the gradient sized to that
            // text.
            percentText.setText(((int) value) + "%");
            statusText.setText(statusMessage);
            applyGradient(startColor, endColor);
        }
    }

    /**
     * Paid users see 1000 ms progress bar animations; unpaid users get 0, so bars jump straight to
     * their value.
     */
    int getAnimationDuration() {
        return UserPrefs.getInstance().isPaid() ? 1000 : 0;
    }

    /**
     * checkStaleProgress runs before any progress is read, so every row and the total reflect its
     * result.
     */
    public void resetAllFeaturesProgress() {
        Log.e("ip_issue", "resetAllFeaturesProgress");
        TerraSdk.getInstance().getProgressManager().checkStaleProgress();
        float batteryFeatureProgress = TerraSdk.getInstance().getProgressManager().getFeatureProgress(OptimizationType.BATTERY);
        float daFeatureProgress = TerraSdk.getInstance().getProgressManager().getFeatureProgress(OptimizationType.DA);
        float fastCleanFeatureProgress = TerraSdk.getInstance().getProgressManager().getFeatureProgress(OptimizationType.FASTCLEAN);
        float mainScreenProgress = TerraSdk.getInstance().getProgressManager().getTotalProgress();
        float hackOrMemoryProgress;
        float wifiOrCleanProgress;
        // Two rows change meaning with the paid state: unpaid users see HACK and WIFI, paid users
        // see MEMORY and CLEAN.
        if (!UserPrefs.getInstance().isPaid()) {
            hackOrMemoryProgress = TerraSdk.getInstance().getProgressManager().getFeatureProgress(OptimizationType.HACK);
            wifiOrCleanProgress = TerraSdk.getInstance().getProgressManager().getFeatureProgress(OptimizationType.WIFI);
        } else {
            hackOrMemoryProgress = TerraSdk.getInstance().getProgressManager().getFeatureProgress(OptimizationType.MEMORY);
            wifiOrCleanProgress = TerraSdk.getInstance().getProgressManager().getFeatureProgress(OptimizationType.CLEAN);
        }

        // The row fields and the features they show do not line up. wifiProgress shows HACK
        // (unpaid) or MEMORY (paid), cleanProgress shows WIFI or CLEAN, and leaksProgress shows DA.
        updateProgressRow(wifiProgress, wifiLabel, hackOrMemoryProgress);
        // The labels are paired with progress views by position in these calls, not by name:
        // cleanProgress writes leaksLabel and leaksProgress writes boostLabel.
        updateProgressRow(cleanProgress, leaksLabel, wifiOrCleanProgress);
        updateProgressRow(batteryProgress, batteryLabel, batteryFeatureProgress);
        updateProgressRow(leaksProgress, boostLabel, daFeatureProgress);
        // The total goes last because setMainProgress may start a one-second animation, which only
        // affects the percent and status texts.
        updateFastCleanProgress(fastCleanFeatureProgress);
        setMainProgress(mainScreenProgress);
    }

    /**
     * anrcProgress counts completed steps against ConfigReader.getAnrcCount(). For example, with a
     * count of 3 and progress 2, the bar is filled to about 0.67 and the label reads the completed
     * text with "2/3", or with "66%" when isIvsarcDisabled() is true. A value of 0 gives the
     * not-completed text, and 3 or more gives the done gradient and the plain completed text.
     */
    void updateProgressRow(ProgressView progressView, TextView label, float anrcProgress) {
        int startColor = anrcProgress >= ConfigReader.getAnrcCount() ? getResources().getColor(R.color.feature_progress_done_start) : getResources().getColor(R.color.feature_progress_idle);
        int endColor = anrcProgress >= ConfigReader.getAnrcCount() ? getResources().getColor(R.color.feature_progress_done_end) : getResources().getColor(R.color.feature_progress_idle);

        progressView.applyGradient(startColor, endColor);
        progressView.setProgress(anrcProgress / ConfigReader.getAnrcCount());
        if (anrcProgress == 0.0f) {
            label.setText(getLocalizedString("progress_not_completed"));
        } else if (anrcProgress >= ConfigReader.getAnrcCount()) {
            label.setText(getLocalizedString("progress_completed"));
        } else if (ConfigReader.isIvsarcDisabled()) {
            label.setText(getLocalizedString("progress_completed") + ": " + (int) (anrcProgress * 100.0f / ConfigReader.getAnrcCount()) + "%");
        } else {
            label.setText(getLocalizedString("progress_completed") + ": " + (int) anrcProgress + "/" + ConfigReader.getAnrcCount());
        }

        // Runs on every row update, so a full reset refreshes the icons four times, each time from
        // the current paid state.
        updateIcons(!UserPrefs.getInstance().isPaid());
    }

    /**
     * Does nothing before the views are bound or while detached, which makes it safe to call at
     * any point in the lifecycle.
     */
    public void updateTutorial() {
        if (this.tutorialText == null || this.getActivity() == null) {
            Log.e("tut_issue", "skipped");
            return;
        }
        // Shows the overlay at most once: the preference is set to true as the overlay appears, so
        // later calls take the else branch and restore the screen.
        if(UserPrefs.getInstance().isPaid() && ConfigReader.isTfcrcEnabled() && !AppPrefs.isTutorialFastClean(getActivity()) && !ConfigReader.isNfcbrcEnabled()) {
            this.tutorialText.setText(getLocalizedString("tutorial_click_to_fix"));
            AppPrefs.setTutorialFastClean(getActivity(), true);
            this.tutorialOverlay.setVisibility(View.VISIBLE);
            // Both containers are dimmed to 15% opacity, but only mainLayout's tree is disabled;
            // bottomCard stays interactive.
            this.mainLayout.setAlpha(0.15f);
            this.bottomCard.setAlpha(0.15f);
            setEnabledRecursive(mainLayout, false);
        } else {
            this.tutorialOverlay.setVisibility(View.GONE);
            this.mainLayout.setAlpha(1);
            this.bottomCard.setAlpha(1);
            setEnabledRecursive(this.mainLayout, true);
        }
    }

    void updateAnimationDurations() {
        wifiProgress.setAnimationDuration(getAnimationDuration());
        cleanProgress.setAnimationDuration(getAnimationDuration());
        batteryProgress.setAnimationDuration(getAnimationDuration());
        leaksProgress.setAnimationDuration(getAnimationDuration());
        fastCleanProgress.setAnimationDuration(getAnimationDuration());
    }

    /**
     * Paints both texts with a horizontal gradient spanning exactly their current text width. It
     * must be called again after either text changes, or the shader keeps the old width; REPEAT
     * tiles the gradient past that width.
     */
    void applyGradient(int startColor, int endColor) {
        float textWidth = statusText.getPaint().measureText(statusText.getText().toString());
        Shader textShader = new LinearGradient(0, 0, textWidth, 0, startColor, endColor, Shader.TileMode.REPEAT);
        statusText.getPaint().setShader(textShader);

        float percentWidth = percentText.getPaint().measureText(percentText.getText().toString());
        Shader percentShader = new LinearGradient(0, 0, percentWidth, 0, startColor, endColor, Shader.TileMode.REPEAT);
        percentText.getPaint().setShader(percentShader);
    }

    /**
     * Builds the unpaid layout: the optimization card and the energy card are hidden, and the
     * alarm card with its subtitle is shown. updateMainScreenState calls it after
     * setupRemoteScreen, so the GONE states here override that method's choices for leaksLabel,
     * batteryLabel and summaryText.
     */
    public void setMainScreenWFState() {
        Log.e("ip_issue", "setMainScreenWFState()");
        // The fast clean animation is loaded but cancelled, so the unpaid layout shows it static.
        fastCleanAnimation.setAnimation(R.raw.main_fast_clean);
        fastCleanAnimation.cancelAnimation();

        optimizationLabel.setText(getLocalizedString("hacking_string"));
        systemCleanLabel.setText(getLocalizedString("wifi_string"));
        appManagerLabel.setText(getLocalizedString("app_manager_string_white"));

        updateIcons(true);

        optimizationCard.setVisibility(View.GONE);
        systemCleanLabel.setVisibility(View.GONE);
        wifiIcon.setVisibility(View.GONE);

        leaksLabel.setVisibility(View.GONE);
        energyCard.setVisibility(View.GONE);
        energyLabel.setVisibility(View.GONE);
        energySavingIcon.setVisibility(View.GONE);
        batteryLabel.setVisibility(View.GONE);

        alarmCard.setVisibility(View.VISIBLE);
        alarmLabel.setVisibility(View.VISIBLE);
        widgetIcon.setVisibility(View.VISIBLE);
        subtitleText.setVisibility(View.VISIBLE);

        summaryText.setVisibility(View.GONE);
        titleText.setText(getLocalizedString("app_name_divided"));
    }

    /**
     * requireActivity throws IllegalStateException when the fragment is not attached, so this must
     * only be called while attached.
     */
    public void onWidgetNotification(String type) {
        ActivityHelper.getApp(this.requireActivity()).analyzeUserSource();
        this.handleWidgetAction(type);
    }

    /**
     * Without access, access is requested and pendingMode is left as it is, so onResume can retry
     * after the user returns. With access, pendingMode is cleared before the category starts, so a
     * later onResume does not start it a second time.
     */
    public void startEnergySavingMode(String mode) {
        if (!energyManager.isAccessGranted()) {
            energyManager.requestAccess(getActivity());
        } else {
            pendingMode = null;
            TerraSdk.getInstance().getEventSender().sendEvent("energy_saving_" + mode);
            Bundle args = new Bundle();
            args.putString("mode", mode);
            this.getMainActivity().startCategory(OptimizationType.BATTERY, false, args);
        }
    }

    /**
     * Shared visibility rule for every view that depends on remote config: VISIBLE when it is
     * enabled by default, otherwise GONE.
     */
    int getRemoteVisibility() {
        return RemoteConfig.isEnabledByDefault() ? View.VISIBLE : View.GONE;
    }

    void setupRemoteScreen() {
        Log.e("remote_issue", "setupScreenWithOprc: oprc = " + RemoteConfig.getFixedFlag());
        wifiLabel.setVisibility(getRemoteVisibility());
        leaksLabel.setVisibility(getRemoteVisibility());
        batteryLabel.setVisibility(getRemoteVisibility());
        boostLabel.setVisibility(getRemoteVisibility());
        wifiProgress.setVisibility(getRemoteVisibility());
        cleanProgress.setVisibility(getRemoteVisibility());
        batteryProgress.setVisibility(getRemoteVisibility());
        leaksProgress.setVisibility(getRemoteVisibility());
        // Uses INVISIBLE instead of GONE, so the fast clean bar keeps its layout space when
        // hidden.
        fastCleanProgress.setVisibility(RemoteConfig.isEnabledByDefault() && !ConfigReader.isNfcbrcEnabled() && UserPrefs.getInstance().isPaid() ? View.VISIBLE : View.INVISIBLE);
        bottomCard.setVisibility(getRemoteVisibility());
        summaryText.setVisibility(!RemoteConfig.isEnabledByDefault() || ConfigReader.isNfcbrcEnabled() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Ignore taps that come within a second of the previous one.
        if (System.currentTimeMillis() - lastClickTime >= 1000) {
            lastClickTime = System.currentTimeMillis();

            OptimizationType feature;
            switch (view.getId()) {
                case R.id.fastCleanAnimation:
                    feature = OptimizationType.FASTCLEAN;
                    // A tap acts only while the feature is not complete or the user is unpaid.
                    // Only paid users with isNfcbrcEnabled() false start the category, but the
                    // event is sent in either case.
                    if (!isFeatureEnabled(feature) || !UserPrefs.getInstance().isPaid()) {
                        if (UserPrefs.getInstance().isPaid() && !ConfigReader.isNfcbrcEnabled()) {
                            getMainActivity().startCategory(feature, false, null);
                        }
                        TerraSdk.getInstance().getEventSender().sendEvent("fast_clean_tap");
                    }
                    break;
                // Paid users open the MEMORY category; unpaid users open the leaks screen, gated
                // on HACK completion.
                case R.id.boostCard:
                    if (UserPrefs.getInstance().isPaid()) {
                        feature = OptimizationType.MEMORY;
                        if (!isFeatureEnabled(feature) || !UserPrefs.getInstance().isPaid()) {
                            getMainActivity().startCategory(feature, false, null);
                            TerraSdk.getInstance().getEventSender().sendEvent("boost_tap");
                        }
                    } else if (!isFeatureEnabled(OptimizationType.HACK) || !UserPrefs.getInstance().isPaid()) {
                        getMainActivity().openLeaks();
                        TerraSdk.getInstance().getEventSender().sendEvent("leaks_tap");
                    }
                    break;
                case R.id.energyCard:
                    if (!isFeatureEnabled(OptimizationType.BATTERY) || !UserPrefs.getInstance().isPaid()) {
                        TerraSdk.getInstance().getEventSender().sendEvent("battery_tap");
                        // The mode is stored before the call, so if access is missing the request
                        // survives until onResume finds access granted.
                        pendingMode = "ultra";
                        startEnergySavingMode(pendingMode);
                    }
                    break;
                case R.id.appManagerCard:
                    if (!isFeatureEnabled(OptimizationType.DA) || !UserPrefs.getInstance().isPaid()) {
                        getMainActivity().openAppsManager();
                        TerraSdk.getInstance().getEventSender().sendEvent("da_tap");
                    }
                    break;
                case R.id.alarmCard:
                    // The alarm card reacts only for unpaid users, matching setMainScreenWFState,
                    // which is the only state that shows it.
                    if (!UserPrefs.getInstance().isPaid()) {
                        getMainActivity().openAlarmClock();
                        TerraSdk.getInstance().getEventSender().sendEvent("alarm_clock_tap");
                    }
                    break;
                // Paid users get the CLEAN category, unpaid users the WIFI category; each is
                // skipped once complete for a paid user.
                case R.id.optimizationCard:
                    if (UserPrefs.getInstance().isPaid()) {
                        feature = OptimizationType.CLEAN;
                        if (!isFeatureEnabled(feature) || !UserPrefs.getInstance().isPaid()) {
                            getMainActivity().startCategory(feature, false, null);
                            TerraSdk.getInstance().getEventSender().sendEvent("caching_tap");
                        }
                    } else {
                        feature = OptimizationType.WIFI;
                        if (!isFeatureEnabled(feature) || !UserPrefs.getInstance().isPaid()) {
                            getMainActivity().startCategory(feature, false, null);
                            TerraSdk.getInstance().getEventSender().sendEvent("wifi_tap");
                        }
                    }
                    break;
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view must be bound before resetAllFeaturesProgress and updateMainScreenState run,
        // because both write to these fields unchecked.
        View rootView = inflater.inflate(R.layout.fragment_main_screen, container, false);
        fastCleanAnimation = rootView.findViewById(R.id.fastCleanAnimation);
        boostCard = rootView.findViewById(R.id.boostCard);
        optimizationLabel = rootView.findViewById(R.id.optimizationLabel);
        optimizationCard = rootView.findViewById(R.id.optimizationCard);
        systemCleanLabel = rootView.findViewById(R.id.systemCleanLabel);
        energyCard = rootView.findViewById(R.id.energyCard);
        energyLabel = rootView.findViewById(R.id.energyLabel);
        appManagerCard = rootView.findViewById(R.id.appManagerCard);
        appManagerLabel = rootView.findViewById(R.id.appManagerLabel);
        alarmCard = rootView.findViewById(R.id.alarmCard);
        alarmLabel = rootView.findViewById(R.id.alarmLabel);
        hackIcon = rootView.findViewById(R.id.hackIcon);
        wifiIcon = rootView.findViewById(R.id.wifiIcon);
        energySavingIcon = rootView.findViewById(R.id.energySavingIcon);
        alarmIcon = rootView.findViewById(R.id.alarmIcon);
        widgetIcon = rootView.findViewById(R.id.ivSubText);
        titleText = rootView.findViewById(R.id.titleText);
        tutorialOverlay = rootView.findViewById(R.id.ctTutorialOverlay);
        mainLayout = rootView.findViewById(R.id.mainContainer);
        tutorialText = rootView.findViewById(R.id.tutorialText);
        wifiProgress = rootView.findViewById(R.id.wifiProgress);
        cleanProgress = rootView.findViewById(R.id.cleanProgress);
        batteryProgress = rootView.findViewById(R.id.batteryProgress);
        leaksProgress = rootView.findViewById(R.id.leaksProgress);
        wifiLabel = rootView.findViewById(R.id.wifiLabel);
        leaksLabel = rootView.findViewById(R.id.leaksLabel);
        batteryLabel = rootView.findViewById(R.id.batteryLabel);
        boostLabel = rootView.findViewById(R.id.boostLabel);
        subtitleText = rootView.findViewById(R.id.subtitleText);
        fastCleanProgress = rootView.findViewById(R.id.fastCleanProgressView);
        mainIcon = rootView.findViewById(R.id.mainIcon);
        summaryText = rootView.findViewById(R.id.summaryText);
        bottomCard = rootView.findViewById(R.id.bottomCard);
        percentText = rootView.findViewById(R.id.percentTextView);
        mainProgress = rootView.findViewById(R.id.mainProgressView);
        statusText = rootView.findViewById(R.id.statusTextView);
        // Clipping to the outline makes each card's content follow the card background's shape,
        // such as rounded corners.
        boostCard.setClipToOutline(true);
        optimizationCard.setClipToOutline(true);
        energyCard.setClipToOutline(true);
        appManagerCard.setClipToOutline(true);
        alarmCard.setClipToOutline(true);
        resetAllFeaturesProgress();

        hiddenSwitch = rootView.findViewById(R.id.mySwitch);
        hiddenSwitch.setVisibility(View.GONE);
        hiddenSwitch.setVisibility(View.GONE);

        // These default labels are later overwritten by updateMainScreenState according to the
        // paid state.
        titleText.setText(getLocalizedString("fast_clean"));
        optimizationLabel.setText(getLocalizedString("optimization_string"));
        systemCleanLabel.setText(getLocalizedString("system_clean_string"));
        energyLabel.setText(getLocalizedString("energy_saving_string"));
        alarmLabel.setText(getLocalizedString("alarm_string"));
        subtitleText.setText(getLocalizedString("alarm_string_subtitle"));
        // Runs during view creation, so the widget event and any dialog happen each time the view
        // is rebuilt.
        showWidgetOnLaunch();
        boostCard.setOnClickListener(this);
        energyCard.setOnClickListener(this);
        optimizationCard.setOnClickListener(this);
        appManagerCard.setOnClickListener(this);
        alarmCard.setOnClickListener(this);
        fastCleanAnimation.setOnClickListener(this);

        // Runs before energyManager is assigned, which is safe because nothing in the state setup
        // uses it.
        this.updateMainScreenState();
        energyManager = TerraSdk.getInstance().getServiceProvider().getEnergyManager();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // hiddenSwitch is bound in onCreateView; this runs after super.onDestroy, so it assumes
        // the view was created.
        hiddenSwitch.setOnClickListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the resume to a child fragment when one has been set.
        if (childFragment != null){
            childFragment.onResume();
        }

        // Resume an energy saving start that was waiting for access.
        if(energyManager != null && energyManager.isAccessGranted() && MainScreenFragment.pendingMode != null) {
            startEnergySavingMode(MainScreenFragment.pendingMode);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Mirrors updateProgressRow's format with the condition inverted: "2/3" normally, or "66%"
     * when isIvsarcDisabled() is true. The summary is emptied when isNfcbrcEnabled() is true.
     */
    void updateFastCleanProgress(float anrcProgress) {
        fastCleanProgress.setProgress(anrcProgress / ConfigReader.getAnrcCount());
        String featureProgress = !ConfigReader.isIvsarcDisabled() ? (int) anrcProgress + "/" + ConfigReader.getAnrcCount() : (int) (anrcProgress * 100.0F / ConfigReader.getAnrcCount()) + "%";
        summaryText.setText(ConfigReader.isNfcbrcEnabled() ? "" : featureProgress);
        fastCleanProgress.setBackgroundResource(isFeatureEnabled(OptimizationType.FASTCLEAN) ? R.drawable.fast_clean_bg_done : R.drawable.fast_clean_bg_idle);
        // A completed fast clean gets the done background and a zero-width progress stroke;
        // otherwise the stroke is 3 dp converted with dpToPx.
        fastCleanProgress.setProgressWidth(isFeatureEnabled(OptimizationType.FASTCLEAN) ? 0.0F : dpToPx(3));
        mainIcon.setImageResource(isFeatureEnabled(OptimizationType.FASTCLEAN) ? R.drawable.ic_feature_done : R.drawable.ic_main_idle);
    }

    /**
     * Does nothing unless remote config is enabled by default. In the unpaid branch
     * energySavingIcon is left alone because that layout hides it. alarmIcon reflects DA
     * completion in both branches.
     */
    void updateIcons(boolean unpaid) {
        if (RemoteConfig.isEnabledByDefault()) {
            if (unpaid) {
                hackIcon.setImageResource(!this.isFeatureEnabled(OptimizationType.HACK) ? R.drawable.ic_feature_hack : R.drawable.ic_feature_done);
                wifiIcon.setImageResource(!this.isFeatureEnabled(OptimizationType.WIFI) ? R.drawable.ic_feature_wifi : R.drawable.ic_feature_done);
                alarmIcon.setImageResource(this.isFeatureEnabled(OptimizationType.DA) ? R.drawable.ic_feature_done : R.drawable.ic_feature_apps);
            } else {
                hackIcon.setImageResource(!this.isFeatureEnabled(OptimizationType.MEMORY) ? R.drawable.ic_feature_memory : R.drawable.ic_feature_done);
                wifiIcon.setImageResource(!this.isFeatureEnabled(OptimizationType.CLEAN) ? R.drawable.ic_feature_clean : R.drawable.ic_feature_done);
                energySavingIcon.setImageResource(!this.isFeatureEnabled(OptimizationType.BATTERY) ? R.drawable.ic_feature_battery : R.drawable.ic_feature_done);
                alarmIcon.setImageResource(this.isFeatureEnabled(OptimizationType.DA) ? R.drawable.ic_feature_done : R.drawable.ic_feature_apps);
            }
        }

    }

    /**
     * setupRemoteScreen must run first: the state methods then overwrite visibilities it set, such
     * as summaryText, leaksLabel and batteryLabel.
     */
    public void updateMainScreenState() {
        Log.e("ip_issue", "updateMainScreenState(): isPaidTraffic = " + UserPrefs.getInstance().isPaid());
        this.setupRemoteScreen();
        if (!UserPrefs.getInstance().isPaid()) {
            this.setMainScreenWFState();
        } else {
            this.setMainScreenCleanState();
        }

    }

    /**
     * Skipped entirely until fastCleanAnimation is bound in onCreateView. When isNfcbrcEnabled()
     * is false, the animation loops at 0.7 speed, using the remote variant when remote config is
     * enabled by default; when it is true, the animation is cancelled.
     */
    public void setMainScreenCleanState() {
        Log.e("ip_issue", "setMainScreenBFState");
        if (fastCleanAnimation != null) {
            Log.e("ip_issue", "setMainScreenBFState: fastCleanAnimationView != null");
            if (!ConfigReader.isNfcbrcEnabled()) {
                if (RemoteConfig.isEnabledByDefault()) {
                    fastCleanAnimation.setAnimation(R.raw.main_fast_clean_remote);
                } else {
                    fastCleanAnimation.setAnimation(R.raw.main_fast_clean);
                }

                fastCleanAnimation.playAnimation();
                fastCleanAnimation.loop(true);
                fastCleanAnimation.setSpeed(0.7F);
            } else {
                fastCleanAnimation.setAnimation(R.raw.main_fast_clean);
                fastCleanAnimation.cancelAnimation();
            }

            optimizationLabel.setText(getLocalizedString("optimization_string"));
            systemCleanLabel.setText(getLocalizedString("system_clean_string"));
            appManagerLabel.setText(getLocalizedString("app_manager_string_black"));
            updateIcons(false);
            optimizationCard.setVisibility(View.VISIBLE);
            systemCleanLabel.setVisibility(View.VISIBLE);
            wifiIcon.setVisibility(View.VISIBLE);
            leaksLabel.setVisibility(getRemoteVisibility());
            energyCard.setVisibility(View.VISIBLE);
            energyLabel.setVisibility(View.VISIBLE);
            energySavingIcon.setVisibility(View.VISIBLE);
            batteryLabel.setVisibility(getRemoteVisibility());
            alarmCard.setVisibility(View.GONE);
            alarmLabel.setVisibility(View.GONE);
            widgetIcon.setVisibility(View.GONE);
            subtitleText.setVisibility(View.GONE);
            summaryText.setVisibility(!RemoteConfig.isEnabledByDefault() || ConfigReader.isNfcbrcEnabled() ? View.GONE : View.VISIBLE);
            titleText.setText(getLocalizedString(ConfigReader.isNfcbrcEnabled() ? "app_name_divided" : "fast_clean"));
            // Label rewrites from the remote fetch land after the defaults set just above, so the
            // fetched texts win.
            observeRemoteState();
            updateAnimationDurations();
        }
    }

    /**
     * Returns null when the view is not created yet; unboxing that result into a boolean throws
     * NullPointerException.
     */
    public Boolean isOptimizationCardHidden(){
        if(optimizationCard!=null){
            return optimizationCard.getVisibility()==View.GONE;
        }
        else return null;
    }
}
