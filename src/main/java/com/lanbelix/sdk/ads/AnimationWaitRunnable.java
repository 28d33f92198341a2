/*
 * Polls an InterstitialAdController's flags every 100 ms on the given Handler. Once the animation
 * is finished or a timeout cancel is set, it runs the deferred action, or calls onAdCancelled if
 * the controller was cancelled. After MAX_WAIT_MILLIS from startTime it reports a cancelled-code
 * error instead.
 */
package com.lanbelix.sdk.ads;

import android.os.Handler;
import android.util.Log;

class AnimationWaitRunnable implements Runnable {
    final InterstitialAdController controller;
    final long startTime;
    final Handler handler;
    final Runnable runnable;

    AnimationWaitRunnable(InterstitialAdController controller,
                                 long startTime,
                                 Handler handler,
                                 Runnable runnable) {
        this.controller = controller;
        this.startTime = startTime;
        this.handler = handler;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        // The deadline is checked before the flags, so a flag set after the ten minutes still ends
        // in the timeout error.
        if (startTime + InterstitialAdController.MAX_WAIT_MILLIS > System.currentTimeMillis()) {
            if (controller.animationProgressFinished || controller.isCancelledOnTimeout) {
                Log.d("inter_issue", "resumeFlowWithDelayForAction: get isAnimationProgressFinished");
                if (!controller.isCancelled) {
                    runnable.run();
                } else {
                    controller.onAdCancelled();
                }
            } else {
                handler.postDelayed(this, 100);
            }
        } else {
            Log.d("inter_issue", "resumeFlowWithDelayForAction: waiting handler TIMEOUT");
            controller.notifyListenerError(controller.ERROR_CODE_CANCELLED, "waiting TIMEOUT");
        }
    }
}
