package app.battery;

import app.analytics.TerraSdk;
import app.cleaner.OptimizationType;
import app.prefs.UninstallPackagePrefs;
import app.push.random.PushNotifications;

import android.content.Context;
import android.util.Log;

public class BatteryActions implements PushNotificationHandler {

    /**
     * Every notification goes through this sender; this class only gates and routes calls to it.
     */
    private final PushNotificationSender sender;

    public BatteryActions(PushNotificationSender sender) {
        this.sender = sender;
    }

    // -------------------- Internal helpers --------------------
    private void notifyBattery30(Context context) {
        // During quiet hours the call is dropped, not queued.
        if (PushNotifications.isQuietHours()) return;
        sender.notifyLowBattery30(context);
    }

    private void notifyBattery20(Context context) {
        if (PushNotifications.isQuietHours()) return;
        sender.notifyLowBattery20(context);
    }

    // Implement PushNotificationHandler methods
    @Override
    public void notifyLowBattery30(Context context) {
        notifyBattery30(context);
    }

    @Override
    public void notifyLowBattery20(Context context) {
        notifyBattery20(context);
    }

    @Override
    public void notifyDeviceConnected(Context context) {
        if (PushNotifications.isQuietHours()) return;
        sender.notifyDeviceConnected(context);
    }


    /**
     * If this package is stored as an uninstall package, remove it; otherwise post the uninstall notification.
     */
    public void onAppRemoved(Context ctx, String title, String packageName) {
        // A stored entry suppresses one uninstall notification and is removed, so the next call
        // for the same package notifies.
        if (UninstallPackagePrefs.hasUninstallPackage(ctx, packageName)) {
            UninstallPackagePrefs.removeUninstallPackage(ctx, packageName);
            return;
        }
        sender.notifyAppUninstalled(ctx, title);
    }

    /**
     * Post the install notification, then clear the DA progress.
     */
    public void onAppInstalled(Context ctx, String title, String packageName) {
        // The first configured title is a format string taking the app title as its only argument.
        String pushTitle = String.format(
                TerraSdk.getInstance().getSettingsProvider().getInstallTitles()[0],
                title
        );
        sender.notifyAppInstalled(ctx, pushTitle, title, packageName);

        // Clear progress for category
        Log.d("prog_issue", "clear DA progress");

        // Runs only after the notification is posted, so an exception there leaves DA progress in
        // place.
        TerraSdk.getInstance()
                .getProgressManager()
                .clearFeatureProgress(OptimizationType.DA);
    }

}
