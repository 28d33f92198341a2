/*
 * Shows a start prompt with a localized title and subtitle above a clickable Lottie animation.
 * Tapping the animation logs an action_start event carrying how long the user waited since the
 * view was created, then navigates to the start action. Back press returns true and does nothing
 * else.
 */
package com.app.champion.pro.fragments;

import app.analytics.TerraSdk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import handlers.BackPressHandler;

import com.airbnb.lottie.LottieAnimationView;
import com.app.champion.pro.R;
import com.app.champion.pro.navigation.BaseFragment;
import com.app.champion.pro.navigation.TransitionOptions;

public class StartInvitationFragment extends BaseFragment implements BackPressHandler {
    //Widgets.
    TextView titleText;
    TextView subtitleText;
    LottieAnimationView animationView;


    private void onStartClicked(long timeStarted, View view) {
        Bundle params = new Bundle();
        // Milliseconds from view creation to the tap; a view created at 1000 and tapped at 4500
        // gives 3500.
        params.putLong("user_delay", System.currentTimeMillis() - timeStarted);

        TerraSdk.getInstance().getEventSender().logEvent("action_start", params);

        //Continue to the main action.
        getMainActivity().postNavigateToStartAction();
    }


    @Override
    public TransitionOptions createTransitionOptions() {
        return new TransitionOptions(true, false, false, false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.start_invitation_fragment, container, false);

        // Captured each time the view is created, so a recreated view starts the delay measurement
        // over.
        long timeStarted = System.currentTimeMillis();

        //Initialize widgets.
        animationView = view.findViewById(R.id.animation_view);
        titleText = view.findViewById(R.id.title_text);
        subtitleText = view.findViewById(R.id.subtitle_text);

        //Localize widgets.
        titleText.setText(getLocalizedString("start_invitation"));
        subtitleText.setText(getLocalizedString("start_text"));

        //On click handler for start button.
        animationView.setOnClickListener((View thisView) -> onStartClicked(timeStarted, thisView));

        return view;
    }


    @Override
    public boolean onBackPressed() {
        return true;
    }

}
