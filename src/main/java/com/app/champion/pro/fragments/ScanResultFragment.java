/*
 * Shows the outcome of a scan: a title and subtitle over a main Lottie animation, plus five step
 * texts with their own animations for paid users. Views are looked up and filled in onCreateView,
 * which also adds a progress boost on first start. The main animation plays from onResume and
 * navigates back when it ends, as the close button does. The system back press is consumed with no
 * effect, so the screen ends only through the animation or the close button.
 */
package com.app.champion.pro.fragments;

import app.analytics.TerraSdk;

import app.prefs.UserPrefs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;

import handlers.BackPressHandler;

import com.airbnb.lottie.LottieAnimationView;
import com.app.champion.pro.R;
import com.app.champion.pro.navigation.BaseFragment;
import com.app.champion.pro.navigation.TransitionOptions;

public class ScanResultFragment extends BaseFragment implements BackPressHandler {

    AppCompatImageView closeButton;
    LottieAnimationView mainAnimation;

    TextView titleText;
    TextView subtitleText;

    TextView stepTextOne;
    TextView stepTextTwo;
    TextView stepTextThree;
    TextView stepTextFour;
    TextView stepTextFive;

    LottieAnimationView animationOne;
    LottieAnimationView animationTwo;
    LottieAnimationView animationFour;
    LottieAnimationView animationThree;
    LottieAnimationView animationFive;


    private AlertDialog dialog;

    @Override
    public TransitionOptions createTransitionOptions() {
        return new TransitionOptions(true, false, false, false);
    }

    /**
     * Closing leaves the screen like the end of the animation. (Through the activity's back
     * handling it was consumed by this screen's own onBackPressed and did nothing.)
     */
    private void onCloseClicked(View view) {
        getMainActivity().navigateBack();
    }


    /**
     * Only sets the animation source; playback starts later in onResume.
     */
    private void loadMainAnimation() {
        mainAnimation.setAnimation(R.raw.scan_animation);
    }

    /**
     * An empty array leaves the step texts unchanged. A non-empty array must hold at least five
     * entries, since indices 0 to 4 are read. The texts are filled even for unpaid users, whose
     * step views are hidden.
     */
    private String[] loadStartItems() {
        String[] itemsArray = getLocalizedArray("start_array");

        if (itemsArray.length > 0) {
            stepTextOne.setText(itemsArray[0]);
            stepTextTwo.setText(itemsArray[1]);
            stepTextThree.setText(itemsArray[2]);
            stepTextFour.setText(itemsArray[3]);
            stepTextFive.setText(itemsArray[4]);
        }

        return itemsArray;
    }

    @Override
    public String getScreenTitle() {
        return getLocalizedString("successfully");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.chase_scan_fragment, container, false);

        closeButton = layout.findViewById(R.id.close_button);
        mainAnimation = layout.findViewById(R.id.main_animation);

        titleText = layout.findViewById(R.id.text_title);
        subtitleText = layout.findViewById(R.id.text_subtitle);

        stepTextOne = layout.findViewById(R.id.wizard_text_1);
        stepTextTwo = layout.findViewById(R.id.wizard_text_2);
        stepTextThree = layout.findViewById(R.id.wizard_text_3);
        stepTextFour = layout.findViewById(R.id.wizard_text_4);
        stepTextFive = layout.findViewById(R.id.wizard_text_5);

        animationOne = layout.findViewById(R.id.animation_1);
        animationTwo = layout.findViewById(R.id.animation_2);
        animationThree = layout.findViewById(R.id.animation_3);
        animationFour = layout.findViewById(R.id.animation_4);
        animationFive = layout.findViewById(R.id.animation_5);

        // Paid users get the "scanning" title; everyone else gets the initial-settings title
        // instead.
        String title = getLocalizedString("scanning");

        if (!UserPrefs.getInstance().isPaid()) {
            title = getLocalizedString("start_wf_initial_settings");
        }

        // All ten step views share one rule: visible for paid users and gone otherwise. An unpaid
        // screen therefore shows only the title, the subtitle and the main animation.
        stepTextOne.setVisibility(UserPrefs.getInstance().isPaid() ? View.VISIBLE : View.GONE);
        stepTextTwo.setVisibility(UserPrefs.getInstance().isPaid() ? View.VISIBLE : View.GONE);
        stepTextThree.setVisibility(UserPrefs.getInstance().isPaid() ? View.VISIBLE : View.GONE);
        stepTextFour.setVisibility(UserPrefs.getInstance().isPaid() ? View.VISIBLE : View.GONE);
        stepTextFive.setVisibility(UserPrefs.getInstance().isPaid() ? View.VISIBLE : View.GONE);

        animationOne.setVisibility(UserPrefs.getInstance().isPaid() ? View.VISIBLE : View.GONE);
        animationTwo.setVisibility(UserPrefs.getInstance().isPaid() ? View.VISIBLE : View.GONE);
        animationThree.setVisibility(UserPrefs.getInstance().isPaid() ? View.VISIBLE : View.GONE);
        animationFour.setVisibility(UserPrefs.getInstance().isPaid() ? View.VISIBLE : View.GONE);
        animationFive.setVisibility(UserPrefs.getInstance().isPaid() ? View.VISIBLE : View.GONE);

        titleText.setText(title);
        subtitleText.setText(getLocalizedString("start_result_subtitle"));

        loadStartItems();
        loadMainAnimation();

        closeButton.setOnClickListener(this::onCloseClicked);

        // Runs once while the view is being created, and only on a first run (first_start_screen
        // still set): the start scan adds its share to the overall progress.
        boostProgressOnFirstStart();

        // Ends the screen when the main animation finishes; without this, the only way out would
        // be the close button.
        mainAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                getMainActivity().navigateBack();
            }
        });

        return layout;
    }

    /**
     * Both the check and the boost go through the progress manager of the TerraSdk instance. When
     * it does not report a first start, nothing happens.
     */
    void boostProgressOnFirstStart() {
        if (TerraSdk.getInstance().getProgressManager().isFirstStartScreen()) {
            TerraSdk.getInstance().getProgressManager().boostProgress();
        }
    }

    /**
     * Returning true tells the activity the press is handled, and nothing else happens, so back
     * does not leave this screen.
     */
    @Override
    public boolean onBackPressed() {
        return true;
    }

    /**
     * Called on each resume, so returning to the screen plays the animation again; when it ends,
     * the listener set in onCreateView navigates back.
     */
    private void startAnimation() {
        mainAnimation.playAnimation();
        mainAnimation.setSpeed(1.0f);
    }

    @Override
    public void onResume() {
        super.onResume();
        startAnimation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Dismisses any dialog still held so it does not outlive the view, then clears the field
     * before the base teardown.
     */
    @Override
    public void onDestroyView() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        super.onDestroyView();
    }
}
