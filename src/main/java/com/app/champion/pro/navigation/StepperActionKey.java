/*
 * Navigation key for a stepper run: it holds an optimization type, a rewarded flag and optional
 * extra params, and packs them into a new StepperFragment's arguments.
 */
package com.app.champion.pro.navigation;

import android.os.Bundle;

import app.cleaner.OptimizationType;

import androidx.annotation.Nullable;

import com.app.champion.pro.fragments.StepperFragment;
import com.google.auto.value.AutoValue;

@AutoValue
public abstract class StepperActionKey extends BaseKey {

    public abstract OptimizationType getId();

    public abstract boolean isAfterRewarded();

    /**
     * Only property allowed to be null; AutoValue throws NullPointerException if id is null in
     * create.
     */
    @Nullable
    public abstract Bundle getParams();

    public static StepperActionKey create(OptimizationType id, boolean afterRewarded, Bundle params) {
        return new AutoValue_StepperActionKey(id, afterRewarded, params);
    }


    @Override
    protected BaseFragment createFragment() {
        StepperFragment stepperFragment = new StepperFragment();
        Bundle args = new Bundle();
        args.putSerializable("id", getId());
        args.putBoolean("after_rewarded_argument", isAfterRewarded());
        // Skipped when null, so the fragment finds no "params" entry at all.
        if (getParams() != null) args.putBundle("params", getParams());
        stepperFragment.setArguments(args);
        return stepperFragment;
    }
}
