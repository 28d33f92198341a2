/*
 * Base for parcelable navigation keys that build their fragment and store themselves in its
 * arguments under "KEY".
 */
package com.app.champion.pro.navigation;

import android.os.Bundle;
import android.os.Parcelable;

public abstract class BaseKey implements Parcelable
{
    /**
     * Tags come from toString, so keys with equal toString output map to the same fragment tag.
     */
    public String getTag() {
        return toString();
    }

    public final BaseFragment toFragment() {
        BaseFragment baseFragment = createFragment();
        Bundle arguments = baseFragment.getArguments();

        if(arguments == null) {
            arguments = new Bundle();
        }

        arguments.putParcelable("KEY", this);
        baseFragment.setArguments(arguments);

        return baseFragment;
    }

    protected abstract BaseFragment createFragment();
}
