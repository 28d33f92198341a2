/*
 * Navigation key carrying an action and a step; createFragment copies both ints into the arguments
 * of a new ResultFragment.
 */
package com.app.champion.pro.navigation;

import android.os.Bundle;

import com.app.champion.pro.fragments.ResultFragment;
import com.google.auto.value.AutoValue;

@AutoValue
public abstract class ResultKey extends BaseKey {


    public abstract int getAction();

    public abstract int getStep();

    public static ResultKey create(int action, int step) {
        return new AutoValue_ResultKey(action, step);
    }


    @Override
    protected BaseFragment createFragment() {
        ResultFragment resultFragment = new ResultFragment();
        // For example, create(2, 1) yields a fragment whose arguments hold action=2 and step=1.
        Bundle args = new Bundle();
        args.putInt("action", getAction());
        args.putInt("step", getStep());
        resultFragment.setArguments(args);
        return resultFragment;
    }
}
