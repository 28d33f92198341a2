/*
 * Wraps a private preferences file for the paid flag in a single, lazily created instance;
 * getInstance returns null until init has run.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPrefs {
    private static UserPrefs instance;
    private final SharedPreferences prefs;

    public static UserPrefs getInstance() {
        return instance;
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new UserPrefs(context);
        }
    }

    private UserPrefs(Context context) {
        this.prefs = context.getSharedPreferences("usr_src_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Writes the same value under two keys with separate asynchronous applies; isPaid reads only
     * the first key.
     */
    public void setPaid(boolean paid) {
        this.prefs.edit().putBoolean("usr_paid", paid).apply();
        this.prefs.edit().putBoolean("wfts", paid).apply();
    }

    public boolean isPaid() {
        return this.prefs.getBoolean("usr_paid", false);
    }
}
