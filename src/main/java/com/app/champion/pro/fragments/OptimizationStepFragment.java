/*
 * Displays one step of a multi-step optimization flow for an OptimizationType chosen by ordinal
 * from the arguments. onCreateView reads action, step, max_step and is_push_or_widget, looks up
 * localized step texts, sets the title, progress line and button label, shows a native ad in the
 * banner container, clears notifications, picks an animation colour and records progress. The Next
 * button reports the category's result and asks the main activity to open a step with these
 * values. Back presses show a stop/cancel dialog whose Stop choice returns to the main screen, and
 * the dialog field is cleared on dismissal and in onDestroyView.
 */
package com.app.champion.pro.fragments;

import app.cleaner.OptimizationType;

import app.analytics.TerraSdk;

import app.features.ConfigReader;
import app.features.DialogHelper;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.NotificationManagerCompat;

import handlers.BackPressHandler;

import com.airbnb.lottie.LottieAnimationView;
import com.app.champion.pro.R;
import com.app.champion.pro.navigation.TransitionOptions;
import com.app.champion.pro.navigation.BaseFragment;

public class OptimizationStepFragment extends BaseFragment implements BackPressHandler {
    /**
     * Set while the warning dialog exists; cleared by its dismiss listener and by onDestroyView,
     * so onDestroyView only dismisses a dialog that is still open.
     */
    private AlertDialog dialog;
    LottieAnimationView animView;

    FrameLayout container;
    Button nextButton;
    TextView title;
    TextView desc;
    AppCompatImageView icBack;

    private void showWarningDialog() {
        // The cancel and dismiss callbacks are empty, so Stop is the only choice that changes
        // navigation.
        this.dialog = DialogHelper.showDialog(requireActivity(), getLocalizedString("phone_optimization_in_progress"), getLocalizedString("cancel"), () -> {
            onCancelAction();
        }, getLocalizedString("stop"), () -> {
         onStopClicked();
        }, () -> {
            onDismissAction();
        });
        this.dialog.setOnDismissListener(v -> {
            onDialogDismissed(v);
        });
    }

    private void addViewToContainer(View view) {
        // The ad callback's view is added only when it is non-null.
        if (view != null) {
            container.addView(view);
        }
    }

    private void goBack(View v) {
        getMainActivity().onBackPressed();
    }

   /**
    * The step and max are passed to openStep exactly as this screen received them.
    */
   private void nextClicked(OptimizationType category, int step, int stepMax, String pushOrWidget, View v) {
     category.reportResult();
        getMainActivity().openStep(category, step, stepMax, pushOrWidget);
    }

    private void updateSteps(String[] doneSteps, int step, int max, String pushOrWidget) {
        // The last entry of the step texts becomes the title; an empty array falls back to the
        // "progress completed" text.
        if (doneSteps.length == 0) {
            title.setText(getLocalizedString("progress_completed"));
        } else {
            title.setText(doneSteps[doneSteps.length - 1]);
        }
        // The threshold depends on the source: with "none" it comes from readSiarc, otherwise from
        // readSiorc. If the threshold were 2, the line would appear from step 2 onward; INVISIBLE
        // keeps its layout space.
        if (pushOrWidget.equals("none")) {
            desc.setVisibility(step >= ConfigReader.readSiarc() ? View.VISIBLE : View.INVISIBLE);
        } else {
            desc.setVisibility(step >= ConfigReader.readSiorc() ? View.VISIBLE : View.INVISIBLE);
        }
        // step is zero-based and shown one-based: step 1 with max 3 gives "Выполненные шаги: 2 из
        // 3".
        desc.setText("Выполненные шаги: " + (step + 1) + " из " + max);
    }

    private static void onDismissAction() {
    }

    private String[] getStepTexts(int step, String actionLabel, String pushOrWidget) {
        // Builds the key from the label and the one-based step: step 0 with label "x" looks up
        // "stepper_x_button_1".
        return getLocalizedArray("stepper_" + actionLabel + "_button_" + (step + 1));
    }

    private void playAnimation() {
        animView.playAnimation();
        // Playback starts first, then its speed is set to half.
        animView.setSpeed(0.5f);
    }

    private static void onCancelAction() {
    }

    private void applyAnimation(OptimizationType category) {
        int resId;
        // Categories not listed, such as FASTCLEAN, fall to the gradient animation.
        switch (category) {
            case BATTERY:
            case WIFI:
                resId = R.raw.animation_green;
                break;
            case HACK:
            case MEMORY:
                resId = R.raw.animation_orange;
                break;
            case CPU:
            case CLEAN:
                resId = R.raw.animation_red;
                break;
            case DA:
                resId = R.raw.animation_yellow;
                break;
            default:
                resId = R.raw.animation_gradient;
                break;
        }
        this.animView.setAnimation(resId);
    }

    private void onDialogDismissed(DialogInterface dialogInterface) {
        this.dialog = null;
    }

    private void onStopClicked() {
        getMainActivity().postNavigateToMainScreen();
    }

    @Override
    public TransitionOptions createTransitionOptions() {
        return new TransitionOptions(true, false, false, false);
    }

    @Override
    public String getScreenTitle() {
        return getLocalizedString("successfully");
    }

    void trackStep(OptimizationType category, int step) {
        // FASTCLEAN raises all features by step + 1 (step 2 adds 3). Any other category raises
        // only its own progress; its first step schedules the clear timer, and later steps only
        // mark it as waiting for that timer.
        if (category != OptimizationType.FASTCLEAN) {
            TerraSdk.getInstance().getProgressManager().incrementFeatureProgress(category);
            if (step == 0) {
                TerraSdk.getInstance().getProgressManager().scheduleClearTimer(category);
            } else {
                TerraSdk.getInstance().getProgressManager().setWaitingForClearTimer(category, true);
            }
        } else {
            TerraSdk.getInstance().getProgressManager().incrementAllFeatures(step + 1);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press, so leaving this screen goes through the dialog's
        // Stop choice.
        showWarningDialog();
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_step, container, false);

        icBack = root.findViewById(R.id.ic_back);
        animView = root.findViewById(R.id.lottie);
        title = root.findViewById(R.id.title);
        desc = root.findViewById(R.id.tv_description);
        this.container = root.findViewById(R.id.banner);

        this.nextButton = root.findViewById(R.id.button_next);
        this.nextButton.setText(getLocalizedString("next_string"));

        // When arguments are missing, the defaults are action 0, step 0, max from getAnrcCount and
        // "none".
        int actionIndex = getArguments() != null ? getArguments().getInt("action", 0) : 0;

        // actionIndex must be a valid OptimizationType ordinal, or this lookup throws.
        OptimizationType category = OptimizationType.values()[actionIndex];
        String actionLabel = category.getLabel();

        int step = getArguments() != null ? getArguments().getInt("step", 0) : 0;
        int max = getArguments() != null ? getArguments().getInt("max_step", ConfigReader.getAnrcCount()) : ConfigReader.getAnrcCount();

        String pushOrWidget;
        if (getArguments() != null) {
            pushOrWidget = getArguments().getString("is_push_or_widget", "none");
        } else {
            pushOrWidget = "none";
        }

        String[] steps = getStepTexts(step, actionLabel, pushOrWidget);


        if (steps.length == 0) {
            // The bundle is filled but not used further
            Bundle bundle = new Bundle();
            bundle.putString("action", actionLabel);
            bundle.putInt("step", step);
            bundle.putString("pushOrWidget", pushOrWidget);
        }
        updateSteps(steps, step, max, pushOrWidget);
        this.nextButton.setOnClickListener(v -> nextClicked(category, step, max, pushOrWidget, v));

        // With max 3, steps 0 and 1 label the button "next" and step 2 labels it "ok".
        if (step + 1 < max) {
            this.nextButton.setText(getLocalizedString("stepper_next"));
        } else {
            this.nextButton.setText(getLocalizedString("stepper_ok"));
        }

            // The ad view arrives through the callback and is placed in the banner container.
            getMainActivity().getAdsManager().getNativeAdManager().showAd(v -> addViewToContainer(v), this.container);
        NotificationManagerCompat.from(getMainActivity()).cancelAll();
        applyAnimation(category);
        icBack.setOnClickListener(v -> goBack(v));
        // These calls run on every onCreateView, so each view creation records the visit, the
        // progress and the feature action again.
        TerraSdk.getInstance().getRateStore().markResultVisited();
        trackStep(category, step);
        TerraSdk.getInstance().getProgressManager().dispatchFeatureAction(category);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Native ads are released when the fragment itself is destroyed, not when only its view
        // is.
        getMainActivity().getAdsManager().getNativeAdManager().destroyAds();
    }

    @Override
    public void onDestroyView() {
        // The dialog is dismissed before super.onDestroyView so it does not remain open after the
        // view is gone.
        if (dialog != null) {
            dialog.dismiss();
            this.dialog = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
            // The animation is restarted at half speed on every resume.
            playAnimation();

    }
}
