/*
 * Manages Google Play subscriptions for an activity: init opens the billing connection, and on
 * success it loads details for three subscription ids and queries owned subscriptions. The
 * connection and the product query run as RxJava streams subscribed on the io scheduler and
 * observed on the main thread. Either one is retried after 3, 9, 27... seconds whenever it fails
 * with an IllegalStateException whose message is "retry". Owned purchases are acknowledged, then
 * registered and verified with the server, with their tokens tracked in purchaseTokenStore. The
 * outcome sets the premium flag in premiumState and notifies premium listeners. Loaded prices
 * reach a ProductsCallback, and launchPurchaseFlow needs both a live connection and loaded
 * details.
 */
package NorlaRen;

import io.reactivex.Completable;
import io.reactivex.SingleEmitter;
import io.reactivex.Single;
import io.reactivex.CompletableEmitter;
import io.reactivex.Flowable;

import app.analytics.TerraSdk;
import app.analytics.BuildChecker;
import app.analytics.Initializable;
import app.analytics.impl.EventBroadcaster;
import app.analytics.impl.SourceStore;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import org.reactivestreams.Publisher;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lanbelix.sdk.business.api.ApiClient;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class BillingManager implements Initializable {
    /**
     * Three subscription product queries, built once in the static block and reused for every
     * product details request; their ids become the keys of productDetailsById and
     * formattedPrices.
     */
    private static final ArrayList productQueries;

    static {
        productQueries = new ArrayList();
        ArrayList arrayList = productQueries;
        QueryProductDetailsParams.Product.Builder productBuilder = QueryProductDetailsParams.Product
                .newBuilder()
                .setProductId("weekly")
                .setProductType("subs");
        arrayList.add(productBuilder.build());
        ArrayList arrayList2 = productQueries;
        QueryProductDetailsParams.Product.Builder productBuilder1 = QueryProductDetailsParams.Product
                .newBuilder()
                .setProductId("yearly")
                .setProductType("subs");
        arrayList2.add(productBuilder1.build());
        ArrayList arrayList3 = productQueries;
        QueryProductDetailsParams.Product.Builder productBuilder2 = QueryProductDetailsParams.Product
                .newBuilder()
                .setProductId("one_time_offer")
                .setProductType("subs");
        arrayList3.add(productBuilder2.build());
    }

    private final ApiClient serverApi;
    private final SourceStore productInfo;
    private final EventBroadcaster eventLogger;
    private final Activity activity;
    private final BillingClient billingClient;
    /**
     * Records purchase tokens seen by verifyPurchases; handlePurchases reads its tokens to decide
     * the premium flag, and a failed verification calls removeFailed on the token.
     */
    private final InterstitialAd purchaseTokenStore;
    /**
     * Maps product id to ProductDetails; it is rebuilt on each successful load and read by
     * launchPurchaseFlow.
     */
    private final Map productDetailsById;
    /**
     * Maps product id to the formatted price of the first pricing phase of the first subscription
     * offer.
     */
    private final HashMap formattedPrices;
    /**
     * A set, so adding the same listener twice registers it only once.
     */
    private final Set premiumListeners;
    private final StepConfig premiumState;
    private final AcknowledgePurchaseResponseListener acknowledgeListener;
    /**
     * Non-null while a connection attempt is pending; it guards ensureConnected against parallel
     * attempts and is reset in onConnected.
     */
    private Disposable connectionDisposable;
    private Disposable productsDisposable;
    /**
     * Written by the connection listener; launchPurchaseFlow refuses to start while it is false.
     */
    private boolean connected;
    /**
     * Becomes true after the first successful product load and stays true, so later loads no
     * longer notify productsCallback.
     */
    private boolean productsLoaded;
    private ProductsCallback productsCallback;
    /**
     * Exponent for the connection retry delay; it is incremented per retry and reset to 0 by a
     * finished setup.
     */
    private int productRetryCount;
    /**
     * Exponent for the product query retry delay; it is reset to 0 when a product query succeeds.
     */
    private int queryRetryCount;

    public BillingManager(Activity activity,
                             ApiClient serverApi,
                             SourceStore productInfo,
                             EventBroadcaster eventLogger) {
        this.productDetailsById = new HashMap();
        this.formattedPrices = new HashMap();
        this.premiumListeners = new HashSet();
        this.acknowledgeListener = billingResult -> logAcknowledgeResult(billingResult);
        this.productsCallback = null;
        this.productRetryCount = 0;
        this.queryRetryCount = 0;
        this.activity = activity;
        this.serverApi = serverApi;
        this.productInfo = productInfo;
        this.eventLogger = eventLogger;
        // purchaseTokenStore is built on premiumState, so premiumState must be created first.
        this.premiumState = new StepConfig(activity);
        this.purchaseTokenStore = new InterstitialAd(this.premiumState);
        BillingClient.Builder builder = BillingClient.newBuilder(activity);
        builder.enablePendingPurchases();
        // Every purchase update from a billing flow is routed to onPurchasesUpdated.
        builder.setListener((billingResult, list) -> onPurchasesUpdated(billingResult, list));
        this.billingClient = builder.build();
    }

    /**
     * These static accessors let BillingManager$ConnectionListener reach this class's private
     * logging and state.
     */
    static void logStatic(BillingManager manager, String message) {
        manager.log(message);
    }

    static void setConnected(BillingManager manager, boolean connected) {
        manager.connected = connected;
    }

    static void setProductRetryCount(BillingManager manager, int count) {
        manager.productRetryCount = count;
    }

    private void log(String message) {
        if (BuildChecker.isDebug()) {
            Log.d("TerraSDK", message);
        }
    }

    private void ensureConnected() {
        // Returns early while an attempt is pending, so repeated init calls do not start a second
        // connection.
        if (this.connectionDisposable != null) return;
        if (BuildChecker.isDebug()) {
            Log.d("TerraSDK", "BillingManager connection started");
        }
        Completable connection =
                Completable.create(observer -> startConnection(observer));

        // Each "retry" error from the listener re-subscribes after a 3^n second delay, which calls
        // startConnection again with a new listener.
        connection = connection.retryWhen(errors -> this.withProductRetry((Flowable) errors));
        connection = connection.observeOn(AndroidSchedulers.mainThread());
        // subscribeOn(io) starts the connection off the main thread, while observeOn delivers
        // onConnected and onConnectionFailed on the main thread.
        connection = connection.subscribeOn(Schedulers.io());

        this.connectionDisposable =
                connection.subscribe(() -> onConnected(), throwable -> onConnectionFailed((Throwable) throwable));
    }

    private void startConnection(CompletableEmitter observer) {
        billingClient.startConnection(new BillingManager$ConnectionListener(this, observer));
    }

    private void onConnected() {
        connectionDisposable = null;
        // Products and purchases are queried only after the connection has succeeded.
        queryProductDetails();
        queryPurchases();
    }

    private void onConnectionFailed(Throwable error) {
        if (BuildChecker.isDebug()) {
            Log.d("TerraSDK", "BillingManager connection failed completely");
        }
    }

    private void queryProductDetails() {
        if (BuildChecker.isDebug()) {
            Log.d("TerraSDK", "BillingManager querying Product details started");
        }
        // A pending request blocks a second one; productsDisposable is cleared only when a load
        // succeeds.
        if (productsDisposable != null) return;
        Single productRequest =
                Single.create(observer -> queryProductsAsync(observer));
        // Failed responses arrive as "retry" errors and are re-queried after 3, 9, 27... seconds,
        // counted in queryRetryCount.
        productRequest = productRequest.retryWhen(errors -> this.withPurchaseRetry((Flowable) errors));
        productRequest = productRequest.observeOn(AndroidSchedulers.mainThread());
        productRequest = productRequest.subscribeOn(Schedulers.io());

        this.productsDisposable =
                productRequest.subscribe(productDetails -> this.onProductDetailsLoaded((List) productDetails), throwable -> this.onProductQueryFailed((Throwable) throwable));
    }

    private void queryProductsAsync(SingleEmitter observer) {
        QueryProductDetailsParams.Builder paramsBuilder = QueryProductDetailsParams.newBuilder();
        // All three subscription products are requested in one call.
        paramsBuilder.setProductList(productQueries);
        QueryProductDetailsParams queryParams = paramsBuilder.build();
        billingClient.queryProductDetailsAsync(queryParams, (billingResult, list) -> onProductDetailsResponse(observer, billingResult, list));
    }

    private void onProductDetailsResponse(SingleEmitter observer, BillingResult billingResult, List productDetails) {
        // Response code 0 is BillingResponseCode.OK; any other code is sent as an event and turned
        // into a "retry" error.
        if (billingResult.getResponseCode() == 0) {
            if (BuildChecker.isDebug()) {
                Log.d("TerraSDK", "BillingManager querying Product details success");
            }
            this.queryRetryCount = 0;
            if (observer.isDisposed()) return;
            observer.onSuccess(productDetails);
            return;
        }
        if (BuildChecker.isDebug()) {
            Log.d("TerraSDK", "BillingManager querying Product details failed");
        }
        EventBroadcaster eventBroadcaster = this.eventLogger;
        StringBuilder builder = new StringBuilder();
        builder.append("query products failed: ");
        builder.append(billingResult.getResponseCode());
        // For example, a response code of 2 sends the event "query products failed: 2".
        eventBroadcaster.sendEvent(builder.toString());
        if (observer.isDisposed()) return;
        observer.onError((Throwable) new IllegalStateException("retry"));
    }

    private void onProductDetailsLoaded(List productDetails) {
        // Both maps are cleared first, so a product missing from this response is also dropped
        // from them.
        this.productDetailsById.clear();
        this.formattedPrices.clear();
        Iterator productDetailsIterator = productDetails.iterator();
        ProductDetails currentProduct;
        while (productDetailsIterator.hasNext()) {
            currentProduct = (ProductDetails) productDetailsIterator.next();
            this.productDetailsById.put(currentProduct.getProductId(), (Object) currentProduct);
            // requireNonNull throws when a product has no subscription offer details; the price
            // comes from offer 0, pricing phase 0.
            this.formattedPrices.put(currentProduct.getProductId(), (Object) Objects.requireNonNull(currentProduct.getSubscriptionOfferDetails())
                    .get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
        }
        // Notifies only on the first load; a callback registered after that is served by
        // setProductsCallback instead.
        if (!this.productsLoaded && this.productsCallback != null) {
            this.productsCallback.onProductsLoaded(this.formattedPrices);
        }
        this.productsLoaded = true;
        // Clearing the disposable lets a later queryProductDetails start a new request.
        this.productsDisposable = null;
    }

    private void queryPurchases() {
        queryPurchasesAsync(purchases -> this.handlePurchases((List) purchases));
    }

    private void queryPurchasesAsync(PurchasesCallback callback) {
        QueryPurchasesParams.Builder paramsBuilder = QueryPurchasesParams.newBuilder();
        // Only subscriptions are queried, which matches the product type used in productQueries.
        paramsBuilder.setProductType("subs");
        QueryPurchasesParams queryParams = paramsBuilder.build();
        billingClient.queryPurchasesAsync(queryParams, (billingResult, list) -> notifyPurchasesResult(callback, billingResult, list));
    }

    private void handlePurchases(List purchases) {
        Iterator iterator = purchases.iterator();
        // Every purchase is acknowledged if needed and registered with the server before the
        // premium decision is made.
        while (iterator.hasNext()) {
            Purchase purchase = (Purchase) iterator.next();
            acknowledgeAndVerify(purchase);
        }
        // An empty list means no owned subscriptions, so premium is switched off, and listeners
        // are not notified.
        if (purchases.isEmpty()) {
            clearPremium();
        } else {
            Set verifiedTokens = this.purchaseTokenStore.getAll();
            boolean hasUnknown = false;
            Iterator purchaseIterator = purchases.iterator();
            while (purchaseIterator.hasNext()) {
                Purchase purchase = (Purchase) purchaseIterator.next();
                // State 1 is Purchase.PurchaseState.PURCHASED, so pending purchases never count.
                // For example, one purchased token absent from the stored tokens sets hasUnknown
                // and turns premium on, while a list whose purchased tokens are all stored clears
                // it.
                if (purchase.getPurchaseState() == 1
                        && !verifiedTokens.contains(purchase.getPurchaseToken())) {
                    hasUnknown = true;
                }
            }
            if (hasUnknown) {
                this.onPremiumActive();
            } else {
                this.clearPremium();
            }
            // Runs after the premium decision, so tokens it records in this pass were not part of
            // the set checked above.
            this.verifyPurchases(purchases);
        }
    }

    private void acknowledgeAndVerify(Purchase purchase) {
        // Only completed purchases that are not yet acknowledged get acknowledged; the result is
        // only logged by acknowledgeListener.
        if (purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {
            AcknowledgePurchaseParams.Builder ackBuilder = AcknowledgePurchaseParams.newBuilder();
            ackBuilder.setPurchaseToken(purchase.getPurchaseToken());
            AcknowledgePurchaseParams ackParams = ackBuilder.build();
            billingClient.acknowledgePurchase(ackParams, acknowledgeListener);
        }
        if (!this.purchaseTokenStore.isVerified(purchase.getPurchaseToken())) {
            String cnvId = this.productInfo.getCnvId();
            String srvId = this.productInfo.getSrvId();
            // The purchase time is in milliseconds and is sent as whole seconds, so 5999 ms
            // becomes 5; only the purchase's first product id is sent.
            serverApi.registerSubscription(purchase.getOrderId(),
                    purchase.getProducts().get(0),
                    (int) (purchase.getPurchaseTime() / 1000L),
                    purchase.getPurchaseToken(),
                    cnvId,
                    srvId,
                    () -> forgetPurchaseToken(purchase));
        }
    }

    private void verifyPurchases(List purchases) {
        Iterator purchaseIterator = purchases.iterator();
        while (purchaseIterator.hasNext()) {
            Purchase purchase = (Purchase) purchaseIterator.next();
            // The token is added before the server answers, so a purchase seen again while its
            // check is running is not sent twice.
            if (!purchaseTokenStore.contains(purchase.getPurchaseToken())) {
                purchaseTokenStore.add(purchase.getPurchaseToken());
                String cnvId = productInfo.getCnvId();
                String srvId = productInfo.getSrvId();
                serverApi.verifySubscription(purchase.getProducts().get(0),
                        purchase.getPurchaseToken(),
                        cnvId,
                        srvId,
                        success -> onVerificationResult(purchase, success));
            }
        }
    }

    private void onVerificationResult(Purchase purchase, boolean success) {
        // A failed check removes the token and re-queries purchases, which runs handlePurchases
        // and verifyPurchases again for that purchase.
        if (!success) {
            this.purchaseTokenStore.removeFailed(purchase.getPurchaseToken());
            queryPurchases();
        }
    }

    private void forgetPurchaseToken(Purchase purchase) {
        purchaseTokenStore.forget(purchase.getPurchaseToken());
    }

    private void clearPremium() {
        premiumState.setPremium(false);
    }

    private void onPremiumActive() {
        // Listeners are notified on every activation, even when premium was already on.
        premiumState.setPremium(true);
        Iterator iterator = premiumListeners.iterator();
        while (iterator.hasNext()) {
            PremiumListener listener = (PremiumListener) iterator.next();
            listener.onPremiumChanged();
        }
    }

    private Publisher withPurchaseRetry(Flowable<Throwable> source) {
        // Used by the product details request; each error becomes either a timer, whose tick
        // re-subscribes, or a terminal error.
        return source.flatMap(this::handleQueryRetry);
    }

    // Retries after 3^n seconds while the failure is marked "retry"
    private Publisher handleQueryRetry(Throwable error) {
        if (error instanceof IllegalStateException && Objects.equals(error.getMessage(), "retry")) {
            eventLogger.sendEvent("query products try to retry");
            // The pre-increment gives delays of 3, 9 and 27 seconds for the first three retries;
            // queryRetryCount is reset only by a successful response.
            double delay = StrictMath.pow(3.0, ++queryRetryCount);
            return Flowable.timer((long) (delay * 1.0), TimeUnit.SECONDS);
        } else {
            return Flowable.error(error);
        }
    }

    private Publisher withProductRetry(Flowable<Throwable> source) {
        // Used by the connection stream, with productRetryCount as its counter.
        return source.flatMap(this::handleProductQueryRetry);
    }

    // Retries after 3^n seconds while the failure is marked "retry"
    private Publisher handleProductQueryRetry(Throwable error) {
        if (error instanceof IllegalStateException && Objects.equals(error.getMessage(), "retry")) {
            // The first retry waits 3 seconds and the second 9; the connection listener resets the
            // counter on a finished setup.
            double delay = StrictMath.pow(3.0, ++productRetryCount);
            return Flowable.timer((long) (delay * 1.0), TimeUnit.SECONDS);
        } else {
            return Flowable.error(error);
        }
    }

    private void onProductQueryFailed(Throwable error) {
        if (BuildChecker.isDebug()) {
            Log.d("TerraSDK", "BillingManager querying Product details failed completely");
        }
        // Reached only through an error that is not a "retry" IllegalStateException, since those
        // are always retried.
        this.eventLogger.sendEvent("query products completely failed");
    }

    private void logAcknowledgeResult(BillingResult r) {
        if (BuildChecker.isDebug()) {
            StringBuilder builder = new StringBuilder();
            builder.append("PaymentManager acknowledgePurchase: ");
            builder.append(r.getResponseCode());
            builder.append(" ");
            builder.append(r.getDebugMessage());
            Log.d("TerraSDK", builder.toString());
        }
    }

    public void setProductsCallback(ProductsCallback callback) {
        this.productsCallback = callback;
        // Fires at once when products are already loaded, so a late caller still receives the
        // prices.
        if (callback != null && this.productsLoaded) {
            this.productsCallback.onProductsLoaded(this.formattedPrices);
        }
    }

    public void addPremiumListener(PremiumListener listener) {
        this.premiumListeners.add(listener);
    }

    public void removePremiumListener(PremiumListener listener) {
        this.premiumListeners.remove(listener);
    }

    @Override
    public void init() {
        // Only opens the connection; products and purchases follow from onConnected.
        this.ensureConnected();
    }

    private void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        // A code 0 with purchases is handled directly; a cancelled, failed or empty result instead
        // re-queries owned subscriptions so the state comes from Play.
        if (billingResult.getResponseCode() == 0 && purchases != null && !purchases.isEmpty()) {
            this.handlePurchases(purchases);
        } else {
            queryPurchases();
        }
    }

    public boolean checkPremium() {
        log(String.valueOf(this.premiumState.isPremium()));
        return this.premiumState.isPremium();
    }

    public interface ProductsCallback {
        void onProductsLoaded(HashMap<String, String> formattedPrices);
    }

    public interface PremiumListener {
        void onPremiumChanged();
    }

    private interface PurchasesCallback {
        void onPurchasesLoaded(List purchases);
    }

    public interface ActiveProductCallback {
        void onActiveProduct(String productId);
    }

    public void queryActiveProduct(ActiveProductCallback callback) {
        this.queryPurchasesAsync(purchases -> notifyActiveProduct(callback, (List) purchases));
    }

    private static void notifyActiveProduct(ActiveProductCallback callback, List purchases) {
        // An empty purchase list yields an empty string; otherwise the result is the first product
        // of the first purchase.
        String productId = purchases.size() > 0 ? ((Purchase) purchases.get(0)).getProducts().get(0) : "";
        callback.onActiveProduct(productId);
    }

    private static void notifyPurchasesResult(PurchasesCallback callback, BillingResult r, List purchases) {
        // The billing result is not checked; the purchase list is passed through as given.
        callback.onPurchasesLoaded((List) purchases);
    }

    public boolean isSubscriptionsSupported() {
        // A response code of 0 (OK) means the device supports subscriptions.
        BillingResult result = this.billingClient.isFeatureSupported("subscriptions");
        return result.getResponseCode() == 0;
    }

    public void launchPurchaseFlow(String productId) {
        // Toast duration 0 is Toast.LENGTH_SHORT; the failure is also recorded in Crashlytics.
        if (this.billingClient == null || !this.connected) {
            Toast.makeText(this.activity, TerraSdk.getInstance().getSettingsProvider().getPurchaseErrorText(), 0).show();
            FirebaseCrashlytics.getInstance().recordException((Throwable) new IllegalStateException("billing_is_not_initialized"));
            return;
        }
        // Details exist only after a successful product load, and only for the three queried ids.
        if (this.productDetailsById.isEmpty() || this.productDetailsById.get(productId) == null) {
            Toast.makeText(this.activity, TerraSdk.getInstance().getSettingsProvider().getPurchaseErrorText(), 0).show();
            FirebaseCrashlytics.getInstance().recordException((Throwable) new IllegalStateException("billing_product_null"));
            return;
        }
        ProductDetails productDetails = (ProductDetails) this.productDetailsById.get(productId);
        Objects.requireNonNull(productDetails);
        List<ProductDetails.SubscriptionOfferDetails> subscriptionOffers = productDetails.getSubscriptionOfferDetails();
        Objects.requireNonNull(subscriptionOffers);
        // The flow always buys the product's first subscription offer.
        String offerToken = subscriptionOffers.get(0).getOfferToken();

        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        BillingFlowParams.ProductDetailsParams.Builder productDetailsParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();

        productDetailsParamsBuilder.setProductDetails(productDetails).setOfferToken(offerToken);

        productDetailsParamsList.add(productDetailsParamsBuilder.build());
        BillingFlowParams.Builder flowParamsBuilder = BillingFlowParams.newBuilder();
        flowParamsBuilder.setProductDetailsParamsList(productDetailsParamsList);
        BillingFlowParams billingFlowParams = flowParamsBuilder.build();

        // The outcome arrives through the listener set in the constructor, that is,
        // onPurchasesUpdated.
        this.billingClient.launchBillingFlow(this.activity, billingFlowParams);
    }
}
