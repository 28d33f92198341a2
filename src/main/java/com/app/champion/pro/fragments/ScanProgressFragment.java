/*
 * Runs a timed scan-progress screen for one optimization type taken from the "id" argument, then
 * hands off to a result screen. onCreateView binds the views and builds up to four step labels.
 * onViewCreated picks the type's work and starts a 9-second animator from 0 to 99 along with the
 * looping main Lottie animation. Animator updates drive the percent text and mark steps done at
 * fixed thresholds, and its end runs finishAction: report the type, run the work, then show an
 * interstitial or go straight to openResult. For HACK an email breach check runs alongside, and
 * items it returns before openResult replace the normal result screen.
 */
package com.app.champion.pro.fragments;

import app.analytics.TerraSdk;
import app.cleaner.EnergyManager;
import app.cleaner.BreachApiClient;
import app.cleaner.OptimizationType;
import app.features.DialogHelper;
import app.features.InterstitialCounter;
import app.features.NoOpCallback;
import app.prefs.PostbackTracker;
import app.prefs.UserPrefs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import handlers.BackPressHandler;

import com.airbnb.lottie.LottieAnimationView;
import com.app.champion.pro.R;
import com.app.champion.pro.navigation.BaseFragment;
import com.app.champion.pro.navigation.TransitionOptions;
import com.lanbelix.sdk.ads.InterstitialAdController;

import java.text.MessageFormat;
import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;

public class ScanProgressFragment extends BaseFragment implements BackPressHandler {

    /**
     * Key inside the "params" bundle read by getStepIndex; an absent key yields step 0.
     */
    private static final String PARAM_STEP = "step";

    /**
     * Number of leading non-null labels, set by buildItemLabels; updateItemsForProgress shows that
     * many rows, hides the rest, and uses it to find the last row to mark done at 95%.
     */
    private int visibleCount = 0;

    LottieAnimationView thirdStatusAnimation;
    LottieAnimationView secondStatusAnimation;
    LottieAnimationView fourthStatusAnimation;
    LottieAnimationView firstStatusAnimation;
    LottieAnimationView loadingAnimation;
    LottieAnimationView mainAnimation;
    ImageView closeButton;

    ImageView typeIcon;
    TextView firstItemText;
    TextView titleText;
    TextView secondItemText;
    TextView percentText;
    TextView thirdItemText;
    TextView fourthItemText;
    /**
     * Labels with "..." appended, indexed 0 to 3 to match the four rows; entries from visibleCount
     * onward are null.
     */
    private String[] itemLabels;
    /**
     * Drives both the percent text and the end-of-scan handoff; null before onViewCreated and
     * after onDestroyView.
     */
    private ValueAnimator progressAnimator;
    /**
     * Non-null only while the cancel dialog is on screen; the dismiss listener clears it, and
     * onResume reads it so animations are not resumed behind an open dialog.
     */
    private AlertDialog progressDialog;
    /**
     * Wall-clock time of the last onPause, passed to isSessionExpired in onResume.
     */
    private long lastPauseTime;

    @Override
    public TransitionOptions createTransitionOptions() {
        // Only the second flag varies, following the paid status; the other three are fixed.
        return new TransitionOptions(true, UserPrefs.getInstance().isPaid(), false, false);
    }

    @Override
    public String getScreenTitle() {
        // Free and paid users get different title keys for CLEAN, MEMORY, BATTERY and WIFI; CPU,
        // HACK and DA use the same key either way. A type in neither switch falls through to the
        // empty string.
        if (!UserPrefs.getInstance().isPaid()) {
            switch (getScanType()) {
                case CPU:
                    return getLocalizedString("cooling_cpu_string");
                case CLEAN:
                    return getLocalizedString("scanning");
                case MEMORY:
                    return getLocalizedString("cache_and_trash");
                case BATTERY:
                    return getLocalizedString("endurance");
                case WIFI:
                    return getLocalizedString("wifi_check");
                case HACK:
                    return getLocalizedString("hacking_protection");
                case DA:
                    return getLocalizedString("app_scanning_title");
            }
        } else {
            switch (getScanType()) {
                case CPU:
                    return getLocalizedString("cooling_cpu_string");
                case CLEAN:
                    return getLocalizedString("system_clean_string");
                case MEMORY:
                    return getLocalizedString("system_optimization_string");
                case BATTERY:
                    return getLocalizedString("energy_optimization");
                case WIFI:
                    return getLocalizedString("wifi_chec");
                case HACK:
                    return getLocalizedString("hacking_protection");
                case DA:
                    return getLocalizedString("app_scanning_title");
            }
        }
        return "";
    }

    private OptimizationType getScanType() {
        // The "id" argument must hold an OptimizationType. A null would throw in the switch
        // statements that use it.
        return (OptimizationType) requireArguments().getSerializable("id");
    }

    /**
     * Read from "after_rewarded_argument" in onViewCreated; openResult passes its negation to the
     * result screen.
     */
    private boolean afterRewarded ;
    /**
     * Holds the breach-check request so onDestroyView can dispose it if it is still running.
     */
    private Disposable subscription ;
    /**
     * Breach results from startEmailCheck; openResult prefers them over a fresh result screen when
     * non-empty.
     */
    private ArrayList cachedItems;

    @Override
    public boolean onBackPressed() {
        // Back is consumed in both branches: paid users get the cancel dialog, free users leave at
        // once.
        if (UserPrefs.getInstance().isPaid()) {
            showCancelDialog();
        } else {
            getMainActivity().navigateBack();
        }
        return true;
    }

    private void showCancelDialog() {
        // Once the animator has ended or been torn down there is no scan to cancel, so back press
        // does nothing visible for paid users.
        if (progressAnimator == null || !progressAnimator.isRunning()) return;

        pauseAnimations();
        // Cancel and the last callback resume the paused scan; stop cancels the pending
        // interstitial and leaves.
        progressDialog = DialogHelper.showDialog(
                requireActivity(),
                getLocalizedString("phone_optimization_in_progress"),
                getLocalizedString("cancel"),
                () -> resumeAnimations(),
                getLocalizedString("stop"),
                () -> onStopClicked(),
                () -> resumeAnimations()
        );
        // Clearing the field here lets onResume resume animations again after the dialog closes.
        progressDialog.setOnDismissListener(d -> progressDialog = null);
    }

    /**
     * mainAnimation and the animator are null-checked, but the four status views are used
     * directly, so this must run after onCreateView has bound them.
     */
    private void resumeAnimations() {
        if (progressAnimator != null) progressAnimator.resume();
        if (mainAnimation != null) mainAnimation.resumeAnimation();
        firstStatusAnimation.resumeAnimation();
        secondStatusAnimation.resumeAnimation();
        thirdStatusAnimation.resumeAnimation();
        fourthStatusAnimation.resumeAnimation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan_progress, container, false);

        mainAnimation = view.findViewById(R.id.mainAnimation);
        typeIcon = view.findViewById(R.id.typeIcon);
        percentText = view.findViewById(R.id.percentText);
        closeButton = view.findViewById(R.id.closeButton);
        titleText = view.findViewById(R.id.titleText);

        firstItemText = view.findViewById(R.id.firstItemText);
        secondItemText = view.findViewById(R.id.secondItemText);
        thirdItemText = view.findViewById(R.id.thirdItemText);
        fourthItemText = view.findViewById(R.id.fourthItemText);

        firstStatusAnimation = view.findViewById(R.id.firstStatusAnimation);
        secondStatusAnimation = view.findViewById(R.id.secondStatusAnimation);
        thirdStatusAnimation = view.findViewById(R.id.thirdStatusAnimation);
        fourthStatusAnimation = view.findViewById(R.id.fourthStatusAnimation);


        loadingAnimation = view.findViewById(R.id.loadingAnimation);
        loadingAnimation.setVisibility(View.VISIBLE);


        // setTitle and buildItemLabels write into the views found above, so they must follow the
        // findViewById calls.
        setTitle();

        itemLabels = buildItemLabels();

        // Отмечаем, что пользователь использовал оптимизацию
        SharedPreferences sp = requireActivity().getSharedPreferences("pnc_prefs", Context.MODE_PRIVATE);
        // apply writes asynchronously; the flag is set every time this view is created, whether or
        // not the scan finishes.
        sp.edit().putBoolean("pnc_action_used", true).apply();

        return view;
    }

    private void setTitle() {
        titleText.setText(getScreenTitle());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterRewarded = requireArguments().getBoolean("after_rewarded_argument");

        OptimizationType type = getScanType();

        // Starting the check before the animator gives the request up to the animation's 9 seconds
        // to fill cachedItems before openResult runs.
        if (type == OptimizationType.HACK) {
            startEmailCheck();
        }

        Runnable action;
        // WIFI, HACK and DA have no work here and map to noOp, so their finish only reports the
        // type and shows the ad or result.
        switch (type) {
            case BATTERY:
                action = this::startBatteryAction;
                break;
            case CPU:
                action = this:: startCpuAction;
                break;
            case CLEAN:
                action = this:: startCleanAction;
                break;
            case MEMORY:
                action = this:: startMemoryOptimization;
                break;
            default:
                action = ScanProgressFragment::noOp;
                break;
        }

        // Must be set before startProgressAnimation, whose end listener runs whatever finishAction
        // holds at that moment; this replaces the default, which skips reporting and the type's
        // work.
        finishAction = () -> runAfterAction(type, action);
        startProgressAnimation();
        setAnimationForType(type);
    }

    /**
     * Counts the leading run of non-null entries, stopping at the first null: [a, null, c, d]
     * gives 1, four labels give 4, all null gives 0.
     */
    private int countNonNull(String[] labels) {
        for (int i = 0; i < labels.length; i++) {
            if (labels[i] == null) return i;
        }
        return labels.length;
    }

    private static void noOp() {
    }

    /**
     * Used only if onViewCreated has not replaced it: shows the ad and result without reporting or
     * running any work.
     */
    private Runnable finishAction = () -> showAdThenOpenResult();

    private String[] buildItemLabels() {
        // Four slots for the four rows; types with no case here (WIFI, DA) leave all four null,
        // and HACK fills only slot 0.
        String[] labels = new String[4];
        switch (getScanType()) {
            case MEMORY:
                labels[0] = getLocalizedString("scanning_phone_memory");
                labels[1] = getLocalizedString("min_ram_usage");
                labels[2] = getLocalizedString("close_back_apps");
                labels[3] = getLocalizedString("free_up_ram");
                break;
            case BATTERY:
                labels[0] = getLocalizedString("analize_battery");
                labels[1] = getLocalizedString("turn_off_hardware");
                labels[2] = getLocalizedString("decrease_back_activity");
                labels[3] = getLocalizedString("decrease_brightness");
                break;
            case CPU:
                labels[0] = getLocalizedString("analize_cpu");
                labels[1] = getLocalizedString("optimize_cpu");
                labels[2] = getLocalizedString("shut_down_cpu");
                labels[3] = getLocalizedString("cooling_cpu");
                break;
            case CLEAN:
                labels[0] = getLocalizedString("clean_cache_memory");
                labels[1] = getLocalizedString("delete_res_files");
                labels[2] = getLocalizedString("delete_temp_files");
                labels[3] = getLocalizedString("remove_sytem_garbage");
                break;

            case HACK:
                // Precondition for HACK: the "params" bundle must be present. A missing or empty
                // email is replaced by a localized placeholder.
                Bundle args = requireArguments().getBundle("params");
                String email = args.getString("email");
                if (email == null || email.isEmpty()) {
                    email = getLocalizedString("your_email");
                }
                // The localized template receives the email through String.format.
                labels[0] = String.format(getLocalizedString("checking_email"), email);
                break;
        }
        // Append ellipsis to each label
        for (int i = 0; i < labels.length; i++) {

            if(labels[i] != null ) {
                labels[i] = labels[i] + "...";
            }
        }
        // Example: HACK yields one label, so visibleCount is 1 and only the first row shows; WIFI
        // yields 0 and all rows hide.
        visibleCount = countNonNull(labels);

        // Null entries show as empty text, and their rows are hidden on the first progress update.
        firstItemText.setText(labels[0]);

        secondItemText.setText(labels[1]);
        thirdItemText.setText(labels[2]);
        fourthItemText.setText(labels[3]);

        return labels;
    }

    private void startProgressAnimation() {
        // Cancels any previous animator before replacing it.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        // Ends at 99, not 100; the "100" is set only by the interstitial callbacks just before
        // navigating.
        progressAnimator = ValueAnimator.ofFloat(0, 99);
        progressAnimator.addUpdateListener(this::onProgressUpdate);
        // 99 units over 9000 ms means each whole percent lasts about 91 ms, several frames, so the
        // exact-value stage checks in updateItemsForProgress are reached.
        progressAnimator.setDuration(9000L);
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                // ValueAnimator also calls onAnimationEnd after a cancel; onDestroyView removes
                // the listeners first, so teardown does not trigger this.
                finishAction.run();
            }
        });
        progressAnimator.start();
    }

    private void runAfterAction(OptimizationType type, Runnable action) {
        // Order: the type is reported, its work is started, then the ad or result is shown.
        type.reportAction();
        action.run();
        showAdThenOpenResult();
    }

    /**
     * A premium user (hasConsent) gets the result at once, with no interstitial. Otherwise
     * both the ready and error callbacks open the result, so a failed ad does not block the flow.
     */
    private void showAdThenOpenResult() {
        if (getMainActivity().getAdsManager().hasConsent()) {
            openResult();
        } else {

            getMainActivity().getAdsManager().getInterstitialLoader().loadWithListener(true, new InterstitialAdController.InterstitialListener() {
                @Override
                public void onAdReadyToShow() {
                    // The label is raised to 100 here because the animator stops at 99.
                    percentText.setText("100");

                    getMainActivity().markAdShown();

                    openResult();

                    // The shared counter is incremented only when an ad was ready, not on error.
                    InterstitialCounter.getInstance(getMainActivity()).incrementAdCounter();

                }

                @Override
                public void onError(int errorCode, String message) {
                    percentText.setText("100");
                    openResult();
                }

                @Override
                public void onAdShowed() {

                }

                @Override
                public void onAdClosed() {

                }

            });
        }
    }

    private void onStopClicked() {
        // Marks the interstitial as cancelled before leaving the screen.
        getMainActivity().getAdsManager().getInterstitialLoader().setInterCancelled();
        getMainActivity().navigateBack();
    }

    private void pauseAnimations() {
        // Pausing rather than cancelling keeps the current value for resume and does not fire the
        // end listener.
        if (progressAnimator != null) progressAnimator.pause();

        if (mainAnimation != null) mainAnimation.pauseAnimation();
        firstStatusAnimation.pauseAnimation();
        secondStatusAnimation.pauseAnimation();
        thirdStatusAnimation.pauseAnimation();
        fourthStatusAnimation.pauseAnimation();
    }

    @Override
    public void onDestroyView() {

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // Detaches this screen's interstitial listener while the view is being destroyed.
        getMainActivity().getAdsManager().getInterstitialLoader().removeListener();

        if (progressAnimator != null) {
            // Listeners must be removed before cancel, otherwise cancel fires onAnimationEnd and
            // runs finishAction during teardown.
            progressAnimator.removeAllListeners();
            progressAnimator.cancel();
            progressAnimator = null;
        }

        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // After an expired session the dialog is dismissed, and its listener clears
        // progressDialog, but animations stay paused.
        if (getMainActivity().isSessionExpired(lastPauseTime)) {
            if (progressDialog != null) progressDialog.dismiss();
            return;
        }
        //resume resource
        if (progressDialog == null && progressAnimator != null) {
            if (mainAnimation != null) {
                resumeAnimations();
            }
        }
    }

    @Override
    public void onPause() {
        //stop resource

        lastPauseTime = System.currentTimeMillis();
        pauseAnimations();
        super.onPause();

    }

    private void setAnimationForType(OptimizationType type) {
        int resId;
        // CPU and CLEAN share one animation, as do MEMORY and HACK, and BATTERY and WIFI.
        switch (type) {
            case CPU:
            case CLEAN:
                resId = R.raw.scan_clean_animation;
                break;
            case MEMORY:
            case HACK:
                resId = R.raw.scan_memory_animation;
                break;
            case BATTERY:
                resId = R.raw.scan_battery;
                break;
            case WIFI:
                resId = R.raw.scan_battery;
                break;
            case DA:
                resId = R.raw.scanning_applications_animation;
                break;
            default:
                resId = R.raw.scan_default_animation;
                break;
        }

        mainAnimation.setAnimation(resId);
        // The icon is set from the same type, so animation and icon always match.
        startMainAnimation();
        setTypeIcon(type);
    }

    private void setTypeIcon(OptimizationType type) {
        int resId;
        // Any type not listed falls to default, which shares the CPU icon.
        switch (type) {
            case DA:
                resId = R.drawable.scan_item_a;
                break;
            default:
            case CPU:
                resId = R.drawable.scan_item_cpu;
                break;
            case CLEAN:
                resId = R.drawable.scan_item_b;
                break;
            case MEMORY:
                resId = R.drawable.scan_item_d;
                break;
            case BATTERY:
                resId = R.drawable.scan_item_battery;
                break;
            case WIFI:
                resId = R.drawable.scan_item_wifi;
                break;

            case HACK:
                resId = R.drawable.scan_item_c;
                break;
        }
        typeIcon.setImageResource(resId);
    }

    private void startMainAnimation() {
        // Loops at half speed, independent of the progress animator, until paused.
        mainAnimation.playAnimation();
        mainAnimation.loop(true);
        mainAnimation.setSpeed(0.5f);
    }

    private void onProgressUpdate(ValueAnimator animation) {
        // Truncates the float: 20.7 becomes 20. Every frame in [20, 21) reports 20, so a stage
        // branch below can run on several consecutive frames.
        int percent = (int) ((float) animation.getAnimatedValue());

        percentText.setText(MessageFormat.format("{0}", percent));
        updateItemsForProgress(itemLabels, percent);
    }

    private void updateItemsForProgress(String[] labels, int percent) {
        LottieAnimationView[] animations = {firstStatusAnimation, secondStatusAnimation, thirdStatusAnimation, fourthStatusAnimation,};
        TextView[] texts = {firstItemText, secondItemText, thirdItemText, fourthItemText,};

        for (int i = 0; i < animations.length; i++) {
            // Rows at index visibleCount and above are hidden on every update; with visibleCount 1
            // only the first row shows.
            animations[i].setVisibility(i < visibleCount ? View.VISIBLE : View.GONE);
            texts[i].setVisibility(i < visibleCount ? View.VISIBLE : View.GONE);
        }

        // ЭТАП 1: 0% — первый item started
        if (percent == 0) {
            // At 0 all four status animations are set to loop as the in-progress state.
            if (labels[0] != null) {
                firstItemText.setText(labels[0]);

                firstStatusAnimation.loop(true);
                secondStatusAnimation.loop(true);
                thirdStatusAnimation.loop(true);
                fourthStatusAnimation.loop(true);

            }
        }

        // ЭТАП 2: 20% — второй item started
        else if (percent == 20) {
            // Each later stage sets its own label and swaps the previous row's status to the done
            // animation, played once: the first row at 20, the second at 45, the third at 85. They
            // run only when that stage's label exists, so for HACK only the 95 branch marks
            // anything done.
            if (labels[1] != null) {
                secondItemText.setText(labels[1]);

                firstStatusAnimation.setAnimation(R.raw.done_animation);
                firstStatusAnimation.playAnimation();
                firstStatusAnimation.loop(false);
            }
        }

        // ЭТАП 3: 45% — третий item started
        else if (percent == 45) {
            if (labels[2] != null) {
                thirdItemText.setText(labels[2]);
                secondStatusAnimation.setAnimation(R.raw.done_animation);
                secondStatusAnimation.playAnimation();
                secondStatusAnimation.loop(false);
            }
        }

        // ЭТАП 4: 85% — четвёртый item started
        else if (percent == 85) {
            if (labels[3] != null) {
                fourthItemText.setText(labels[3]);
                thirdStatusAnimation.setAnimation(R.raw.done_animation);
                thirdStatusAnimation.playAnimation();
                thirdStatusAnimation.loop(false);
            }
        }

        // ЭТАП 5: 95% — завершение
        else if (percent == 95 && visibleCount > 0) {
            // Marks the last visible row done: index 3 with four labels, index 0 for HACK's single
            // label; skipped when visibleCount is 0.
            animations[visibleCount - 1].setAnimation(R.raw.done_animation);
            animations[visibleCount - 1].playAnimation();
            animations[visibleCount - 1].loop(false);
        }
    }

    private void openResult() {
        if (getMainActivity() != null) {
            PostbackTracker.INSTANCE.onSessionStart(getMainActivity());
            // Non-empty breach results go to showCachedResults; otherwise the result screen is
            // opened by type ordinal and step index.
            if (cachedItems == null || cachedItems.isEmpty()) {
                getMainActivity().openScanResult(getScanType().ordinal(), !afterRewarded, getStepIndex());
            } else {
                getMainActivity().showCachedResults(cachedItems, !afterRewarded);
            }
        }
    }

    private int getStepIndex() {
        // Falls back to step 0 when the arguments, the "params" bundle or the key is missing.
        if (getArguments() == null) return 0;

        Bundle params = getArguments().getBundle("params");
        if (params == null) return 0;

        return params.getInt(PARAM_STEP, 0);
    }

    private void startCpuAction() {

        TerraSdk.getInstance().getServiceProvider().getCoolSource().startCpuOptimization();
    }

    private void startBatteryAction() {

        Bundle args = requireArguments().getBundle("params");
        // Precondition: "params" must be present. A missing or empty mode becomes "normal"; a mode
        // matching none of the three cases starts nothing.
        String modeId = args.getString("mode");
        if (modeId == null || modeId.isEmpty()) {
            modeId = "normal";
        }

        EnergyManager energyManager =  TerraSdk.getInstance().getServiceProvider().getEnergyManager();
        switch (modeId){
            case "ultra":
                energyManager.runUltraOptimization();
                break;
            case "normal":
                energyManager.runNormalOptimization();
                break;
            case "extreme":
                energyManager.runExtremeOptimization();
                break;
        }
    }

    private void startCleanAction() {

        TerraSdk.getInstance().getServiceProvider().getJunkManager().startScan(new NoOpCallback());
    }

    private void startMemoryOptimization() {

        TerraSdk.getInstance().getServiceProvider().getBoostSource().startMemoryOptimization();
    }

    private void onItemsLoaded(ArrayList items, Throwable throwable) {
        if (items != null) {
            // A null list leaves any earlier cache in place; the throwable is not used, so a
            // failed check falls back to the regular result screen.
            cachedItems = items;
        }

    }

    private void startEmailCheck() {
        Bundle args = requireArguments().getBundle("params");
        String email = args.getString("email");
        TerraSdk.getInstance().getServiceProvider().getBreachApi();
        // An invalid email skips the request, leaving cachedItems null so openResult shows the
        // regular result.
        if (BreachApiClient.isValidEmail(email)) {
            // The request runs on the io scheduler and its result is delivered on the main thread,
            // where onItemsLoaded writes cachedItems for openResult; keeping it in subscription
            // lets onDestroyView dispose it.
            subscription = TerraSdk.getInstance().getServiceProvider().getBreachApi().checkBreaches(email).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onItemsLoaded);
        }
    }

}
