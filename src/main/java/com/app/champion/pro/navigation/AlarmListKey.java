/*
 * Navigation key with no values that opens the alarm list; each createFragment call returns a new
 * AlarmFragment with no arguments.
 */
package com.app.champion.pro.navigation;

import com.app.champion.pro.fragments.AlarmFragment;

public abstract class AlarmListKey extends BaseKey {

    public static AlarmListKey create() {
        return new AutoValue_AlarmListKey();
    }


    @Override
    protected BaseFragment createFragment() {
        return new AlarmFragment();
    }
}
