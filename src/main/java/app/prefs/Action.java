/*
 * Declares a single no-argument callback that is run only for its side effects.
 */
package app.prefs;

public interface Action {
    void invoke();
}
