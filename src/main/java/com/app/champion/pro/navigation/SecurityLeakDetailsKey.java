package com.app.champion.pro.navigation;

import android.os.Bundle;

import com.app.champion.pro.fragments.BreachDetailsFragment;
import com.google.auto.value.AutoValue;

import leaks.Callback;

@AutoValue
public abstract class SecurityLeakDetailsKey extends BaseKey {

    public abstract Callback getLeak();

    public static SecurityLeakDetailsKey create(Callback leak) {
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
