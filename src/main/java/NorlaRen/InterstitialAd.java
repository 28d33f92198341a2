package NorlaRen;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * BillingManager's purchase tokens, kept in the premium state's prefs: those sent to the backend's
 * purchase check, those the check rejected (they give no premium), and those registered with the
 * backend.
 */
class InterstitialAd {
    private static final String CHECKED = "checked_tokens";
    private static final String REJECTED = "rejected_tokens";
    private static final String REGISTERED = "registered_tokens";

    private final SharedPreferences prefs;

    InterstitialAd(StepConfig premiumState) {
        this.prefs = premiumState.getPrefs();
    }

    private Set<String> read(String key) {
        return new HashSet<>(prefs.getStringSet(key, new HashSet<>()));
    }

    private void put(String key, String token) {
        Set<String> tokens = read(key);
        tokens.add(token);
        prefs.edit().putStringSet(key, tokens).apply();
    }

    /** The tokens the backend's check rejected. */
    Set<String> getAll() {
        return read(REJECTED);
    }

    /** The token was sent to the check already: it is not sent again. */
    boolean contains(String token) {
        return read(CHECKED).contains(token);
    }

    void add(String token) {
        put(CHECKED, token);
    }

    /** The check rejected this token: its purchase no longer counts for premium. */
    void removeFailed(String token) {
        put(REJECTED, token);
    }

    /** The token was registered with the backend. */
    boolean isVerified(String token) {
        return read(REGISTERED).contains(token);
    }

    /** The registration of this token is done: it is not registered again. */
    void forget(String token) {
        put(REGISTERED, token);
    }
}
