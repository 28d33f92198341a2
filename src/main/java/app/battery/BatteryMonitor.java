/*
 * Turns Android battery broadcasts into rate-limited listener callbacks. setListener stores the
 * listener and registers the inner receiver, so nothing is received before it is called, and each
 * broadcast is classified as low battery, power connected or battery changed. Battery-changed
 * events compute a percentage and use persisted ReceiverPrefs flags and timestamps so that each
 * low-battery tier fires at most once per day and once per descent below 32%. Power-connected
 * events are limited to one per day. Both gated paths stay silent shortly after install, while the
 * system low-battery broadcast is forwarded without gating.
 */
package app.battery;

import app.analytics.BuildChecker;
import app.analytics.TimeConstants;
import app.prefs.InstallTimes;
import app.push.ReceiverPrefs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.Log;

import java.util.concurrent.TimeUnit;

public class BatteryMonitor {

    private final Context context;
    private BatteryListener listener;
    private final PowerReceiver receiver = new PowerReceiver();

    public BatteryMonitor(Context context) {
        this.context = context;
    }


    /**
     * Registration happens here rather than in the constructor, so the receiver only gets
     * broadcasts once a listener has been supplied; because ACTION_BATTERY_CHANGED is sticky,
     * registering usually delivers the current battery state at once.
     */
    public void setListener(BatteryListener listener) {
        this.listener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        filter.addAction(Intent.ACTION_BATTERY_OKAY);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        context.registerReceiver(receiver, filter);
    }

    public class PowerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleIntent(context, intent);
        }

        private void handleIntent(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) return;
            String action = intent.getAction();

            // Debug only
            Log.d("BATTERY_RECEIVER1", action);

            // Local events; every action other than low battery and power connected counts as a battery change
            enum PowerEvent { BATTERY_LOW,  POWER_CONNECTED, BATTERY_CHANGED }
            PowerEvent event = null;
            switch (intent.getAction()) {
                case Intent.ACTION_BATTERY_LOW:       event = PowerEvent.BATTERY_LOW; break;
                case Intent.ACTION_POWER_CONNECTED:   event = PowerEvent.POWER_CONNECTED; break;
                // ACTION_BATTERY_OKAY and ACTION_BATTERY_CHANGED both land here, so both go
                // through the level classification below.
                default: event = PowerEvent.BATTERY_CHANGED;
            }


                // --- Battery changed: classify by level & timing ---
                if (event == PowerEvent.BATTERY_CHANGED) {
                    long installTime = InstallTimes.getAppInstallTime(context);

                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                    // The percentage comes from level and scale: level 45 of scale 50 gives 90%,
                    // and level 30 of scale 100 gives 30%.
                    float batteryPct = (level * 100f) / scale;

                    ReceiverPrefs reminder = new ReceiverPrefs(context);
                    long currentTime = System.currentTimeMillis();
                    long durationUltra = currentTime - reminder.getReceiverUltra();
                    long durationExtreme = currentTime - reminder.getReceiverExtreme();

                    // A tier may fire again only after at least one full day has passed since its
                    // stored timestamp.
                    boolean isLastCheckedUltra = durationUltra >= TimeConstants.ONE_DAY_MILLIS;
                    boolean isLastCheckedExtreme = durationExtreme >= TimeConstants.ONE_DAY_MILLIS;
                    // During the first hour after install neither tier fires, though the flags are
                    // still re-armed when the level is above 32%.
                    boolean installedWithinHour = (System.currentTimeMillis() - installTime) < TimeUnit.HOURS.toMillis(1); // first hour guard

                    // Above 32% both flags are re-armed, so each tier can fire again on the next
                    // descent.
                    if (batteryPct > 32f) {
                        reminder.setShowExtremePush(true);
                        reminder.setShowUltraPush(true);
                    }

                    // The band is (22, 32], so exactly 32% fires here and exactly 22% does not.
                    // After firing, the flag is cleared and the time is stored, so this tier stays
                    // silent until the level rises above 32% again and a day has passed.
                    if ((batteryPct > 22f && batteryPct <= 32f) && reminder.isShowUltraPush() && isLastCheckedUltra && !installedWithinHour) {
                        listener.onLowBattery30();
                        reminder.setShowUltraPush(false);
                        reminder.setReceiverUltra(System.currentTimeMillis());
                    }

                    // The same rules apply with the extreme flags. A drop straight from above 32%
                    // to 20% never calls onLowBattery30.
                    if (batteryPct <= 22f && reminder.isShowExtremePush() && isLastCheckedExtreme && !installedWithinHour) {
                        listener.onLowBattery();
                        reminder.setShowExtremePush(false);
                        reminder.setReceiverExtreme(System.currentTimeMillis());
                    }
                }

                // --- Power connected (charging) ---
                if (event == PowerEvent.POWER_CONNECTED  && listener != null) {
                    // Debug builds skip the daily and install-time gates and leave the stored
                    // charging timestamp unchanged.
                    if (BuildChecker.isDebug()) {
                        listener.onChargerConnected();
                        return;
                    }
                    Log.d("BATTERY_RECEIVE1", "Connect 1");

                    long installTime = InstallTimes.getAppInstallTime(context);
                    ReceiverPrefs reminder = new ReceiverPrefs(context);
                    long durationCharging = System.currentTimeMillis() - reminder.getReceiverCharging();

                    // This check needs strictly more than a day, unlike the >= used for the
                    // battery tiers, and the install guard here is two hours rather than one.
                    boolean isLastCheckedCharging = durationCharging > TimeConstants.ONE_DAY_MILLIS;
                    boolean installedWithinTwoHours = (System.currentTimeMillis() - installTime) < TimeUnit.HOURS.toMillis(2);

                    if (isLastCheckedCharging && !installedWithinTwoHours) {
                        Log.d("BATTERY_RECEIVE1", "Connect 2");
                        listener.onChargerConnected();
                        reminder.setReceiverCharging(System.currentTimeMillis());
                    }
                }



                // --- Battery low ---
                if (event == PowerEvent.BATTERY_LOW && listener != null) {
                    // The system low-battery broadcast calls onLowBattery directly, with no daily
                    // or install checks and no change to ReceiverPrefs.
                    Log.d("BATTERY_RECEIVER", "Battery low");
                    listener.onLowBattery();
                }


        }
    }

    /**
     * onLowBattery30 is called only for the (22, 32] band, while onLowBattery serves both the
     * at-or-below-22% tier and the system low-battery broadcast.
     */
    public interface BatteryListener {
        void onLowBattery30();

        void onLowBattery();

        void onChargerConnected();

    }
}
