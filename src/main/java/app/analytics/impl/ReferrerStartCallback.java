/*
 * Bridges a referrer-service connection result to an RxJava Completable: a failed connection
 * errors the emitter unless it is disposed, and a successful one passes the tracker, emitter and
 * tag to ReferrerTracker.runFetch.
 */
package app.analytics.impl;

import io.reactivex.CompletableEmitter;

class ReferrerStartCallback implements ReferrerTracker.ReferrerConnectionCallback {

    final ReferrerTracker tracker;
    final CompletableEmitter operation;
    final String tag;

    ReferrerStartCallback(ReferrerTracker tracker, CompletableEmitter operation, String tag) {
        this.tracker = tracker;
        this.operation = operation;
        this.tag = tag;
    }

    @Override
    public void onError() {
        if (!operation.isDisposed()) {
            operation.onError(new IllegalStateException("parsing was failed"));
        }
    }

    @Override
    public void onSuccess() {
        ReferrerTracker.runFetch(tracker, operation, tag);
    }
}
