package helpers;

import android.app.Activity;

import com.app.champion.pro.App;
import com.app.champion.pro.activities.MainActivity;
import com.app.champion.pro.navigation.BaseKey;

/**
 * Navigation over MainActivity's back stack of keys, for screens that hold only an Activity.
 */
public class ActivityHelper {
    private final MainActivity activity;

    private ActivityHelper(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The activity must be MainActivity, which holds the back stack.
     */
    public static ActivityHelper from(Activity activity) {
        return new ActivityHelper((MainActivity) activity);
    }

    public static App getApp(Activity activity) {
        return (App) activity.getApplication();
    }

    /**
     * Puts the key on top of the stack.
     */
    public void navigate(BaseKey key) {
        activity.navigate(key, 1);
    }

    /**
     * direction is a StateChange direction: 0 replaces the top key, 1 puts the key on top.
     */
    public void navigate(BaseKey key, int direction) {
        activity.navigate(key, direction);
    }

    public void goBack() {
        activity.navigateBack();
    }
}
