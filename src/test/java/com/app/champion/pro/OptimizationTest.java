/*
 * Drives the optimization flows through the AppDriver helpers and asserts which fragment is
 * visible after each step. Each test launches from the launcher intent or from a widget action
 * intent, then moves time on with pass. It reads results back from the screen, from the boost
 * source's listener, from the progress manager and, through reflection, from private fields. Tests
 * that need the paid flow set UserPrefs' paid flag before they launch.
 */
package com.app.champion.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.app.champion.pro.fragments.EnergySavingFragment;
import com.app.champion.pro.fragments.MainScreenFragment;
import com.app.champion.pro.fragments.OptimizationStepFragment;
import com.app.champion.pro.fragments.ResultFragment;
import com.app.champion.pro.fragments.ScanProgressFragment;
import com.app.champion.pro.fragments.StepperFragment;
import com.app.champion.pro.navigation.EnergyKey;
import com.shimaami.kotlinprogressview.ProgressView;
import com.zhuinden.simplestack.StateChange;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import app.analytics.TerraSdk;
import app.cleaner.OptimizationType;
import app.feature.progress.FeatureProgressStore;
import app.prefs.AppPrefs;
import app.prefs.UserPrefs;

/** Jobs 3-5: one feature's optimization, the step-by-step run, energy saving. */
@RunWith(AppDriver.Runner.class)
public class OptimizationTest extends AppDriver {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void toMainScreen() {
        // Turns off the first-start screens so that a launcher launch in every test here lands on
        // the main screen; SubscriptionTest sets the same flag to true to reach the start screens
        // instead.
        FeatureProgressStore.INSTANCE.setFirstStartScreen(app, false);
    }

    /**
     * Returns the class of the first visible fragment in the fragment manager's order, or null
     * when none is visible, so assertEquals reports a mismatch instead of throwing.
     */
    private Class<?> shown() {
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return f.getClass();
        }
        return null;
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView.
     */
    private String text(String id) {
        return ((TextView) find(id)).getText().toString();
    }

    /** The progress row inside a card of the main screen. */
    private static ProgressView rowOf(View view) {
        if (view instanceof ProgressView) return (ProgressView) view;
        // Depth-first search in child order that returns the first ProgressView found, or null.
        // The instanceof check sits in the loop condition, so a leaf view never reaches the cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ProgressView row = rowOf(((ViewGroup) view).getChildAt(i));
            if (row != null) return row;
        }
        return null;
    }

    /**
     * The one-element array lets the lambda write out a value. The result is true only if
     * addListener hands over the current value before it returns, because the listener is removed
     * straight away; otherwise the default false comes back.
     */
    private boolean boostNeeded() {
        boolean[] needed = new boolean[1];
        TerraSdk.getInstance().getServiceProvider().getBoostSource().addListener("test", n -> needed[0] = n);
        TerraSdk.getInstance().getServiceProvider().getBoostSource().removeListener("test");
        return needed[0];
    }

    /** Job 3: the paid flow's memory card runs the boost behind the scan, with the ad, to the result. */
    @Test
    public void memoryCardRunsScanWithAdToResultAndShowsProgress() throws Exception {
        UserPrefs.getInstance().setPaid(true);
        launch(launcherIntent());
        assertTrue(boostNeeded());
        find("boostCard").performClick();
        assertEquals(ScanProgressFragment.class, shown());
        // Ten seconds is enough for the scan to finish and move on to the result.
        pass(10000);
        assertEquals(ResultFragment.class, shown());
        assertTrue(controller.get().shouldShowInterstitial());
        // Once the boost has run, the source reports that no boost is needed.
        assertFalse(boostNeeded());
        find("btn_exit").performClick();
        pass(1500);
        assertEquals(MainScreenFragment.class, shown());
        // The card that was tapped shows a full row, with progress 1.
        assertEquals("the row inside the card that ran it", 1f, rowOf(find("boostCard")).getProgress(), 0f);
        assertEquals("20%", text("percentTextView"));
    }

    /** Job 4: the widget's boost runs every step (the boost itself on the last) back to the main screen. */
    @Test
    public void widgetStepByStepRunGoesThroughAllStepsToMainScreen() throws Exception {
        launch(actionIntent(new String[] {"start", "boost1", "widget"}));
        // Ten steps in all, each with the stepper's wait followed by the step screen, and Next
        // after each one.
        for (int step = 0; step < 10; step++) {
            assertEquals(StepperFragment.class, shown());
            pass(10000);
            assertEquals(OptimizationStepFragment.class, shown());
            // The boost is still needed on steps 0 to 8 and stops being needed only at step 9, the
            // last, where the boost itself runs.
            assertEquals(step < 9, boostNeeded());
            find("button_next").performClick();
            pass(500);
        }
        assertEquals(MainScreenFragment.class, shown());
        // Each of the ten steps counted one memory run.
        assertEquals(10, TerraSdk.getInstance().getProgressManager().getFeatureProgress(OptimizationType.MEMORY));
    }

    /** Job 5: estimates per mode; a mode asks for the write-settings access, then runs the battery optimization. */
    @Test
    public void energyModeRunsBatteryOptimizationOnceAccessIsGranted() throws Exception {
        // With write-settings access ignored, choosing a mode must first ask for access.
        writeSettings(AppOpsManager.MODE_IGNORED);
        launch(launcherIntent());
        controller.get().navigate(EnergyKey.create(), StateChange.FORWARD);
        pass(500);
        assertEquals(EnergySavingFragment.class, shown());
        // The current estimate is 10 hours, and the green, yellow and red modes show 12, 15 and
        // 20.
        assertEquals("10", text("hours_text"));
        assertEquals("12", text("green_mode_hours"));
        assertEquals("15", text("yellow_mode_hours"));
        assertEquals("20", text("red_mode_hours"));
        find("ultra_button").performClick();
        pass(500);
        Intent started;
        // getNextStartedActivity hands out the recorded intents one at a time in start order, so
        // the loop skips the others until it reaches the write-settings request.
        do started = shadowOf(controller.get()).getNextStartedActivity();
        while (!Settings.ACTION_MANAGE_WRITE_SETTINGS.equals(started.getAction()));
        // While access is being requested, the screen stays on energy saving.
        assertEquals(EnergySavingFragment.class, shown());

        writeSettings(AppOpsManager.MODE_ALLOWED);
        // Pausing and resuming stands for the return from the settings screen; with access now
        // allowed, the optimization then starts with the scan.
        controller.pause().resume();
        pass(500);
        assertEquals(ScanProgressFragment.class, shown());
        pass(10000);
        assertEquals(ResultFragment.class, shown());
        find("btn_exit").performClick();
        controller.get().navigate(EnergyKey.create(), StateChange.FORWARD);
        pass(500);
        // The estimate now reads 15, which is the yellow mode's value from above.
        assertEquals("15", text("hours_text"));
        assertEquals("the ring redrawn for the new estimate (yellow)", 50.0, ringProgress(), 0.0);
    }

    private double ringProgress() throws Exception {
        // getDeclaredField only searches the indicator's own class and not its superclasses. The
        // cast to double unboxes the value, so the field must hold a double.
        java.lang.reflect.Field progress = find("progress_indicator").getClass().getDeclaredField("progress");
        progress.setAccessible(true);
        return (double) progress.get(find("progress_indicator"));
    }

    private void writeSettings(int mode) {
        // Sets the write-settings app-op for this app's uid and package on the shadow
        // AppOpsManager; this is the mode the app sees when it checks for access.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }

    /** The unpaid flow's Wi-Fi (widget action) counts as done until its clear timer fires. */
    @Test
    public void wifiRunCountsAsDoneUntilItsClearTimerFires() throws Exception {
        launch(actionIntent(new String[] {"start", "wifi1", "widget"}));
        assertEquals(ScanProgressFragment.class, shown());
        pass(10000);
        assertEquals(ResultFragment.class, shown());
        find("btn_exit").performClick();
        pass(1500);
        // After a single Wi-Fi run in the unpaid flow, the total reads 40%.
        assertEquals("40%", text("percentTextView"));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Only the alarms whose pending intent carries the extraAction WIFI are fired, so any
            // other clear timers stay scheduled.
            if ("WIFI".equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("extraAction"))) {
                alarms.fireAlarm(alarm);
            }
        }
        pass(1500);
        // Once its timer has fired, the Wi-Fi share is taken back off the total.
        assertEquals("0%", text("percentTextView"));
    }

    /** A paid result's Next runs the boost again as the next step; after the last it goes back. */
    @Test
    public void resultNextRunsFurtherStepsThenLeaves() throws Exception {
        UserPrefs.getInstance().setPaid(true);
        launch(launcherIntent());
        find("boostCard").performClick();
        // Three rounds in which Next on the result starts a new scan. The fourth result's Next
        // follows the loop and leaves for the main screen.
        for (int step = 0; step < 3; step++) {
            pass(10000);
            assertEquals(ResultFragment.class, shown());
            find("btn_boost").performClick();
            assertEquals(ScanProgressFragment.class, shown());
        }
        pass(10000);
        find("btn_boost").performClick();
        pass(500);
        assertEquals(MainScreenFragment.class, shown());
    }

    /** Back on a paid scan asks first, holding the scan; stop leaves without a result and without the boost. */
    @Test
    public void backDuringPaidScanAsksAndStopLeavesWithoutResult() throws Exception {
        UserPrefs.getInstance().setPaid(true);
        launch(launcherIntent());
        find("boostCard").performClick();
        controller.get().onBackPressed();
        // Ten seconds pass while the dialog is open and the scan is still shown, which proves the
        // scan is held.
        pass(10000);
        assertEquals(ScanProgressFragment.class, shown());
        ((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        pass(10000);
        assertEquals(MainScreenFragment.class, shown());
        // The boost was never run, so it is still needed.
        assertTrue(boostNeeded());
    }

    /** Runs past the target add no more to the total, so clearing the feature takes its whole share back. */
    @Test
    public void runsPastTheTargetLeaveTheTotalAtTheFeatureShare() {
        app.feature.progress.FeatureProgressManager progress = TerraSdk.getInstance().getProgressManager();
        // Twelve runs against a cap of ten: the count stops at 10, and the total stops at 40,
        // which is memory's whole share.
        for (int run = 0; run < 12; run++) progress.incrementFeatureProgress(OptimizationType.MEMORY);
        assertEquals(10, progress.getFeatureProgress(OptimizationType.MEMORY));
        assertEquals(40f, progress.getTotalProgress(), 0.01f);
        progress.clearFeatureProgress(OptimizationType.MEMORY);
        // Clearing the feature removes all 40 and brings the total back to 0.
        assertEquals(0f, progress.getTotalProgress(), 0.01f);
    }

    /** Job 4 with the typewriter advices: a step closed before their intro starts starts none. */
    @Test
    public void stepClosedAtOnceStartsNoAdviceLoop() throws Exception {
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().setValue("tbrc", "1");
        launch(actionIntent(new String[] {"start", "boost1", "widget"}));
        // The stepper is captured before the activity is destroyed, so its field can still be read
        // afterwards.
        Fragment stepper = controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof StepperFragment).findFirst().get();
        controller.pause().stop().destroy();   // closed at once, as on a configuration change
        pass(2000);
        java.lang.reflect.Field handler = StepperFragment.class.getDeclaredField("handler");
        handler.setAccessible(true);
        // A null handler means no advice loop was ever started.
        assertEquals(null, handler.get(stepper));
    }
    /** The stepper's advices: a used-advice list longer than this language's advices starts the cycle anew. */
    @Test
    public void stepperUsedAdvicesFromALongerListStartANewCycle() throws Exception {
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().setValue("tbrc", "1");
        Context context = RuntimeEnvironment.getApplication();
        org.json.JSONArray used = new org.json.JSONArray();
        // Uses i up to and including the length, so the list holds one index more than there are
        // advices; with 5 advices, for example, the indexes run from 0 to 5.
        for (int i = 0; i <= ((App) context).getStringArray("advices_array").length; i++) used.put(i);
        AppPrefs.setUsedAdviceIndexes(context, used.toString());
        AppPrefs.setAdviceStep(context, 1);   // the next advice is no icon hint
        launch(actionIntent(new String[] {"start", "boost1", "widget"}));
        pass(1500);
        // A cycle started anew holds only the one advice shown since the launch.
        assertEquals(1, new org.json.JSONArray(AppPrefs.getUsedAdviceIndexes(context)).length());
    }
}
