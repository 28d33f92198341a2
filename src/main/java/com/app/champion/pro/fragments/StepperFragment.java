/*
 * Runs one timed step of an optimization flow for the category stored in the "id" argument. A
 * 0-to-99 count lasting 9000 ms drives a percent label and three checklist rows, while an
 * interstitial is requested at the same time. Step index, step count and launch source (push,
 * widget or none) come from the "params" bundle, with config and progress-manager fallbacks. These
 * values feed the title, button texts, analytics events and the final onStepFinished call on the
 * main activity. When progress ends, the category's work runs only on the last step; completion is
 * reported when the ad is ready, when it fails, or at once if the ads manager reports consent. A
 * back press pauses everything behind a cancel dialog, and pause, resume and onDestroyView stop or
 * release the animator, the advice handler and the dialog.
 */
package com.app.champion.pro.fragments;

import app.analytics.TerraSdk;
import app.cleaner.OptimizationType;
import app.features.ConfigReader;
import app.features.DialogHelper;
import app.features.InterstitialCounter;
import app.features.NoOpCallback;
import app.prefs.PostbackTracker;
import app.prefs.AppPrefs;
import app.prefs.UserPrefs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import handlers.BackPressHandler;

import com.airbnb.lottie.LottieAnimationView;
import com.app.champion.pro.R;
import com.app.champion.pro.navigation.BaseFragment;
import com.app.champion.pro.navigation.TransitionOptions;
import com.app.champion.pro.utils.TypeWriterView;
import com.lanbelix.sdk.ads.InterstitialAdController;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements BackPressHandler so back presses reach this fragment; each press is consumed and
 * answered through the cancel dialog.
 */
public class StepperFragment extends BaseFragment implements BackPressHandler {
    LottieAnimationView firstIconView;
    LottieAnimationView centerAnimView;
    TextView titleText;
    ImageView iconImage;
    TextView firstButtonText;
    TextView secondButtonText;
    TextView thirdButtonText;
    TextView percentText;

    TextView subtitleText;
    ImageView backgroundImage;

    LottieAnimationView mainAnimView;
    LottieAnimationView secondIconView;
    LottieAnimationView thirdIconView;
    LottieAnimationView fourthIconView;
    TextView stepText;
    ImageView arrowImage;
    TypeWriterView typeWriterView;

    /**
     * Set in onViewCreated before the progress animator starts, because the animator's end
     * listener runs it.
     */
    private Runnable onStepDoneCallback;
    /**
     * Texts for the three checklist rows, loaded once per view; if the array is short,
     * getButtonTextAt leaves the missing rows blank.
     */
    private String[] buttonTexts;
    private ValueAnimator progressAnimator;
    /**
     * Holds the dialog only while the cancel dialog is showing; the dismiss listener clears it,
     * and onResume checks it before restarting animations.
     */
    private AlertDialog dialog;
    /**
     * Read from "after_rewarded_argument" (false when absent) and passed inverted to
     * onStepFinished.
     */
    private boolean afterRewarded;

    /**
     * Created only when ConfigReader.isTbrcEnabled() is true, replaced by startAdviceRotation and
     * cleared in onDestroyView, so every use checks it for null.
     */
    private Handler handler;
    private Runnable adviceRunnable;

    /**
     * Maps a category to the header icon; FASTCLEAN and any category not listed fall through to
     * the CPU icon.
     */
    private void setIconForType(OptimizationType category) {
        int iconRes;
        switch (category) {
            case DA:
                iconRes = R.drawable.ic_market;
                break;
            case BATTERY:
                iconRes = R.drawable.ic_battery;
                break;
            case WIFI:
                iconRes = R.drawable.ic_wifi;
                break;
            case MEMORY:
                iconRes = R.drawable.ic_memory;
                break;
            case HACK:
                iconRes = R.drawable.ic_hack;
                break;
            case CLEAN:
                iconRes = R.drawable.ic_clean;
                break;
            case CPU:
            default:
                iconRes = R.drawable.ic_cpu;
                break;
        }
        iconImage.setImageResource(iconRes);
    }

    /**
     * Loops the center animation at half speed until it is paused; configureForType sets its
     * resource first.
     */
    private void startLottieAnimation() {
        mainAnimView.playAnimation();
        mainAnimView.loop(true);
        mainAnimView.setSpeed(0.5f); // Установка скорости воспроизведения
    }

    /**
     * Zero-based step index. Without arguments it is 0, and without a "params" bundle it is the
     * progress manager's saved progress for this category. With params, push and widget launches
     * default a missing "step" key to 0, while other sources default it to the saved progress.
     * Example: with saved progress 2 and no "step" key, source "widget" gives 0 and source "none"
     * gives 2.
     */
    private int getCurrentStep() {
        if (getArguments() == null) return 0;

        int defaultStep = TerraSdk.getInstance().getProgressManager().getFeatureProgress(getOptimizationType());

        Bundle paramsBundle = getArguments().getBundle("params");
        if (paramsBundle == null) return defaultStep;

        String source = getSource();
        switch (source) {
            case "push":
            case "widget":
                return paramsBundle.getInt("step", 0);
            default:
                return paramsBundle.getInt("step", defaultStep);
        }
    }

    /**
     * Total step count from params "max_step"; it falls back to ConfigReader.getAnrcCount() when
     * the arguments, the params bundle or the key is missing.
     */
    private int getMaxStep() {
        if (getArguments() == null) return ConfigReader.getAnrcCount();

        Bundle paramsBundle = getArguments().getBundle("params");
        if (paramsBundle == null) return ConfigReader.getAnrcCount();

        return paramsBundle.getInt("max_step", ConfigReader.getAnrcCount());
    }

    @Override
    public TransitionOptions createTransitionOptions() {
        return new TransitionOptions(true, UserPrefs.getInstance().isPaid(), false, false);
    }

    @Override
    public boolean onBackPressed() {
        showCancelDialog();
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stepper, container, false);

        mainAnimView = view.findViewById(R.id.lav_center);
        iconImage = view.findViewById(R.id.iv_name);
        percentText = view.findViewById(R.id.tv_percent);
        backgroundImage = view.findViewById(R.id.sheet_header);
        titleText = view.findViewById(R.id.tv_title);
        firstButtonText = view.findViewById(R.id.tv_button_one_text);
        secondButtonText = view.findViewById(R.id.tv_button_two_text);
        thirdButtonText = view.findViewById(R.id.tv_button_three_text);
        subtitleText = view.findViewById(R.id.tb_subtitle);
        firstIconView = view.findViewById(R.id.lav_icon_one);
        secondIconView = view.findViewById(R.id.lav_icon_two);
        thirdIconView = view.findViewById(R.id.lav_icon_three);
        fourthIconView = view.findViewById(R.id.lav_icon_four);
        stepText = view.findViewById(R.id.tv_step);
        centerAnimView = view.findViewById(R.id.tbrc_gif);
        arrowImage = view.findViewById(R.id.arrow);
        typeWriterView = view.findViewById(R.id.typewriter_text);
        arrowImage.setVisibility(View.GONE);
        typeWriterView.setVisibility(View.GONE);
        centerAnimView.setVisibility(View.VISIBLE);
        // setTitleText replaces this text right away. Categories with no name in getScreenTitle end
        // up with an empty title.
        titleText.setText(getLocalizedString("optimization_string"));
        setTitleText();
        buttonTexts = loadButtonTexts();

        // Written on every view creation; apply() saves asynchronously.
        requireActivity().getSharedPreferences("pnc_prefs", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("pnc_action_used", true)
                .apply();

        Bundle bundle = new Bundle();
        bundle.putString("actionName", getActionKey());
        bundle.putInt("step", getCurrentStep());
        bundle.putInt("maxStep", getMaxStep());
        return view;
    }

    @Override
    public void onDestroyView() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (adviceRunnable != null) {
            adviceRunnable = null;
        }

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        getMainActivity().getAdsManager().getInterstitialLoader().removeListener();

        // Listeners are removed before cancel() because cancel() also invokes onAnimationEnd,
        // which would mark progress finished and run the step callback during teardown.
        if (progressAnimator != null) {
            progressAnimator.removeAllListeners();
            progressAnimator.cancel();
            progressAnimator = null;
        }
        super.onDestroyView();
    }

    /**
     * Wall-clock time of the last pause, passed to isSessionExpired on resume.
     */
    private long pausedTimeMillis;

    @Override
    public void onPause() {
        pausedTimeMillis = System.currentTimeMillis();
        pauseAnimations();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getMainActivity().isSessionExpired(pausedTimeMillis)) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        else if (dialog == null) {
            if (progressAnimator != null && mainAnimView != null) {
                resumeAnimations();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The intro arrow and rotating advice start one second after the view is created, and only
        // when this feature is enabled. Posted on the handler that onDestroyView clears.
        if (ConfigReader.isTbrcEnabled()) {
            handler = new Handler();
            handler.postDelayed(this::startIntroAnimation, 1000L);

            typeWriterView.setOnAnimationChangeListener(new TypeWriterView.TypeWriterListener() {
                @Override
                public void onCharacterTyped() {
                    // Posted so that scrolling uses the layout after the new character has been
                    // placed.
                    typeWriterView.post(this::scrollToBottom);
                }

                private void scrollToBottom() {
                    if (typeWriterView.getLayout() != null) {
                        // The top of the line past the last one is the bottom edge of the text;
                        // subtracting the view height gives the offset that shows the last line.
                        // Example: 5 lines of 40 px in a 120 px view gives 200 - 120 = 80. Text
                        // shorter than the view gives a negative value, which is clamped to 0.
                        int scrollAmount = typeWriterView.getLayout().getLineTop(typeWriterView.getLineCount()) - typeWriterView.getHeight();
                        typeWriterView.scrollTo(0, Math.max(scrollAmount, 0));
                    }
                }

                @Override
                public void onTypingFinished() {
                }
            });

        }

        afterRewarded = requireArguments().getBoolean("after_rewarded_argument");

        OptimizationType type = getOptimizationType();
        Runnable actionToRun;
        // Only CPU, CLEAN and MEMORY do real work; BATTERY and every other category get an empty
        // action. runAfterStep calls the chosen action later, and only on the last step.
        switch (type) {
            case CPU:
                actionToRun = this::runCpuOptimization;
                break;
            case CLEAN:
                actionToRun = this::runCleanOptimization;
                break;
            case BATTERY:
                actionToRun = this::doNothingBattery;
                break;
            case MEMORY:
                actionToRun = this::runMemoryOptimization;
                break;
            default:
                actionToRun = StepperFragment::doNothing;
                break;
        }

        Bundle bundle = new Bundle();
        bundle.putString("actionName", getActionKey());
        bundle.putInt("step", getCurrentStep());
        bundle.putInt("maxStep", getMaxStep());

        // Assigned before startProgressAnimation because the end listener calls it; if it were
        // still null when progress ends, the call would throw.
        onStepDoneCallback = () -> runAfterStep(type, actionToRun);

        startProgressAnimation();

        // The step label is shown only once the current step reaches a config threshold: readSiarc
        // for direct launches, readSiorc for push or widget. INVISIBLE keeps its layout space.
        // Example: step 2 with threshold 1 is visible and reads "Шаг 3 из N".
        if (getSource().equals("none")) {
            stepText.setVisibility(getCurrentStep() >= ConfigReader.readSiarc() ? View.VISIBLE : View.INVISIBLE);
        } else {
            stepText.setVisibility(getCurrentStep() >= ConfigReader.readSiorc() ? View.VISIBLE : View.INVISIBLE);
        }
        stepText.setText("Шаг " + (getCurrentStep() + 1) + " из " + getMaxStep());
        configureForType(type);
    }

    /**
     * Runs one second after view creation through the handler; it reveals the arrow and typewriter
     * and starts the advice loop.
     */
    private void startIntroAnimation() {
        arrowImage.setVisibility(View.VISIBLE);
        typeWriterView.setVisibility(View.VISIBLE);

        slideInArrow();
        startAdviceRotation();
    }

    private void slideInArrow() {
        // Slides the arrow from 100 px left to 5 px right of its position over 500 ms. Fill-after
        // is not set, so the arrow returns to its layout position when the animation ends.
        TranslateAnimation slideIn = new TranslateAnimation(
                -100, 5, // fromXDelta, toXDelta
                0, 0 // fromYDelta, toYDelta (начальная и конечная позиция по Y не изменяются)
        );

        slideIn.setDuration(500);
        arrowImage.startAnimation(slideIn);
    }

    private void runCpuOptimization() {
        TerraSdk.getInstance().getServiceProvider().getCoolSource().startCpuOptimization();
    }

    private void runCleanOptimization() {
        TerraSdk.getInstance().getServiceProvider().getJunkManager().startScan(new NoOpCallback());
    }

    private void runMemoryOptimization() {
        TerraSdk.getInstance().getServiceProvider().getBoostSource().startMemoryOptimization();
    }

    /**
     * In-memory copy of the advice indexes already shown, mirrored to AppPrefs as a JSON array
     * string; it is loaded from prefs only while empty.
     */
    List usedAdviceIndexes = new ArrayList();

    /**
     * Each call increments the persisted advice counter. When the new value modulo 5 is 1 (1, 6,
     * 11, ...), the fixed icon advice is returned, so it appears first and then on every fifth
     * call. Other calls pick a random entry not yet shown. Example: stored 5 becomes 6 and yields
     * the icon advice; stored 6 becomes 7 and yields a random one.
     */
    private String getNextAdviceText() {
        if (getActivity() != null) {
            int adviceStep = AppPrefs.getAdviceStep(getActivity());
            AppPrefs.setAdviceStep(getActivity(), ++adviceStep);

            if (adviceStep % 5 == 1) {
                return getLocalizedString("advice_when_you_see_icon");
            } else {
                String[] advicesArray = getLocalizedArray("advices_array");
                // advices_array must have at least one entry, because nextInt(0) throws
                // IllegalArgumentException.
                int randomAdviceIndex = new Random().nextInt(advicesArray.length);
                try {
                    if (usedAdviceIndexes.isEmpty()) {
                        JSONArray jsonArray = new JSONArray(AppPrefs.getUsedAdviceIndexes(getActivity()));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            usedAdviceIndexes.add((Integer) jsonArray.get(i));
                        }
                    }

                    // Once every index has been used (a longer list stored under another language counts
                    // too), the list and the stored copy are cleared.
                    // This keeps the loop below from spinning with no free index.
                    if (usedAdviceIndexes.size() >= advicesArray.length) {
                        usedAdviceIndexes.clear();
                        AppPrefs.setUsedAdviceIndexes(getActivity(), new JSONArray(usedAdviceIndexes).toString());
                    }

                    Log.e("advice_issue", "mListUsed = " + usedAdviceIndexes);
                    Log.e("advice_issue", "randomAdviceIndex = " + randomAdviceIndex);
                    // Redraws until the index is unused. After the reset above, the list has fewer
                    // entries than the array length, so at least one index is free. Example:
                    // length 4 with [0,2,3] stored redraws until it gets 1 and stores [0,2,3,1];
                    // the next call then clears the list.
                    while (containsAdvice(randomAdviceIndex, usedAdviceIndexes)) {
                        randomAdviceIndex = new Random().nextInt(advicesArray.length);
                        Log.e("advice_issue", "randomAdviceIndex = " + randomAdviceIndex);
                    }
                    usedAdviceIndexes.add(randomAdviceIndex);
                    AppPrefs.setUsedAdviceIndexes(getActivity(), new JSONArray(usedAdviceIndexes).toString());

                    return advicesArray[randomAdviceIndex];
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return advicesArray[0];
            }
        }
        // Without an attached activity, the counter is left unchanged and the icon advice is
        // returned.
        return getLocalizedString("advice_when_you_see_icon");
    }

    /**
     * Compares with Integer.equals, so separately boxed numbers with the same value still match.
     */
    private boolean containsAdvice(Integer adviceIndex, List<Integer> usedAdviceIndexes) {
        for (Integer index : usedAdviceIndexes) {
            if (index.equals(adviceIndex)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports the action after every step, but runs the category's work only on the last step.
     * Example: zero-based step 2 with max 3 gives 3 == 3, so the work runs; step 1 gives 2, so it
     * does not.
     */
    private void runAfterStep(OptimizationType type, Runnable successCallback) {
        type.reportAction();

        int step = getCurrentStep() + 1;
        if (step == getMaxStep()) {
            successCallback.run();
        }
    }

    private static void doNothing() {
    }

    private void doNothingBattery() {
    }

    /**
     * Restarts the 0-to-99 count over 9000 ms. Cancelling a previous animator also fires that
     * animator's end listener, which runs the step callback. The loader is told progress is
     * unfinished right after start, and then the interstitial is requested, so the ad and the
     * progress run in parallel.
     */
    private void startProgressAnimation() {
        Bundle bundle = new Bundle();
        bundle.putString("actionName", getActionKey());
        bundle.putInt("step", getCurrentStep());
        bundle.putInt("maxStep", getMaxStep());

        if (progressAnimator != null) {
            progressAnimator.cancel();
        }

        progressAnimator = ValueAnimator.ofFloat(0f, 99f);
        progressAnimator.addUpdateListener(this::onProgressUpdate);
        progressAnimator.setDuration(9000);
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                getMainActivity().getAdsManager().getInterstitialLoader().setAnimationProgressFinished(true);
                onStepDoneCallback.run();
            }
        });
        progressAnimator.start();

        getMainActivity().getAdsManager().getInterstitialLoader().setAnimationProgressFinished(false);
        showInterstitialAd();
    }

    /**
     * The "id" argument must hold an OptimizationType; requireArguments throws
     * IllegalStateException when the arguments are missing.
     */
    private OptimizationType getOptimizationType() {
        return (OptimizationType) requireArguments().getSerializable("id");
    }

    /**
     * Shows an advice at once and re-posts itself every 5000 ms on the new handler; the chain ends
     * when pauseAnimations removes it or onDestroyView clears the handler.
     */
    private void startAdviceRotation() {
        handler = new Handler();
        adviceRunnable = new Runnable() {
            @Override
            public void run() {
                typeWriterView.startAnimation(getNextAdviceText());
                handler.postDelayed(this, 5000);
            }
        };
        handler.post(adviceRunnable);
    }

    /**
     * Marks the interstitial as cancelled before leaving for the main screen.
     */
    private void onStopClicked() {
        getMainActivity().getAdsManager().getInterstitialLoader().setInterCancelled();
        getMainActivity().postNavigateToMainScreen();
    }

    /**
     * Reposting adviceRunnable shows a fresh advice at once and restarts the 5-second cycle that
     * pauseAnimations removed.
     */
    private void resumeAnimations() {
        if (progressAnimator != null) {
            progressAnimator.resume();
        }
        if (mainAnimView != null) {
            mainAnimView.resumeAnimation();
        }
        if (handler != null) {
            handler.post(adviceRunnable);
        }
        firstIconView.resumeAnimation();
        secondIconView.resumeAnimation();
        thirdIconView.resumeAnimation();
        fourthIconView.resumeAnimation();
    }

    /**
     * The four checklist icons are used without null checks, so this and resumeAnimations need
     * onCreateView to have run.
     */
    private void pauseAnimations() {
        if (progressAnimator != null) {
            progressAnimator.pause();
        }
        if (mainAnimView != null) {
            mainAnimView.pauseAnimation();
        }
        if (handler != null) {
            handler.removeCallbacks(adviceRunnable);
        }
        firstIconView.pauseAnimation();
        secondIconView.pauseAnimation();
        thirdIconView.pauseAnimation();
        fourthIconView.pauseAnimation();
    }

    /**
     * Does nothing unless progress is running. Otherwise it pauses everything before showing the
     * dialog; cancel and the last callback resume the animations, and stop goes to onStopClicked.
     */
    private void showCancelDialog() {
        if (progressAnimator == null || !progressAnimator.isRunning()) {
            return;
        }


        pauseAnimations();

        dialog = DialogHelper.showDialog(
                requireActivity(),
                getLocalizedString("phone_optimization_in_progress"),
                getLocalizedString("cancel"),
                this::resumeAnimations,
                getLocalizedString("stop"),
                this::onStopClicked,
                this::resumeAnimations
        );

        dialog.setOnDismissListener(this::onProgressDismissed);
    }

    /**
     * Clearing the field lets onResume resume the animations again.
     */
    private void onProgressDismissed(DialogInterface dialogInterface) {
        if (dialog != null) {
            dialog = null;
        }
    }

    /**
     * Chooses the center animation per category, using default_optimization for any category not
     * listed, then sets the icon and starts the loop.
     */
    private void configureForType(OptimizationType category) {
        // Анимация по типу оптимизации
        int animRes = R.raw.optimization;
        switch (category) {
            case BATTERY:
            case WIFI:
                animRes = R.raw.fast_optimization;
                break;
            case MEMORY:
            case HACK:
                animRes = R.raw.lottie_expired;
                break;
            case CLEAN:
            case CPU:
                animRes = R.raw.optimization;
                break;
            case DA:
                animRes = R.raw.fast_clean;
                break;
            default:
                animRes = R.raw.default_optimization;
                break;
        }

        setIconForType(category);

        mainAnimView.setAnimation(animRes);

        startLottieAnimation();
    }

    @Override
    public String getScreenTitle() {
        String title = "";
        switch (getOptimizationType()) {
            case BATTERY:
                title = getLocalizedString("stepper_energy_saving_string");
                break;
            case CPU:
                title = getLocalizedString("stepper_cooling_cpu_string");
                break;
            case CLEAN:
                title = getLocalizedString("stepper_system_clean_string");
                break;
            case MEMORY:
                title = getLocalizedString("stepper_optimization_string");
                break;
            case FASTCLEAN:
                title = getLocalizedString("stepper_fast_clean_string");
                break;
        }
        return title;
    }

    private void setTitleText() {
        titleText.setText(getScreenTitle());
    }

    private void onProgressUpdate(ValueAnimator animation) {
        // The animated Float is truncated, so 19.9 shows as 19. The animator ends at 99; 100
        // appears only from the ad callbacks.
        int value = (int) (float) animation.getAnimatedValue();

        percentText.setText(MessageFormat.format("{0}", value));

        updateAnimationsForProgress(buttonTexts, value);
    }

    /**
     * Stages match exact integers, so a stage runs on every frame whose truncated value equals it
     * and may run several times in a row. At 0 all icons loop. At 20, 45 and 85 the first, second
     * and third icons switch to a one-shot check animation, and the next row's text is set at 20
     * and 45. The fourth icon keeps looping.
     */
    private void updateAnimationsForProgress(String[] buttonTexts, int progress) {
        switch (progress) {
            case 0:
                firstButtonText.setText(getButtonTextAt(buttonTexts, 0));
                firstIconView.loop(true);
                secondIconView.loop(true);
                thirdIconView.loop(true);
                fourthIconView.loop(true);
                break;
            case 20:
                secondButtonText.setText(getButtonTextAt(buttonTexts, 1));
                firstIconView.setAnimation(R.raw.check_2);
                firstIconView.playAnimation();
                firstIconView.loop(false);
                break;
            case 45:
                thirdButtonText.setText(getButtonTextAt(buttonTexts, 2));
                secondIconView.setAnimation(R.raw.check_2);
                secondIconView.playAnimation();
                secondIconView.loop(false);
                break;
            case 85:
                thirdIconView.setAnimation(R.raw.check_2);
                thirdIconView.playAnimation();
                thirdIconView.loop(false);
                break;
        }

    }

    /**
     * Returns an empty string when the array is too short; for example, a two-item array at index
     * 2 gives "".
     */
    private String getButtonTextAt(String[] buttonTexts, int index) {
        if (buttonTexts.length > index) {
            return buttonTexts[index];
        }
        return "";
    }

    private String getActionKey() {
        return getOptimizationType().getLabel();
    }

    private String[] loadButtonTexts() {
        // The key combines the category label with the one-based step. Example: label L at step
        // index 1 gives "stepper_L_button_2".
        String key = "stepper_" + getActionKey() + "_button_" + (getCurrentStep() + 1);
        String[] buttonTexts = getLocalizedArray(key);
        // An empty array leaves the layout's own texts in place.
        if (buttonTexts.length > 0) {
            firstButtonText.setText(getButtonTextAt(buttonTexts, 0));
            secondButtonText.setText(getButtonTextAt(buttonTexts, 1));
            thirdButtonText.setText(getButtonTextAt(buttonTexts, 2));
        }
        return buttonTexts;
    }

    private void showInterstitialAd() {
        Bundle bundle = new Bundle();
        bundle.putString("actionName", getActionKey());
        bundle.putInt("step", getCurrentStep());
        bundle.putInt("maxStep", getMaxStep());

        // If the ads manager reports consent, the step completes at once with no interstitial.
        // Otherwise completion waits for the ad to be ready or to fail. The 9000 passed matches
        // the progress duration.
        if (getMainActivity().getAdsManager().hasConsent()) {
            onStepComplete();
        } else {
            getMainActivity().getAdsManager().getInterstitialLoader().showInterstitial(
                    true,
                    new InterstitialAdController.InterstitialListener() {
                        @Override
                        public void onAdReadyToShow() {
                            // Sets the label to 100 because the animator stops at 99.
                            percentText.setText("100");
                            getMainActivity().markAdShown();
                            onStepComplete();

                            InterstitialCounter.getInstance(getMainActivity()).incrementAdCounter();
                        }

                        @Override
                        public void onAdShowed() {

                        }

                        @Override
                        public void onAdClosed() {

                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            percentText.setText("100");
                            reportAdError(errorCode, errorMessage);
                            onStepComplete();
                        }
                    },
                    9000L
            );
        }
    }

    /**
     * The event name depends on the source, the step is sent one-based, and the error message is
     * cut to 10 characters. Example: "Network timeout" is sent as "Network ti".
     */
    private void reportAdError(int errorCode, String errorMessage) {
        String eventName;
        switch (getSource()) {
            case "push":
                eventName = "show_push_inter_error";
                break;
            case "widget":
                eventName = "show_widget_inter_error";
                break;
            default:
                eventName = "show_inter_error";
                break;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("step", getCurrentStep() + 1);
        bundle.putInt("total_step", getMaxStep());
        bundle.putInt("error_code", errorCode);
        bundle.putString("error_message", errorMessage.substring(0, Math.min(10, errorMessage.length())));

        TerraSdk.getInstance().getEventSender().logEvent(eventName, bundle);
    }

    private void onStepComplete() {
        // Skipped when no main activity is available. The step is sent zero-based, and the second
        // flag is the inverse of afterRewarded.
        if (getMainActivity() != null) {
            PostbackTracker.INSTANCE.onSessionStart(getMainActivity());

            sendStepEvent();

            getMainActivity().onStepFinished(
                    getOptimizationType().ordinal(),
                    !afterRewarded,
                    getCurrentStep(),
                    getMaxStep(),
                    getSource()
            );
        }
    }

    /**
     * Launch source from params "is_push_or_widget"; it is "none" when the arguments, the params
     * bundle or the key is missing.
     */
    private String getSource() {
        if (getArguments() == null) return "none";

        Bundle paramsBundle = getArguments().getBundle("params");
        if (paramsBundle == null) return "none";

        return paramsBundle.getString("is_push_or_widget", "none");
    }

    /**
     * Logs step completion with a one-based step; direct launches attach readSiarc, and push and
     * widget launches attach readSiorc.
     */
    private void sendStepEvent() {
        Bundle bundle = new Bundle();
        bundle.putInt("step", getCurrentStep() + 1);
        bundle.putInt("total_step", getMaxStep());
        if ("none".equals(getSource())) {
            bundle.putInt("siarc", ConfigReader.readSiarc());
        } else {
            bundle.putInt("siorc", ConfigReader.readSiorc());
        }

        TerraSdk.getInstance().getEventSender().logEvent(buildStepperEventName(), bundle);
    }

    /**
     * Joins a source prefix, a category segment and "stepper". Example: push with CLEAN gives
     * "push_clear_sys_stepper", while a direct WIFI launch gives just "stepper".
     */
    private String buildStepperEventName() {
        String prefix = "";
        // Определяем префикс из источника
        switch (getSource()) {
            case "push":
                prefix = "push_";
                break;
            case "widget":
                prefix = "widget_";
                break;
            case "none":
                // Без префикса
                break;
            default:
                break;
        }

        // Добавляем категорию оптимизации
        switch (getOptimizationType()) {
            case BATTERY:
                prefix += "battery_";
                break;
            case CLEAN:
                prefix += "clear_sys_";
                break;
            case FASTCLEAN:
                prefix += "fast_";
                break;
            case MEMORY:
                prefix += "optimize_";
                break;
            case DA:
                prefix+= "da_";
                break;
            case CPU:
                prefix += "cooling_";
                break;
            default:
                // Без категории
                break;
        }

        return prefix + "stepper";
    }
}
