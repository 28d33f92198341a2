package com.app.champion.pro.navigation;

import android.os.Bundle;

import com.app.champion.pro.fragments.BreachDetailsFragment;
import com.google.auto.value.AutoValue;

@AutoValue
public abstract class SecurityLeakDetailsKey extends BaseKey {

    public abstract ImageModels.Callback getLeak();

    public static SecurityLeakDetailsKey create(ImageModels.Callback leak) {
        return new AutoValue_SecurityLeakDetailsKey(leak);
    }

    @Override
    protected BaseFragment createFragment() {
        BreachDetailsFragment breachDetailsFragment = new BreachDetailsFragment();
        Bundle args = new Bundle();
        // The leak is read but not stored; the argument is put as null.
        getLeak();
        args.putSerializable("extra_leak", null);
        breachDetailsFragment.setArguments(args);
        return breachDetailsFragment;
    }
}
