package helpers;

import android.app.Activity;

import com.app.champion.pro.App;
import com.app.champion.pro.activities.MainActivity;
import com.app.champion.pro.navigation.BaseKey;
import com.zhuinden.simplestack.StateChange;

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
        activity.navigate(key, StateChange.FORWARD);
    }

    /**
     * 0 puts the key in place of the top one; 1 in place of the top one and the one under it (the
     * black list's done screen takes the place of its process screen and the list, as the white
     * list's takes the list's).
     */
    public void navigate(BaseKey key, int replacedUnderTop) {
        activity.replaceTop(key, replacedUnderTop + 1);
    }

    public void goBack() {
        activity.navigateBack();
    }
}
