/*
 * Shows the outcome screen after an optimization action has run and offers a chain of further
 * steps. onCreateView reads the action ordinal and the step index from the arguments. It then
 * fills the texts and the title for that action, picks a Lottie animation and clears all of the
 * app's notifications. It also records the run in the SDK's rate store and progress manager. Next
 * reports the result and opens the following category with the step index raised by one, until the
 * step limit is reached. Exit, Close and the final Next go back through the main activity. The
 * animation starts again on each resume.
 */
package com.app.champion.pro.fragments;

import app.analytics.TerraSdk;

import app.cleaner.OptimizationType;

import app.features.ConfigReader;
import app.prefs.UserPrefs;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.app.champion.pro.R;
import com.app.champion.pro.navigation.BaseFragment;
import com.app.champion.pro.navigation.TransitionOptions;

public class ResultFragment extends BaseFragment {

    FrameLayout container;

    LottieAnimationView animationView;

    TextView titleView;

    AppCompatImageView closeButton;

    ConstraintLayout contentLayout;

    Button nextButton;
    AppCompatButton exitButton;

    /**
     * Holds the step limit that navigateToStep checks against: 2 by default, raised to 3 in
     * onCreateView for paid users.
     */
    int stepCount = 2;

    /**
     * Picks the title by paid state and action. The two states differ only for CLEAN, MEMORY and
     * BATTERY. CPU, DA, HACK and WIFI use the same keys in both.
     */
    private String getTitleText(OptimizationType action) {
        if (!UserPrefs.getInstance().isPaid()) {
            switch (action) {
                case CLEAN:
                    return getLocalizedString("scanning");
                case MEMORY:
                    return getLocalizedString("cache_and_trash");
                case CPU:
                    return getLocalizedString("cooling_cpu_string");
                case BATTERY:
                    return getLocalizedString("endurance");
                case DA:
                    return getLocalizedString("app_scanning_title");
                case HACK:
                    return getLocalizedString("hacking_protection");
                case WIFI:
                    return getLocalizedString("wifi_check");
            }
        } else {
            switch (action) {
                case CLEAN:
                    return getLocalizedString("system_clean_string");
                case MEMORY:
                    return getLocalizedString("system_optimization_string");
                case CPU:
                    return getLocalizedString("cooling_cpu_string");
                case BATTERY:
                    return getLocalizedString("energy_optimization");
                case DA:
                    return getLocalizedString("app_scanning_title");
                case HACK:
                    return getLocalizedString("hacking_protection");
                case WIFI:
                    return getLocalizedString("wifi_check");
            }
        }
        // Reached for any action not listed in the switch that applies, giving an empty title.
        return "";
    }

    /**
     * Returns "boost1" for every action, so Next always leads to the MEMORY category.
     */
    private String getStepKey(OptimizationType currentAction) {
        return "boost1";
    }

    private String getNextLabel(OptimizationType currentAction) {
        return getLocalizedString("next_string");
    }

    /**
     * Ends the chain or opens the next category. For a free user (limit 2), step 0 opens MEMORY
     * with step 1, step 1 opens it with step 2, and at step 2 the screen closes instead.
     */
    private void navigateToStep(String step, int currentIndex) {
        if (currentIndex >= stepCount) {
            getMainActivity().onBackPressed();
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("step", currentIndex + 1);

        OptimizationType itemToOpen = null;

        // A key that matches no case leaves itemToOpen null, so nothing opens and this screen
        // stays up.
        switch (step) {
            case "clean1":
                itemToOpen = OptimizationType.CLEAN;
                break;
            case "boost1":
                itemToOpen = OptimizationType.MEMORY;
                break;
            case "battery1":
                itemToOpen = OptimizationType.BATTERY;
                // Only the battery step adds a mode to the bundle.
                bundle.putString("mode", "ultra");
                break;
            case "cpu1":
                itemToOpen = OptimizationType.CPU;
                break;
        }

        if (itemToOpen != null) {
            // Ads are loaded before the next category starts, and only when a category is actually
            // opened.
            getMainActivity().getAdsManager().loadAds();
            getMainActivity().startCategory(itemToOpen, false, bundle);
        }
    }

    private void setAnimationForCategory(OptimizationType category) {
        // Each of the seven listed types gets a named animation. Any other type falls to the
        // default case.
        int idRes = R.raw.result_anim_common;
        switch (category) {
            case CLEAN:
            case CPU:
                idRes = R.raw.result_anim_common;
                break;
            case MEMORY:
            case HACK:
                idRes = R.raw.result_anim_memory;
                break;
            case BATTERY:
            case WIFI:
                idRes = R.raw.result_anim_battery;
                break;
            case DA:
                idRes = R.raw.result_anim_da;
                break;
            default:
                idRes = R.raw.result_default_animation;
                break;
        }

        animationView.setAnimation(idRes);
    }

    private void onExitClick(View view) {
        getMainActivity().onBackPressed();
    }

    private void onCloseClick(View view) {
        getMainActivity().onBackPressed();
    }

    /**
     * The current action's result is reported before any navigation, including on the final step,
     * when the screen just closes.
     */
    private void onNextClick(OptimizationType currentAction, int currentStep, View view) {
        currentAction.reportResult();
        String step = getStepKey(currentAction);
        navigateToStep(step, currentStep);
    }

    @Override
    public String getScreenTitle() {
        return getLocalizedString("successfully");
    }

    @Override
    public TransitionOptions createTransitionOptions() {
        return new TransitionOptions(true, false, false, false);
    }

    private void startAnimation() {
        animationView.playAnimation();
        animationView.loop(false);
        animationView.setSpeed(0.5f);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_result, container, false);

        closeButton = view.findViewById(R.id.btn_close);
        animationView = view.findViewById(R.id.refresh_animation);
        titleView = view.findViewById(R.id.task_complete);
        this.container = view.findViewById(R.id.container);
        nextButton = view.findViewById(R.id.btn_boost);
        exitButton = view.findViewById(R.id.btn_exit);
        contentLayout = view.findViewById(R.id.content_layout);

        TextView notify = view.findViewById(R.id.hacking_notify_access);
        TextView yourEmail = view.findViewById(R.id.hacking_sub_title);
        TextView weDidntFind = view.findViewById(R.id.hacking_title);

        notify.setText(getLocalizedString("successfully_completed"));
        yourEmail.setText(getLocalizedString("your_email_is_safe"));
        weDidntFind.setText(getLocalizedString("we_didnt_find"));
        exitButton.setText(getLocalizedString("exit"));
        nextButton.setText(getLocalizedString("next_string"));

        TerraSdk.getInstance().getEventSender().sendEvent("result_fragment_shown");

        // "action" holds an OptimizationType ordinal and must be within values(), or the lookup
        // throws. Missing arguments fall back to ordinal 0, as does a missing "step".
        OptimizationType currentAction = OptimizationType.values()[getArguments() != null ? getArguments().getInt("action", 0) : 0];
        int currentStep = getArguments() != null ? getArguments().getInt("step", 0) : 0;
        // The title depends on UserPrefs' paid state, which is read again below to set the step
        // limit.
        titleView.setText(getTitleText(currentAction));

        exitButton.setOnClickListener(this::onExitClick);
        nextButton.setOnClickListener(v -> onNextClick(currentAction, currentStep, v));

        // The limit is raised here, after the Next listener was set. navigateToStep reads the
        // field when clicked, so the paid limit of 3 still applies.
        if (UserPrefs.getInstance().isPaid()) {
            stepCount = 3;
        }

        // Only while steps remain does Next get its label from getNextLabel. Otherwise it keeps
        // the text set earlier in this method.
        if (currentStep < stepCount)
            nextButton.setText(getNextLabel(currentAction));
        closeButton.setOnClickListener(this::onCloseClick);

        if (!UserPrefs.getInstance().isPaid()) {

        }

        // Every notification posted by the app is cleared once the result is shown.
        NotificationManagerCompat.from(getMainActivity()).cancelAll();

        setAnimationForCategory(currentAction);

        // The block with the email-safety texts is shown only for the HACK action.
        contentLayout.setVisibility(currentAction == OptimizationType.HACK ? View.VISIBLE : View.GONE);

        // The gradient runs horizontally, since its height is 0, across twice the measured text
        // width. With REPEAT tiling, the text itself covers only the first half of the color ramp.
        float width = yourEmail.getPaint().measureText(yourEmail.getText().toString()) * 2f;
        float height = 0;

        LinearGradient linearGradient = new LinearGradient(
                0f,
                0f,
                width,
                height,
                Color.parseColor("#FDFC47"),
                Color.parseColor("#24FE41"),
                Shader.TileMode.REPEAT);

        yourEmail.getPaint().setShader(linearGradient);
        TerraSdk.getInstance().getRateStore().markResultVisited();
        // The run is recorded like the other finished checks (apps manager, leaks list): the
        // feature is raised to its full count, and counts as done until its clear timer fires.
        TerraSdk.getInstance().getProgressManager().addFeatureProgress(currentAction,
                ConfigReader.getAnrcCount() - TerraSdk.getInstance().getProgressManager().getFeatureProgress(currentAction));
        // The amount passed above is the gap up to the configured count: for a count of 5 and a
        // progress of 2, it passes 3. The clear timer and the action dispatch then follow for the
        // same action.
        TerraSdk.getInstance().getProgressManager().scheduleClearTimer(currentAction);
        TerraSdk.getInstance().getProgressManager().dispatchFeatureAction(currentAction);

        return view;
    }

    /**
     * The animation restarts on each resume. It plays once, without looping, at half speed.
     */
    @Override
    public void onResume() {
        super.onResume();
        startAnimation();
    }
}
