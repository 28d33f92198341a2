/*
 * Navigation key with no properties, so all instances compare equal; its fragment factory builds a
 * new StartActionFragment.
 */
package com.app.champion.pro.navigation;

import com.app.champion.pro.fragments.StartActionFragment;
import com.google.auto.value.AutoValue;

@AutoValue
public abstract class StartActionKey extends BaseKey {


    public static StartActionKey create() {
        return new AutoValue_StartActionKey();
    }

    @Override
    protected BaseFragment createFragment() {
        return new StartActionFragment();
    }
}
