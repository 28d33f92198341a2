/* Stand-in for the Unity SCAR adapter common library (not served): a dispatch group; notify runs its
   runnable once every enter has been matched by a leave. */
package com.unity3d.scar.adapter.common;

public class DispatchGroup {
    private int count;
    private Runnable onDone;

    public synchronized void enter() {
        count++;
    }

    public synchronized void leave() {
        count--;
        runIfDone();
    }

    public synchronized void notify(Runnable runnable) {
        onDone = runnable;
        runIfDone();
    }

    private void runIfDone() {
        if (count <= 0 && onDone != null) {
            Runnable r = onDone;
            onDone = null;
            r.run();
        }
    }
}
