/*
 * Navigation key that carries one leak and hands it to a new BreachDetailsFragment under the
 * "extra_leak" argument.
 */
package com.app.champion.pro.navigation;

import android.os.Bundle;

import com.app.champion.pro.fragments.BreachDetailsFragment;
import com.google.auto.value.AutoValue;

import leaks.Leak;

@AutoValue
public abstract class SecurityLeakDetailsKey extends BaseKey {

    /**
     * Resolves to the imported leaks.Leak, which shadows this package's Leak; AutoValue rejects a
     * null leak in create with NullPointerException.
     */
    public abstract Leak getLeak();

    public static SecurityLeakDetailsKey create(Leak leak) {
        return new AutoValue_SecurityLeakDetailsKey(leak);
    }

    @Override
    protected BaseFragment createFragment() {
        BreachDetailsFragment breachDetailsFragment = new BreachDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable("extra_leak", getLeak());
        breachDetailsFragment.setArguments(args);
        return breachDetailsFragment;
    }
}
