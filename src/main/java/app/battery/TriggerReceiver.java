package app.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import app.analytics.TerraSdk;

import java.util.Random;

/**
 * The trigger pushes: battery levels and the charger (through BatteryMonitor) and apps installed or
 * removed (the package broadcasts, which reach only receivers registered in code). Registered once
 * per process, with the application context, when TerraSdk has been initialized; BatteryActions
 * applies the quiet hours and PushNotificationSender the push gates.
 */
public class TriggerReceiver extends BroadcastReceiver implements BatteryMonitor.BatteryListener {

    private final Context context;
    private final BatteryActions actions = new BatteryActions(new PushNotificationSender());

    private TriggerReceiver(Context context) {
        this.context = context;
    }

    public static void register(Context context) {
        Context appContext = context.getApplicationContext();
        TriggerReceiver receiver = new TriggerReceiver(appContext);
        new BatteryMonitor(appContext).setListener(receiver);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        appContext.registerReceiver(receiver, filter);
    }

    /** The battery is in the 22-32% band. */
    @Override
    public void onLowBattery30() {
        actions.notifyLowBattery30(context);
    }

    @Override
    public void onLowBattery() {
        actions.notifyLowBattery20(context);
    }

    @Override
    public void onChargerConnected() {
        actions.notifyDeviceConnected(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An update sends removed and added with EXTRA_REPLACING; it is neither.
        if (intent.getData() == null || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) return;
        String packageName = intent.getData().getSchemeSpecificPart();
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            actions.onAppInstalled(context, appLabel(context, packageName), packageName);
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            String[] texts = TerraSdk.getInstance().getSettingsProvider().getUninstallTexts();
            actions.onAppRemoved(context, texts[new Random().nextInt(texts.length)], packageName);
        }
    }

    private static String appLabel(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }
}
