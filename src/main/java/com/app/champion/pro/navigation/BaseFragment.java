/*
 * Base for app screens: forwards localized string, array and format lookups to the App singleton
 * and requires each subclass to supply its transition options.
 */
package com.app.champion.pro.navigation;

import androidx.fragment.app.Fragment;

import com.app.champion.pro.App;
import com.app.champion.pro.activities.MainActivity;

public abstract class BaseFragment extends Fragment {
    public abstract TransitionOptions createTransitionOptions();

    public String[] getLocalizedArray(String key) {
        return getApp().getStringArray(key);
    }

    /**
     * Defaults to the localized app name; subclasses override this to show their own title.
     */
    public String getScreenTitle() {
        return getLocalizedString("app_name");
    }

    public App getApp() {
        return App.getInstance();
    }

    public String getLocalizedString(String key) {
        return getApp().getLocalizedString(key);
    }

    public MainActivity getMainActivity() {
        // Returns null while the fragment is detached; the cast throws ClassCastException if the
        // host activity is not a MainActivity.
        if (getActivity() == null) {
            return null;
        }
        return ((MainActivity) getActivity());
    }

    public String getLocalizedFormat(String key, Object... args) {
        return getApp().getFormattedString(key, args);
    }
}
