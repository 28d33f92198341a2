/*
 * Navigation key for the main screen; each createFragment call returns a new MainScreenFragment
 * without arguments.
 */
package com.app.champion.pro.navigation;

import com.app.champion.pro.fragments.MainScreenFragment;
import com.google.auto.value.AutoValue;

@AutoValue
public abstract  class MainKey extends BaseKey {


    public static MainKey create() {
        return new AutoValue_MainKey();
    }

    @Override
    protected BaseFragment createFragment() {
        return new MainScreenFragment();
    }

}
