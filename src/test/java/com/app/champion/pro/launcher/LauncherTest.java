package com.app.champion.pro.launcher;

import android.app.Dialog;

import androidx.fragment.app.Fragment;

import com.app.champion.pro.AppDriver;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.prefs.UserPrefs;

/** Issue 4's shared steps: the shown screen, the logged analytics events, a later run's launch. */
abstract class LauncherTest extends AppDriver {

    /** Frames every 16 ms, as on a device (AppDriver.launch lets them come only as time passes). */
    @Before
    public void framesByTheClock() {
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /** The screen on top: the one visible fragment. */
    protected Class<?> screen() {
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) return fragment.getClass();
        }
        return null;
    }

    /** The analytics events logged so far (the Firebase stand-in's log lines), name and params. */
    protected List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FA")) {
            if (item.msg.startsWith("Logging event: ")) events.add(item.msg.substring(15));
        }
        return events;
    }

    protected boolean logged(String event) {
        for (String e : events()) if (e.equals(event) || e.startsWith(event + ", ")) return true;
        return false;
    }

    /** A run after the first (the start screens were done), in the paid or the unpaid flow. */
    protected void laterRun(boolean paid) {
        UserPrefs.getInstance().setPaid(paid);
        RuntimeEnvironment.getApplication().getSharedPreferences("feature_progress_prefs", 0).edit()
                .putBoolean("first_start_screen", false).commit();
    }

    protected void launchLaterRun(boolean paid) throws InterruptedException {
        laterRun(paid);
        launch(launcherIntent());
    }

    protected void relaunch() throws InterruptedException {
        controller.pause().stop().destroy();
        launch(launcherIntent());
    }

    protected void tap(String idName) throws InterruptedException {
        find(idName).performClick();
        pass(500);
    }

    protected void clickDialogButton(int which) throws InterruptedException {
        Dialog dialog = shownDialog();
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        pass(500);
    }
}
