/*
 * Applies a simple-stack state change to a FragmentManager in one transaction. Fragments of
 * previous keys are removed if their key left the stack and hidden otherwise. Then the top new
 * key's fragment is shown, re-created or added, and the fragments of the other new keys are
 * hidden. Fragments are found by each key's getTag. After committing, the listener receives the
 * fragment looked up or created last.
 */
package com.app.champion.pro.navigation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.champion.pro.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zhuinden.simplestack.StateChange;

import java.util.Iterator;
import java.util.List;

public class FragmentNavigator {
    private FragmentManager fragmentManager;
    private int containerId;
    private Listener listener;

    public FragmentNavigator(FragmentManager fragmentManager, int containerId, Listener listener) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.listener = listener;
    }

    public void navigate(StateChange stateChange) {
        Fragment fragment;
        // The back stack is disallowed because commitNowAllowingStateLoss cannot be used on a
        // transaction added to the back stack.
        FragmentTransaction transaction = this.fragmentManager.beginTransaction().disallowAddToBackStack();
        // direction 1 is forward, -1 is backward
        if (stateChange.getDirection() == StateChange.FORWARD) {
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (stateChange.getDirection() == StateChange.BACKWARD) {
            transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_right);
        }
        List<BaseKey> previousKeys = stateChange.getPreviousKeys();
        List<BaseKey> newKeys = stateChange.getNewKeys();
        fragment = null;
        for (BaseKey previousKey : previousKeys) {
            fragment = this.fragmentManager.findFragmentByTag(previousKey.getTag());
            if (fragment != null) {
                // Keys still in the new list keep their fragment alive, only hidden, so its state
                // survives.
                if (!newKeys.contains(previousKey)) {
                    transaction.remove(fragment);
                } else if (!fragment.isHidden()) {
                    transaction.hide(fragment);
                }
            }
        }
        Iterator<BaseKey> it = newKeys.iterator();
        while (it.hasNext()) {
            BaseKey newKey;
            newKey = it.next();
            fragment = this.fragmentManager.findFragmentByTag(newKey.getTag());
            if (newKey.equals(stateChange.topNewKey())) {
                if (fragment != null) {
                    // A fragment that is found but already being removed cannot be reused, so a
                    // fresh one built from the key replaces everything in the container.
                    if (fragment.isRemoving()) {
                        fragment = newKey.toFragment();
                        transaction.replace(this.containerId, fragment, newKey.getTag());
                    } else if (fragment.isHidden()) {
                        transaction.show(fragment);
                    }
                } else {
                    fragment = newKey.toFragment();
                    transaction.add(this.containerId, fragment, newKey.getTag());
                }
            } else if (!(fragment == null || fragment.isHidden())) {
                transaction.hide(fragment);
            }
        }
        // Failures are reported to Crashlytics and swallowed, so the listener below still runs.
        try {
            transaction.commitNowAllowingStateLoss();
        } catch (Throwable throwable) {
            FirebaseCrashlytics.getInstance().recordException(throwable);
        }
        if (this.listener != null) {
            this.listener.onFragmentChanged(fragment);
        }
    }

    public interface Listener {
        void onFragmentChanged(Fragment fragment);
    }
}
