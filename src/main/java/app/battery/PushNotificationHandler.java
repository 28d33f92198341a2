/*
 * Callbacks for the three battery and connection notifications, each given only a Context.
 */
package app.battery;

import android.content.Context;

public interface PushNotificationHandler {
    void notifyLowBattery30(Context context);

    void notifyDeviceConnected(Context context);

    void notifyLowBattery20(Context context);
}
