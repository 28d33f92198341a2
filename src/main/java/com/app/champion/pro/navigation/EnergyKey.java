package com.app.champion.pro.navigation;

import com.app.champion.pro.fragments.EnergySavingFragment;

/**
 * Every call to toFragment gets a new EnergySavingFragment.
 */
public abstract class EnergyKey extends BaseKey {
    protected BaseFragment createFragment() {
        return new EnergySavingFragment();
    }
}
