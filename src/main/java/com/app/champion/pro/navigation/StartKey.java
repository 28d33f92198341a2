/*
 * Navigation key for the start invitation screen, creating a fresh argument-free
 * StartInvitationFragment on every createFragment call.
 */
package com.app.champion.pro.navigation;

import com.app.champion.pro.fragments.StartInvitationFragment;
import com.google.auto.value.AutoValue;

@AutoValue
public abstract class StartKey extends BaseKey {


    public static StartKey create() {
        return new AutoValue_StartKey();
    }

    @Override
    protected BaseFragment createFragment() {
        return new StartInvitationFragment();
    }
}
