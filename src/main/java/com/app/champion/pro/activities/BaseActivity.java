/*
 * Lets subclass activities fetch a text, a formatted text or a string array by key, each call
 * handed to the App singleton.
 */
package com.app.champion.pro.activities;

import androidx.appcompat.app.AppCompatActivity;

import com.app.champion.pro.App;

/**
 * Activity base whose texts come through App's hidden-string loader.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Looks up App.getInstance() on every call, so nothing is cached in the activity.
     */
    public String getLocalizedString(String key) {
        return App.getInstance().getLocalizedString(key);
    }

    public String getFormattedString(String key, Object... args) {
        return App.getInstance().getFormattedString(key, args);
    }

    public String[] getAssetStringArray(String key) {
        return App.getInstance().getStringArray(key);
    }
}
