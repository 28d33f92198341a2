/*
 * Navigation key that opens the scan progress screen for one optimization type. create builds the
 * concrete Parcelable value object, and createFragment copies the key's values into the arguments
 * Bundle of a new ScanProgressFragment.
 */
package com.app.champion.pro.navigation;

import android.os.Bundle;

import app.cleaner.OptimizationType;
import com.app.champion.pro.fragments.ScanProgressFragment;

public abstract class ActionKey extends BaseKey {

    /**
     * params may be null; a null action makes the constructor throw NullPointerException.
     */
    public static ActionKey create(OptimizationType action, boolean afterRewarded, Bundle params) {
        return new AutoValue_ActionKey(action, afterRewarded, params);
    }

    public abstract OptimizationType getAction();

    public abstract boolean isAfterRewarded();

    public abstract Bundle getParams();

    @Override
    protected BaseFragment createFragment() {
        ScanProgressFragment fragment = new ScanProgressFragment();
        Bundle args = new Bundle();
        // putSerializable requires OptimizationType to be Serializable.
        args.putSerializable("id", getAction());
        args.putBoolean("after_rewarded_argument", isAfterRewarded());
        // Skips the "params" entry when there are none, so a key with null params yields arguments
        // without that entry.
        if (getParams() != null) {
            args.putBundle("params", getParams());
        }
        fragment.setArguments(args);
        return fragment;
    }
}
