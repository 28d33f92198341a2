/*
 * Dispatches lifecycle events to one AppOpenAdUtil instance. For ON_START it calls onStart(), it
 * ignores every other specific event, and it returns at once for the catch-all pass that is marked
 * with onAny.
 */
package com.lanbelix.sdk.ads;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenAdUtil_LifecycleAdapter implements GeneratedAdapter {
    final AppOpenAdUtil appOpenAdUtil;

    AppOpenAdUtil_LifecycleAdapter(AppOpenAdUtil appOpenAdUtil) {
        this.appOpenAdUtil = appOpenAdUtil;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // Without a logger the call always happens. With a logger, onStart() runs only if
            // approveCall accepts the name "onStart" for call type 1, so the logger decides
            // whether this dispatch invokes it.
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                appOpenAdUtil.onStart();
            }
            return;
        }
    }
}
