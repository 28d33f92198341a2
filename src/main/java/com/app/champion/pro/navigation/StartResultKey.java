/*
 * Navigation key that maps to a new ScanResultFragment per createFragment call and carries no
 * arguments or state.
 */
package com.app.champion.pro.navigation;

import com.app.champion.pro.fragments.ScanResultFragment;
import com.google.auto.value.AutoValue;

@AutoValue
public abstract class StartResultKey extends BaseKey {

    public static StartResultKey create() {
        return new AutoValue_StartResultKey();
    }

    @Override
    protected BaseFragment createFragment() {
        return new ScanResultFragment();
    }
}
