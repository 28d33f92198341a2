/*
 * Runs a timed startup screen: a looping main animation, a percentage counter driven by a 9000 ms
 * ValueAnimator, and checklist steps that tick at fixed percentages, with the checklist views
 * shown only to paid users. onViewCreated starts the ad flow, the progress animator and the main
 * animation together. Without consent the flow waits for interstitial callbacks; either way it
 * reaches scheduleFinish, which runs finishStart 100 ms later to log and open the next screen.
 * When the Tbrc flag is on, an arrow slides in after one second and a typewriter shows advice
 * every 5 seconds, picking unseen indexes kept as a JSON array in AppPrefs. The pause, resume and
 * destroy callbacks stop and restart the animators and the shared tick handler.
 */
package com.app.champion.pro.fragments;

import app.analytics.TerraSdk;

import app.prefs.UserPrefs;
import app.prefs.PostbackTracker;
import app.prefs.AppPrefs;

import app.features.ConfigReader;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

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

public class StartActionFragment extends BaseFragment implements BackPressHandler {
    /**
     * onResume only resumes the animations while this is null, and dismisses it when the session
     * has expired.
     */
    private AlertDialog loadingDialog;


    LottieAnimationView mainAnimation;
    ImageView iconImage;
    TextView percentText;
    ImageView infoIcon;
    TextView statusText;
    TextView textStep0;
    TextView textStep1;
    TextView textStep2;
    TextView textStep3;
    TextView textStep4;
    LottieAnimationView lottieStep1;
    LottieAnimationView lottieStep2;
    LottieAnimationView lottieStep3;
    LottieAnimationView lottieStep4;
    LottieAnimationView lottieStep5;
    ImageView arrowImage;
    TypeWriterView typeWriter;
    /**
     * Shared by the delayed reveal and the advice ticker; startTicker replaces it with a new
     * Handler, and onDestroyView clears whichever one is current.
     */
    Handler tickHandler;
    Runnable tickRunnable;
    /**
     * Localized step labels; updateProgressSteps reads indexes 0 to 4 through safeTextAt.
     */
    private String[] startTexts;
    /**
     * Indexes into advices_array already shown, loaded from AppPrefs on the first pick while empty
     * and written back after every change.
     */
    List usedAdviceIds = new ArrayList<>();
    /**
     * Set in onCreateView and used as the base for both latency events.
     */
    long startTime;

    private ValueAnimator progressAnimator;
    /**
     * Wall-clock time of the last onPause, handed to isSessionExpired on resume.
     */
    private long pauseTime;

    @Override
    public TransitionOptions createTransitionOptions() {
        return new TransitionOptions(true, false, false, false);
    }

    @Override
    public boolean onBackPressed() {
        // Reports every back press as handled and does nothing else with it.
        return true;
    }

    @Override
    public String getScreenTitle() {
        return getLocalizedString("scanning");
    }


    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        View view = layoutInflater.inflate(R.layout.display_fragment_start_action, container, false);
        mainAnimation = view.findViewById(R.id.mainAnimation);
        iconImage = view.findViewById(R.id.iconImage);
        percentText = view.findViewById(R.id.percentText);
        infoIcon = view.findViewById(R.id.infoIcon);
        statusText = view.findViewById(R.id.statusText);
        textStep0 = view.findViewById(R.id.textStep0);
        textStep1 = view.findViewById(R.id.textStep1);
        textStep2 = view.findViewById(R.id.textStep2);
        textStep3 = view.findViewById(R.id.textStep3);
        textStep4 = view.findViewById(R.id.textStep4);
        lottieStep1 = view.findViewById(R.id.lottieStep1);
        lottieStep2 = view.findViewById(R.id.lottieStep2);
        lottieStep3 = view.findViewById(R.id.lottieStep3);
        lottieStep4 = view.findViewById(R.id.lottieStep4);
        lottieStep5 = view.findViewById(R.id.lottieStep5);
        arrowImage = view.findViewById(R.id.arrowImage);
        typeWriter = view.findViewById(R.id.typeWriter);
        LottieAnimationView lottieStep6 = view.findViewById(R.id.lottieStep6);

        // The sixth step indicator is only toggled here and is not kept as a field.
        lottieStep6.setVisibility(UserPrefs.getInstance().isPaid() ? View.VISIBLE : View.GONE);
        mainAnimation.setVisibility(View.VISIBLE);
        // Step labels and indicators appear only for paid users; free users see the main
        // animation, the percentage and the status text.
        textStep0.setVisibility(UserPrefs.getInstance().isPaid() ? View.VISIBLE : View.GONE);
        textStep1.setVisibility(UserPrefs.getInstance().isPaid() ? View.VISIBLE : View.GONE);
        textStep2.setVisibility(UserPrefs.getInstance().isPaid() ? View.VISIBLE : View.GONE);
        textStep3.setVisibility(UserPrefs.getInstance().isPaid() ? View.VISIBLE : View.GONE);
        textStep4.setVisibility(UserPrefs.getInstance().isPaid() ? View.VISIBLE : View.GONE);
        lottieStep1.setVisibility(UserPrefs.getInstance().isPaid() ? View.VISIBLE : View.GONE);
        lottieStep2.setVisibility(UserPrefs.getInstance().isPaid() ? View.VISIBLE : View.GONE);
        lottieStep3.setVisibility(UserPrefs.getInstance().isPaid() ? View.VISIBLE : View.GONE);
        lottieStep4.setVisibility(UserPrefs.getInstance().isPaid() ? View.VISIBLE : View.GONE);
        lottieStep5.setVisibility(UserPrefs.getInstance().isPaid() ? View.VISIBLE : View.GONE);

        // Arrow and typewriter stay hidden until revealContent runs.
        arrowImage.setVisibility(View.GONE);
        typeWriter.setVisibility(View.GONE);
        updateStatusText();
        // loadStartTexts writes into the step views, so it has to come after the findViewById
        // calls.
        startTexts = loadStartTexts();
        startTime = System.currentTimeMillis();
        return view;
    }

    @Override
    public void onDestroyView() {
        if (tickHandler != null) {
            // Passing null removes every pending message, which drops both a pending reveal and
            // the next advice tick.
            tickHandler.removeCallbacksAndMessages(null);
            tickHandler = null;
        }
        if (tickRunnable != null) {
            tickRunnable = null;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        // Runs on every teardown, whether or not the interstitial already finished.
        getMainActivity().getAdsManager().getAppOpenLoader().setInterCancelled();
        if (progressAnimator != null) {
            // cancel() fires onAnimationEnd, so listeners are removed first to keep it from
            // marking progress finished after the view is gone.
            progressAnimator.removeAllListeners();
            progressAnimator.cancel();
            progressAnimator = null;
        }
        super.onDestroyView();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (ConfigReader.isTbrcEnabled()) {
            // Posted on the ticker's handler, so onDestroyView drops it with the ticks.
            tickHandler = new Handler();
            tickHandler.postDelayed(this::revealContent, 1000);
            typeWriter.setOnAnimationChangeListener(new TypeWriterView.TypeWriterListener() {
                @Override
                public void onCharacterTyped() {
                    // Posting waits for the new character to be laid out before measuring.
                    typeWriter.post(this::scrollToBottom);
                }

                // Keeps the last typed line in view
                private void scrollToBottom() {
                    if (typeWriter.getLayout() != null) {
                        // For example, text whose lines reach 300 px in a 200 px view scrolls by
                        // 100; when the text fits, the negative value is clamped to 0.
                        int scrollAmount = typeWriter.getLayout()
                                .getLineTop(typeWriter.getLineCount()) - typeWriter.getHeight();
                        typeWriter.scrollTo(0, Math.max(scrollAmount, 0));
                    }
                }

                @Override
                public void onTypingFinished() {
                }
            });
        }

        startAfterStartAd();
        startProgress();
        startMainAnimation();
    }

    private void startMainAnimation() {
        mainAnimation.setAnimation(R.raw.loading);
        playMainAnimation();
        showIcon();
    }

    private void startAfterStartAd() {

        // Logs the latency once on a process lifecycle event, unless the start flow has already moved on
        DefaultLifecycleObserver lifecycleObserver = new DefaultLifecycleObserver() {
            @Override
            public void onResume(@NonNull LifecycleOwner owner) {
                // Measured from the time onCreateView ran.
                long latency = System.currentTimeMillis() - startTime;
                Bundle bundle = new Bundle();
                bundle.putLong("latency", latency);
                TerraSdk.getInstance().getEventSender().logEvent("app_rsm_bf_start_completed", bundle);
                ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
            }
        };
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);
        // With consent no ad is shown and the screen finishes straight away.
        if (getMainActivity().getAdsManager().hasConsent()) {
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(lifecycleObserver);
            scheduleFinish();
        } else {
            getMainActivity().getAdsManager().getAppOpenLoader().showInterstitial(true, new InterstitialAdController.InterstitialListener() {
                @Override
                public void onAdReadyToShow() {
                    Log.e("inter_issue", "getAfterStartAdUtil: onBeforeAdShowed");
                    // Setting 100 here sticks, because onProgressUpdate keeps the larger of the
                    // shown and animated values.
                    percentText.setText("100");
                    getMainActivity().hideLoading();
                }

                @Override
                public void onAdShowed() {
                    ProcessLifecycleOwner.get().getLifecycle().removeObserver(lifecycleObserver);
                    scheduleFinish();
                }

                @Override
                public void onAdClosed() {
                    // finishStart makes the main animation invisible, so after onAdShowed has
                    // finished the screen this skips a second openNextScreen.
                    if (mainAnimation.getVisibility() == View.VISIBLE) {
                        ProcessLifecycleOwner.get().getLifecycle().removeObserver(lifecycleObserver);
                        scheduleFinish();
                    }
                }

                @Override
                public void onError(int errorCode, String message) {
                    // An ad error still completes the counter and finishes, so the screen never
                    // waits on a failed ad.
                    percentText.setText("100");
                    logInterError(errorCode, message);
                    ProcessLifecycleOwner.get().getLifecycle().removeObserver(lifecycleObserver);
                    scheduleFinish();
                }
            }, 9000);
        }

    }

    private void updateStatusText() {
        // Paid users see the scanning text, everyone else the initial-settings text, each followed
        // by three dots.
        String statusMessage = String.format("%s...", getLocalizedString("scanning"));
        if (!UserPrefs.getInstance().isPaid()) {
            statusMessage = String.format("%s...", getLocalizedString("start_wf_initial_settings"));
        }
        statusText.setText(statusMessage);
    }

    private void startProgress() {
        if (progressAnimator != null) progressAnimator.cancel();
        // Stops at 99 so that only the ad callbacks show 100; the 9000 ms duration equals the
        // timeout passed to showInterstitial.
        progressAnimator = ValueAnimator.ofFloat(0f, 99f);
        progressAnimator.addUpdateListener(this::onProgressUpdate);
        progressAnimator.setDuration(9000);

        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Tells the app-open loader that the counter reached 99.
                getMainActivity().getAdsManager().getAppOpenLoader().setAnimationProgressFinished(true);
            }
        });

        progressAnimator.start();
        // Cleared right after start so the loader sees progress as running until onAnimationEnd
        // sets it again.
        getMainActivity().getAdsManager().getAppOpenLoader().setAnimationProgressFinished(false);
    }

    private void onProgressUpdate(ValueAnimator animator) {
        float value = (float) animator.getAnimatedValue();

        int newProgress = (int) value;
        // An empty text counts as 0; with 100 shown and an animated 57, the text stays 100.
        int shownValue = percentText.getText().toString().isEmpty() ? 0 : Integer.parseInt(percentText.getText().toString());
        percentText.setText(MessageFormat.format("{0}", Math.max(newProgress, shownValue)));
        // The truncated integer is passed on, so the steps react to exact whole-number values.
        updateProgressSteps(startTexts, newProgress);
    }

    private void pauseAnimations() {
        if (progressAnimator != null) progressAnimator.pause();
        if (mainAnimation != null) mainAnimation.pauseAnimation();
        // Removing the runnable stops the advice cycle; resumeAnimations posts it again at once,
        // so a new advice appears on resume.
        if (tickHandler != null) tickHandler.removeCallbacks(tickRunnable);
        lottieStep1.pauseAnimation();
        lottieStep2.pauseAnimation();
        lottieStep3.pauseAnimation();
        lottieStep4.pauseAnimation();
        lottieStep5.pauseAnimation();
    }

    private void resumeAnimations() {
        if (progressAnimator != null) progressAnimator.resume();
        if (mainAnimation != null) mainAnimation.resumeAnimation();
        if (tickHandler != null) tickHandler.post(tickRunnable);
        lottieStep1.resumeAnimation();
        lottieStep2.resumeAnimation();
        lottieStep3.resumeAnimation();
        lottieStep4.resumeAnimation();
        lottieStep5.resumeAnimation();
    }

    private void scheduleFinish() {
        // Delays the finish by 100 ms after the ad callback or consent check.
        new Handler().postDelayed(this::finishStart, 100);
    }


    private void playMainAnimation() {
        mainAnimation.playAnimation();
        mainAnimation.loop(true);
        // Half speed doubles the length of each loop.
        mainAnimation.setSpeed(0.5f);
    }

    private void showIcon() {
        iconImage.setImageResource(R.drawable.ic_like);
    }


    private void updateProgressSteps(String[] startTexts, int progress) {
        // At 0 all five indicators loop; at 21, 41, 61 and 81 the next label is set and that
        // indicator becomes a tick played once; at 95 the fifth indicator ticks.
        if (progress == 0) {
            textStep0.setText(safeTextAt(startTexts, 0));
            lottieStep1.loop(true);
            lottieStep2.loop(true);
            lottieStep3.loop(true);
            lottieStep4.loop(true);
            lottieStep5.loop(true);
        } else if (progress == 21) {
            textStep1.setText(safeTextAt(startTexts, 1));
            lottieStep1.setAnimation(R.raw.tick);
            lottieStep1.playAnimation();
            lottieStep1.loop(false);
        } else if (progress == 41) {
            textStep2.setText(safeTextAt(startTexts, 2));
            lottieStep2.setAnimation(R.raw.tick);
            lottieStep2.playAnimation();
            lottieStep2.loop(false);
        } else if (progress == 61) {
            textStep3.setText(safeTextAt(startTexts, 3));
            lottieStep3.setAnimation(R.raw.tick);
            lottieStep3.playAnimation();
            lottieStep3.loop(false);
        } else if (progress == 81) {
            textStep4.setText(safeTextAt(startTexts, 4));
            lottieStep4.setAnimation(R.raw.tick);
            lottieStep4.playAnimation();
            lottieStep4.loop(false);
        } else if (progress == 95) {
            lottieStep5.setAnimation(R.raw.tick);
            lottieStep5.playAnimation();
            lottieStep5.loop(false);
        }
    }

    private String safeTextAt(String[] startTexts, int index) {
        // Returns an empty string when the array has no entry at that index.
        return startTexts.length > index ? startTexts[index] : "";
    }

    private void finishStart() {
        // Does nothing when the fragment is no longer attached to the main activity.
        if (getMainActivity() != null) {
            PostbackTracker.INSTANCE.onSessionStart(getMainActivity());
            logLatency();
            getMainActivity().openNextScreen();
            // Hiding the main animation is the signal onAdClosed checks to avoid finishing twice.
            mainAnimation.setVisibility(View.INVISIBLE);
        }
    }

    private void logInterError(int errorCode, String message) {
        Bundle bundle = new Bundle();
        bundle.putInt("error_code", errorCode);
        // Keeps at most the first 10 characters, so "Network timeout" is logged as "Network ti".
        bundle.putString("error_message", message.substring(0, Math.min(10, message.length())));
        TerraSdk.getInstance().getEventSender().logEvent("start_inter_error", bundle);
    }

    private void logLatency() {
        long latency = System.currentTimeMillis() - startTime;
        Bundle bundle = new Bundle();
        bundle.putLong("latency", latency);
        TerraSdk.getInstance().getEventSender().logEvent("rslt_action_start", bundle);
    }


    private void revealContent() {
        arrowImage.setVisibility(View.VISIBLE);
        typeWriter.setVisibility(View.VISIBLE);
        slideArrow();
        startTicker();
    }

    private void startTicker() {
        // Replaces the handler created in onViewCreated, whose only job was this reveal and has
        // already run.
        tickHandler = new Handler();
        tickRunnable = new Runnable() {
            @Override
            public void run() {
                typeWriter.startAnimation(pickAdvice());
                // Reposts itself every 5000 ms until the handler's callbacks are removed.
                tickHandler.postDelayed(this, 5000);
            }
        };
        tickHandler.post(tickRunnable);
    }

    // Every fifth call shows the icon hint; otherwise a random advice that has not been shown yet
    private String pickAdvice() {
        if (getActivity() != null) {
            int adviceStep = AppPrefs.getAdviceStep(getActivity());
            // The counter is stored before the check, so it carries over between launches; a
            // stored 0 becomes 1 and the first call shows the hint.
            AppPrefs.setAdviceStep(getActivity(), ++adviceStep);
            if (adviceStep % 5 == 1) {
                return getLocalizedString("advice_when_you_see_icon");
            }
            String[] advices = getLocalizedArray("advices_array");
            // A random candidate is drawn before the used list is consulted.
            int randomAdviceIndex = new Random().nextInt(advices.length);

            try {
                // Persisted indexes are read only when the in-memory list is empty, such as on the
                // first pick after the fragment is created.
                if (usedAdviceIds.isEmpty()) {
                    JSONArray jsonArray = new JSONArray(AppPrefs.getUsedAdviceIndexes(getActivity()));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        usedAdviceIds.add((Integer) jsonArray.get(i));
                    }
                }
                // Once every advice has been used the list is cleared and saved empty, which
                // starts a new cycle and gives the loop below a free index.
                if (usedAdviceIds.size() >= advices.length) {
                    usedAdviceIds.clear();
                    AppPrefs.setUsedAdviceIndexes(getActivity(), new JSONArray(usedAdviceIds).toString());
                }
                Log.e("advice_issue", "mListUsed = " + usedAdviceIds);
                Log.e("advice_issue", "randomAdviceIndex = " + randomAdviceIndex);
                // Redraws until the index is not in the used list.
                while (containsId(randomAdviceIndex, usedAdviceIds)) {
                    randomAdviceIndex = new Random().nextInt(advices.length);
                    Log.e("advice_issue", "randomAdviceIndex = " + randomAdviceIndex);

                }

                usedAdviceIds.add(randomAdviceIndex);
                AppPrefs.setUsedAdviceIndexes(getActivity(), new JSONArray(usedAdviceIds).toString());
            } catch (JSONException e) {
                e.printStackTrace();
                // If the stored JSON cannot be parsed, the first advice is returned and nothing is
                // recorded.
                return advices[0];
            }
            return advices[randomAdviceIndex];
        }
        // Without an attached activity, the icon hint is returned and the counter is not advanced.
        return getLocalizedString("advice_when_you_see_icon");
    }


    private boolean containsId(Integer randomAdviceIndex, List usedAdviceIds) {
        for (Integer id : (List<Integer>) usedAdviceIds) {
            // Compares with equals, since the list holds boxed Integers.
            if (id.equals(randomAdviceIndex)) {
                return true;
            }
        }
        return false;
    }


    private String[] loadStartTexts() {
        String[] loadedTexts = getLocalizedArray("start_array");
        // Labels are filled up front; updateProgressSteps sets them again as each threshold is
        // reached.
        if (loadedTexts.length > 0) {
            textStep0.setText(loadedTexts[0]);
            textStep1.setText(loadedTexts[1]);
            textStep2.setText(loadedTexts[2]);
            textStep3.setText(loadedTexts[3]);
            textStep4.setText(loadedTexts[4]);
        }
        return loadedTexts;
    }

    private void slideArrow() {
        // Moves the arrow from 100 px left of its place to 5 px right over 500 ms; with no
        // fill-after, it returns to its layout position when the animation ends.
        Animation animation = new TranslateAnimation(-100, 5, 0, 0);
        animation.setDuration(500);
        arrowImage.startAnimation(animation);
    }

    @Override
    public void onPause() {
        pauseTime = System.currentTimeMillis();
        pauseAnimations();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // After an expired session the dialog is dismissed and the animations stay paused.
        if (getMainActivity().isSessionExpired(pauseTime)) {
            if (loadingDialog != null) loadingDialog.dismiss();
            return;
        }
        // Resumes only when no dialog is set and the animators exist.
        if (loadingDialog == null && progressAnimator != null && mainAnimation != null) {
            resumeAnimations();
        }
    }


}
