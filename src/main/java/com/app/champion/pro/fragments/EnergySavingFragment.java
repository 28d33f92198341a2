/*
 * Shows the battery-saving screen, with three mode buttons, hour estimates for each mode and the
 * time left, plus a colored progress ring. onCreateView binds the views, fills their texts by key
 * and fetches the EnergyManager. onStart registers a listener whose callbacks are posted to the UI
 * thread, where updateEnergyViews writes the hour texts, picks a level and redraws the ring. A
 * mode click loads ads, then either asks for access or starts the battery optimization with that
 * mode. onCreateView must run before onStart, because onStart uses the manager it assigns.
 */
package com.app.champion.pro.fragments;

import app.cleaner.EnergyManager;
import app.cleaner.OptimizationType;

import app.analytics.TerraSdk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import com.app.champion.pro.R;
import com.app.champion.pro.activities.MainActivity;
import com.app.champion.pro.navigation.BaseFragment;
import com.app.champion.pro.navigation.TransitionOptions;

public class EnergySavingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Starts at 0, so the first click always passes the one-second check.
     */
    private long lastClickTime = 0;
    /**
     * Starts at GREEN, so the ring drawn in onStart is green until the first estimate arrives.
     */
    private EnergySavingFragment.EnergyLevel energyLevel = EnergySavingFragment.EnergyLevel.GREEN;
    // Mode picked before unlocking; applied again in onResume once unlocked
    protected static String selectedMode;
    private enum EnergyLevel {RED, YELLOW, GREEN}
    TextView mainHoursText;
    TextView greenHoursText;
    TextView yellowHoursText;
    TextView redHoursText;
    View normalButton;
    View extremeButton;
    View ultraButton;
    ImageView icon;
    Space spacer;
    CircularProgressIndicator progressIndicator;
    /**
     * Assigned in onCreateView. onStart and onStop call it without a null check, but onResume
     * checks for null.
     */
    private EnergyManager energySavingManager;

    @Override
    public TransitionOptions createTransitionOptions() {
        return new TransitionOptions(true, true, true, true);
    }

    @Override
    public void onClick(View view) {
        // Ignore clicks closer than one second apart
        long currentTime = System.currentTimeMillis();
        // Example: clicks at 4500 and 5000 ms. The second is ignored and leaves lastClickTime at
        // 4500, so a third click at 5600 (1100 ms later) goes through.
        if (currentTime - lastClickTime < 1000) return;
        lastClickTime = currentTime;
        // An id that matches none of the three buttons does nothing, but it still counts as a
        // click for the throttle.
        int id = view.getId();
        if (id == R.id.normal_button){
            // The mode is stored before applying it, so if access has to be requested first,
            // onResume can replay it once the user returns.
            selectedMode = "normal";
            applyEnergyMode("normal");
        }
        else if (id == R.id.ultra_button){
            selectedMode = "ultra";
            applyEnergyMode("ultra");
        }
        else if (id == R.id.extreme_button) {
            selectedMode = "extreme";
            applyEnergyMode("extreme");
        }
    }

    private void applyEnergyMode(String mode) {
        MainActivity activity = (MainActivity) getActivity();
        // The cast requires a MainActivity host. When the fragment is detached, getActivity gives
        // null and the click is dropped.
        if (activity == null) return;

        // Ads load on every accepted click, whether or not access has been granted.
        activity.getAdsManager().loadAds();

        // Without access, only the request is made and selectedMode stays set. Once access is
        // granted, onResume sees it and calls this method again with the stored mode.
        if (!energySavingManager.isAccessGranted()) {
            energySavingManager.requestAccess(getActivity());
        } else {
            // Cleared before starting, so a later onResume does not start the same optimization
            // again.
            selectedMode = null;
            TerraSdk.getInstance().getEventSender().sendEvent("energy_saving_" + mode);
            Bundle args = new Bundle();
            // The chosen mode reaches the battery category under the "mode" key.
            args.putString("mode", mode);
            activity.startCategory(OptimizationType.BATTERY, false, args);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
        Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.fragment_savepower, viewGroup, false);

        mainHoursText = rootView.findViewById(R.id.hours_text);
        normalButton = rootView.findViewById(R.id.normal_button);
        extremeButton = rootView.findViewById(R.id.extreme_button);
        ultraButton = rootView.findViewById(R.id.ultra_button);

        greenHoursText = rootView.findViewById(R.id.green_mode_hours);
        yellowHoursText = rootView.findViewById(R.id.yellow_mode_hours);
        redHoursText = rootView.findViewById(R.id.red_mode_hours);

        spacer = rootView.findViewById(R.id.spacer_view);
        icon = rootView.findViewById(R.id.battery_thumbnail);
        progressIndicator = rootView.findViewById(R.id.progress_indicator);

        TextView boostPower = rootView.findViewById(R.id.boost_power);
        TextView extendBattery = rootView.findViewById(R.id.tv_extend_battery);
        TextView replaceBattery = rootView.findViewById(R.id.tv_replace_battery);

        TextView normalText = rootView.findViewById(R.id.mode1);
        TextView ultraText = rootView.findViewById(R.id.mode2);
        TextView extremeText = rootView.findViewById(R.id.mode3);

        // Every label comes from a string key. The four hour texts show the generic hours string
        // until the first estimate replaces it with a number.
        boostPower.setText(getLocalizedString("energy_optimization_string"));
        mainHoursText.setText(getLocalizedString("energy_hours_string"));
        extendBattery.setText(getLocalizedString("operating_time"));
        replaceBattery.setText(getLocalizedString("hours_extend_battery"));
        normalText.setText(getLocalizedString("normal_button_string"));
        greenHoursText.setText(getLocalizedString("energy_hours_string"));
        ultraText.setText(getLocalizedString("ultra_button_string"));
        yellowHoursText.setText(getLocalizedString("energy_hours_string"));
        extremeText.setText(getLocalizedString("extreme_button_string"));
        redHoursText.setText(getLocalizedString("energy_hours_string"));

        // Fetched here so that onStart, which runs after this, can register on it.
        energySavingManager = TerraSdk.getInstance().getServiceProvider().getEnergyManager();

        normalButton.setOnClickListener(this);
        extremeButton.setOnClickListener(this);
        ultraButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (energySavingManager != null && energySavingManager.isAccessGranted() &&
            selectedMode != null) {
            // Replays a mode that was waiting for access, now that access has been granted.
            applyEnergyMode(selectedMode);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The key "energyCleanFrag" identifies this listener, and onStop removes it by the same
        // key, so the two strings must match.
        energySavingManager.addListener("energyCleanFrag", this::postEnergyUpdate);
        // The ring is drawn here from the level held now, and again on each estimate update.
        updateProgress();
    }

    @Override
    public void onStop() {
        super.onStop();
        // No estimate callbacks arrive while the fragment is stopped. They resume when onStart
        // registers again.
        energySavingManager.removeListener("energyCleanFrag");
    }

    private void postEnergyUpdate(EnergyManager.BatteryEstimate estimate, int minutesLeft) {
        // post queues the update on the view's UI thread, so the views are only changed there,
        // whichever thread the manager calls back on.
        greenHoursText.post(() -> updateEnergyViews(estimate, minutesLeft));
    }

    private void updateEnergyViews(EnergyManager.BatteryEstimate estimate, int minutesLeft) {
        // The posted runnable can run after the fragment has been detached. In that case no views
        // are touched.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // Example: 150 green minutes is 2.5 hours, which Math.round turns into 3.
        setHoursText(Math.round(estimate.getGreenMinutes() / 60f), greenHoursText);
        setHoursText(Math.round(estimate.getYellowMinutes() / 60f), yellowHoursText);
        setHoursText(Math.round(estimate.getRedMinutes() / 60f), redHoursText);
        // Rounded to the nearest hour: 119 minutes shows 2.
        setHoursText(Math.round(minutesLeft / 60f), mainHoursText);
        // Thresholds are tried from green to red; if minutesLeft exceeds all three, energyLevel
        // keeps its previous value.
        if (minutesLeft <= estimate.getGreenMinutes()) {
            // Example: with green at 300, yellow at 600 and red at 900 minutes, 450 minutes left
            // fails the green test but passes the yellow one, so the level becomes YELLOW.
            energyLevel = EnergyLevel.GREEN;
        } else if (minutesLeft <= estimate.getYellowMinutes()) {
            energyLevel = EnergyLevel.YELLOW;
        } else if (minutesLeft <= estimate.getRedMinutes()) {
            energyLevel = EnergyLevel.RED;
        }
        updateProgress();
    }

    private void updateProgress() {
        // Each level has a fixed color and share of 100: yellow 50, red 95, and green (the
        // default) 25. Only the red and green branches set a gradient.
        switch (energyLevel) {
            case YELLOW:
                progressIndicator.setProgressColor(getResources().getColor(R.color.colorPrimary));
                progressIndicator.setProgress(50, 100);
                break;
            case RED:
                progressIndicator.setProgressColor(getResources().getColor(R.color.text_red));
                progressIndicator.setGradient(1, getResources().getColor(R.color.cfb52c));
                progressIndicator.setProgress(95, 100);
                break;
            default:
                progressIndicator.setProgressColor(getResources().getColor(R.color.success));
                progressIndicator.setGradient(1, getResources().getColor(R.color.bg_green));
                progressIndicator.setProgress(25, 100);
                break;
        }
    }

    // Picks the hour suffix by the number's plural form
    private void setHoursText(int hours, TextView textView) {
        // For 0 to 20, hours % 100 is just hours. So 1 takes the one-hour key, 2 to 4 take the
        // two-to-four key, and 0, 5 to 10 and 15 to 20 take the general key. The 11 to 14 branch
        // uses that same key.
        if (hours <= 20) {
            int mod = hours % 100;
            if (mod == 1) {
                textView.setText(hours + singleLine(getLocalizedString("one_hour_string")));
            } else if (mod >= 2 && mod <= 4) {
                textView.setText(hours + singleLine(getLocalizedString("from_two_to_four_hours_string")));
            } else if (mod >= 11 && mod <= 14) {
                textView.setText(hours + singleLine(getLocalizedString("energy_hours_string")));
            } else {
                textView.setText(hours + singleLine(getLocalizedString("energy_hours_string")));
            }
        } else {
            // Above 20, only the last digit decides: 21 takes the one-hour key, 23 takes the
            // two-to-four key and 25 takes the general key. Negative hours give a negative
            // remainder and also fall to the general key.
            int mod = hours % 10;
            if (mod == 1) {
                textView.setText(hours + singleLine(getLocalizedString("one_hour_string")));
            } else if (mod >= 2 && mod <= 4) {
                textView.setText(hours + singleLine(getLocalizedString("from_two_to_four_hours_string")));
            } else {
                textView.setText(hours + singleLine(getLocalizedString("energy_hours_string")));
            }
        }
    }

    private String singleLine(String str) {
        // Turns any line breaks in a resource string into spaces, so the suffix stays on one line
        // after the number.
        return str.replace("\n", " ");
    }
}
