/*
 * Navigation key for the security check screen; having no properties, all its AutoValue instances
 * compare equal, and each builds a new SecurityCheckFragment.
 */
package com.app.champion.pro.navigation;

import com.app.champion.pro.fragments.SecurityCheckFragment;
import com.google.auto.value.AutoValue;

@AutoValue
public abstract class SecurityCheckKey extends BaseKey{

    public static SecurityCheckKey create() {
        return new AutoValue_SecurityCheckKey();
    }

    @Override
    protected BaseFragment createFragment() {
        return new SecurityCheckFragment();
    }
}
