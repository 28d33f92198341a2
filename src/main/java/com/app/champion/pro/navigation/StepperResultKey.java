/*
 * Navigation key describing an optimization step result; createFragment writes action, step, max
 * step and the push-or-widget marker into a new OptimizationStepFragment.
 */
package com.app.champion.pro.navigation;

import android.os.Bundle;

import com.app.champion.pro.fragments.OptimizationStepFragment;
import com.google.auto.value.AutoValue;

@AutoValue
public abstract class StepperResultKey extends BaseKey {

    public abstract int getAction();

    public abstract int getStep();
    public abstract int getMaxStep();
    /**
     * Non-null under AutoValue, so create throws NullPointerException when pushOrWidget is null.
     */
    public abstract String getPushOrWidget();

    public static StepperResultKey create(int action, int step, int maxStep, String pushOrWidget) {
        return new AutoValue_StepperResultKey(action, step, maxStep, pushOrWidget);
    }


    @Override
    protected BaseFragment createFragment() {
        OptimizationStepFragment optimizationStepFragment = new OptimizationStepFragment();
        Bundle args = new Bundle();
        // For example, create(4, 2, 5, s) gives action=4, step=2, max_step=5 and
        // is_push_or_widget=s.
        args.putInt("action", getAction());
        args.putInt("step", getStep());
        args.putInt("max_step", getMaxStep());
        args.putString("is_push_or_widget", getPushOrWidget());
        optimizationStepFragment.setArguments(args);
        return optimizationStepFragment;
    }
}
