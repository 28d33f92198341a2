/*
 * Checks how the main screen asks for the notification permission. answerPrompt reads the last
 * request from the activity's shadow, grants the permission in the application when the answer is
 * a grant, and feeds the result back through onRequestPermissionsResult. The first test leaves the
 * rationale flag unset, so a denial counts as final and the next launch shows a dialog leading to
 * the app's details in settings. The second sets the flag, so a denial brings the system prompt
 * back, and after a grant neither a prompt nor a dialog remains.
 */
package com.app.champion.pro.launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.app.champion.pro.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** Job 20: the main screen asks for the notification permission; after "don't ask again", settings. */
@RunWith(AppDriver.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationPermissionTest extends LauncherTest {

    private static final String[] NOTIFICATIONS = {Manifest.permission.POST_NOTIFICATIONS};

    /** The system prompt was shown; the user answers it. */
    private void answerPrompt(int result) throws InterruptedException {
        // The request code is passed back unchanged, so the activity can match the result to its
        // own request.
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        assertArrayEquals(NOTIFICATIONS, request.requestedPermissions);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // The grant must be recorded before the result callback, so the app's own permission
            // checks already see it.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(NOTIFICATIONS);
        }
        controller.get().onRequestPermissionsResult(request.requestCode, NOTIFICATIONS, new int[] {result});
        pass(100);
    }

    @Test
    public void afterADenialForGoodTheRationaleLeadsToSettings() throws Exception {
        launchLaterRun(false);
        // The rationale flag is not set here, so this denial reads as "don't ask again".
        answerPrompt(PackageManager.PERMISSION_DENIED);
        assertTrue(logged("permission_was_denied"));

        relaunch();
        // After the relaunch there is no new system prompt; the rationale dialog shows instead.
        assertNull(shadowOf(controller.get()).getLastRequestedPermission());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen opens on this app's own package.
        assertEquals("package:com.app.champion.pro", settings.getDataString());
    }

    @Test
    public void aDenialThatMayBeAskedAgainPromptsAgainAndAGrantIsKept() throws Exception {
        launchLaterRun(false);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(NOTIFICATIONS[0], true);
        answerPrompt(PackageManager.PERMISSION_DENIED);

        relaunch();
        // No dialog: the system prompt comes back instead, and answerPrompt reads it.
        assertNull(shownDialog());
        answerPrompt(PackageManager.PERMISSION_GRANTED);
        assertTrue(logged("permission_was_granted"));

        relaunch();
        // With the permission held, a third launch neither prompts nor shows a dialog.
        assertNull(shadowOf(controller.get()).getLastRequestedPermission());
        assertNull(shownDialog());
    }
}
