/*
 * Navigation key for the subscription screen; each createFragment call returns a new
 * SubscriptionFragment with no arguments.
 */
package com.app.champion.pro.navigation;

import com.app.champion.pro.fragments.SubscriptionFragment;
import com.google.auto.value.AutoValue;

@AutoValue
public abstract class SubsKey extends BaseKey {


    public static SubsKey create() {
        return new AutoValue_SubsKey();
    }

    @Override
    protected BaseFragment createFragment() {
        return new SubscriptionFragment();
    }

}
