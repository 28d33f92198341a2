/*
 * Declares a key whose fragment is an EnergySavingFragment; create returns the AutoValue_EnergyKey
 * implementation.
 */
package com.app.champion.pro.navigation;

import com.app.champion.pro.fragments.EnergySavingFragment;
import com.google.auto.value.AutoValue;

@AutoValue
public abstract class EnergyKey extends BaseKey {

    public static EnergyKey create() {
        return new AutoValue_EnergyKey();
    }

    protected BaseFragment createFragment() {
        return new EnergySavingFragment();
    }
}
