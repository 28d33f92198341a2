/*
 * Navigation key that passes a leak list to a new SecurityLeaksListFragment as the serializable
 * "leaks_list" argument.
 */
package com.app.champion.pro.navigation;

import android.os.Bundle;

import com.app.champion.pro.fragments.SecurityLeaksListFragment;
import com.google.auto.value.AutoValue;

import java.util.ArrayList;

@AutoValue
public abstract class SecurityLeaksListKey extends BaseKey {


    /**
     * Raw ArrayList, so element types are unchecked and each element must be serializable when the
     * bundle is written out; AutoValue rejects null.
     */
    public abstract ArrayList getLeaksList();

    public static SecurityLeaksListKey create(ArrayList list) {
        return new AutoValue_SecurityLeaksListKey(list);
    }


    @Override
    protected BaseFragment createFragment() {
        SecurityLeaksListFragment fragment = new SecurityLeaksListFragment();
        Bundle args = new Bundle();
        args.putSerializable("leaks_list", getLeaksList());
        fragment.setArguments(args);
        return fragment;
    }
}
