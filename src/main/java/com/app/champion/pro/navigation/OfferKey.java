/*
 * Navigation key whose fragment factory returns a fresh PremiumOfferFragment with no arguments
 * each time it is called.
 */
package com.app.champion.pro.navigation;

import com.app.champion.pro.fragments.PremiumOfferFragment;
import com.google.auto.value.AutoValue;

@AutoValue
public abstract class OfferKey extends BaseKey {

    public static OfferKey create() {
        return new AutoValue_OfferKey();
    }

    @Override
    protected BaseFragment createFragment() {
        return new PremiumOfferFragment();
    }
}
