package app.permission;

import app.analytics.impl.EventBroadcaster;
import app.analytics.TerraSdk;

import app.prefs.Action;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * A class responsible for managing the permission request process for a specific permission,
 * displaying system and custom dialogs, and communicating the result.
 *
 * <p>Supports requesting POST_NOTIFICATION on any API level.</p>
 */
public class PermissionRequester {
    private final String permission;
    private final EventBroadcaster logger;
    private final Action onGranted;
    private final Action onDenied;
    private final String rationale;
    /**
     * Holds one boolean per permission name, set to true once the system prompt has been requested
     * from this installation.
     */
    private final SharedPreferences preferences;
    /**
     * A launcher for the system permission request dialog.
     */
    private ActivityResultLauncher<String> permissionLauncher;
    /**
     * A launcher for the system application settings screen.
     */
    private ActivityResultLauncher<Intent> settingsLauncher;

    /**
     * Initializes a new <code>PermissionRequester</code> instance.
     *
     * @param context    the context for accessing system services and SharedPreferences.
     * @param logger     an event broadcaster for logging permission-related events.
     * @param permission the name of the permission to request.
     * @param onGranted  callback invoked when permission is granted.
     * @param onDenied   callback invoked when permission is denied.
     * @param rationale  a message explaining why the permission is needed, shown in the dialog that redirects to settings.
     */
    public PermissionRequester(
            Context context,
            EventBroadcaster logger,
            String permission,
            Action onGranted,
            Action onDenied,
            String rationale
    ) {
        // Every instance uses the same preferences file and keys it by permission name, so
        // requesters for the same permission share one flag.
        this.preferences = context.getSharedPreferences("permissions_prefs", Context.MODE_PRIVATE);
        this.logger = logger;
        this.permission = permission;
        this.onGranted = onGranted;
        this.onDenied = onDenied;
        this.rationale = rationale;
    }

    /**
     * Opens the app's settings in the system to allow manual permission granting.
     *
     * @param activity the activity to launch the settings intent from.
     */
    private void openAppSettings(Activity activity, DialogInterface dialogInterface, int id) {
        // Before registerLaunchers or after release this does nothing, and neither callback runs.
        if (settingsLauncher != null) {
            Bundle permissionEventParams = new Bundle();
            permissionEventParams.putString("permission", permission);
            logger.logEvent("go_to_system_application_settings", permissionEventParams);
            final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The "package" scheme with this app's name opens this app's details page rather than
            // the general settings list.
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            settingsLauncher.launch(intent);
        }
    }

    /**
     * Called when the user denies the initial request from the alert dialog.
     * Invokes the denial callback.
     */
    private void onDenyClicked(DialogInterface dialog, int id) {
        onDenied.invoke();
    }

    /**
     * Called when the user returns from the system settings screen.
     * Rechecks permission status and invokes the corresponding callback.
     */
    private void onSettingsResult(ComponentActivity activity, ActivityResult activityResult) {
        // The activity result is not inspected; only the current grant state decides which
        // callback runs.
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            onGranted.invoke();
        } else {
            onDenied.invoke();
        }
    }

    /**
     * Handles the result of the system permission request.
     * Logs the event and invokes the appropriate callback.
     */
    private void onPermissionResult(Boolean result) {
        Bundle permissionEventParams = new Bundle();
        permissionEventParams.putString("permission", permission);
        // Unboxed here, so a null result would throw.
        if (result) {
            logger.logEvent("permission_was_granted", permissionEventParams);
            onGranted.invoke();
        } else {
            logger.logEvent("permission_was_denied", permissionEventParams);
            onDenied.invoke();
        }
    }

    /**
     * Initiates a permission request for the configured permission.
     * If already granted, invokes the success callback.
     * <br>
     * If not granted, shows a rationale dialog (if needed) or triggers the system permission prompt.
     *
     * @param activity the activity initiating the request.
     */
    public void requestPermission(Activity activity) {
        // An existing grant skips logging and leaves the stored flag untouched.
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            onGranted.invoke();
        } else {
            boolean requestedBefore = preferences.getBoolean(permission, false);
            // The rationale flag is false both before the first request and after the user chose
            // not to be asked again; requestedBefore tells those two cases apart.
            boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            // no prompts show up for POST_NOTIFICATIONS on pre-13 API level
            boolean notificationsNoPrompt = permission.equals(Manifest.permission.POST_NOTIFICATIONS) && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU;
            // will be true if:
            // 1) permission was requested before AND no rationale should be shown for it
            // 2) notification permission is being requested on pre-13 API level
            if ((requestedBefore && !showRationale) || notificationsNoPrompt) {
                // show alert dialog with permission rationale and either deny transition or proceed to settings
                new AlertDialog.Builder(activity)
                        .setMessage(rationale)
                        .setNegativeButton(TerraSdk.getInstance().getSettingsProvider().getDenyButtonText(), this::onDenyClicked)
                        .setPositiveButton(TerraSdk.getInstance().getSettingsProvider().getSettingsButtonText(), (DialogInterface dialog, int id) -> openAppSettings(activity, dialog, id))
                        .setCancelable(false)
                        .show();
            } else {
                // mark permission as asked in this installation
                preferences.edit().putBoolean(permission, true).apply();
                Bundle permissionEventParams = new Bundle();
                permissionEventParams.putString("permission", permission);
                logger.logEvent("show_permission_dialog", permissionEventParams);
                // The flag is already saved here, so with a null launcher no prompt or callback
                // occurs, and a later call may go straight to the settings dialog.
                if (permissionLauncher != null) {
                    permissionLauncher.launch(permission);
                }
            }
        }
    }

    /**
     * Clears internal launchers to avoid memory leaks.
     * Should be called in activity's lifecycle.
     */
    public void release() {
        // After this, requests that need a launcher do nothing until registerLaunchers is called
        // again.
        this.permissionLauncher = null;
        this.settingsLauncher = null;
    }

    /**
     * Registers the required {@link ActivityResultLauncher} instances for handling permission requests
     * and settings activity results. Must be called from a {@link ComponentActivity}, typically in
     * {@code onCreate()}.
     *
     * @param activity the activity that will own the launchers.
     */
    public void registerLaunchers(ComponentActivity activity) {
        // androidx requires registerForActivityResult before the activity reaches STARTED and
        // throws otherwise, which is why this belongs in onCreate().
        this.permissionLauncher = activity.registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                this::onPermissionResult
        );
        // The callback captures the activity to recheck the grant state when settings returns.
        this.settingsLauncher = activity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> onSettingsResult(activity, result)
        );
    }
}
