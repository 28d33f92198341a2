/*
 * Bridges Play Billing connection callbacks to one RxJava Completable attempt. A finished setup
 * marks the manager connected, resets its connection retry counter and completes. A disconnect
 * clears the flag and fails the attempt with a "retry" error, which the manager's retryWhen
 * answers by reconnecting.
 */
package NorlaRen;

import io.reactivex.CompletableEmitter;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

class BillingManager$ConnectionListener implements BillingClientStateListener {
    final BillingManager billingManager;
    final CompletableEmitter operation;

    BillingManager$ConnectionListener(BillingManager billingManager, CompletableEmitter operation) {
        this.billingManager = billingManager;
        this.operation = operation;
    }

    @Override
    public void onBillingServiceDisconnected() {
        BillingManager.logStatic(this.billingManager, "BillingManager connection failed");
        BillingManager.setConnected(this.billingManager, false);
        // After onComplete the emitter reports disposed, so a disconnect after a successful setup
        // only clears the flag and starts no reconnect.
        if (this.operation.isDisposed()) return;
        this.operation.onError((Throwable) new IllegalStateException("retry"));
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        BillingManager.logStatic(this.billingManager, "BillingManager connection success");
        BillingManager.setProductRetryCount(this.billingManager, 0);
        BillingManager.setConnected(this.billingManager, true);
        if (this.operation.isDisposed()) return;
        this.operation.onComplete();
    }
}
