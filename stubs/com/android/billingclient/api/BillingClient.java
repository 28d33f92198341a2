/* Stand-in for Google Play Billing Library (not served): the billing client over a small local store.
   The store sells three subscriptions (weekly, yearly, one_time_offer). The user never pays: a purchase
   flow ends USER_CANCELED and no purchase exists, unless a test calls addTestPurchase (for tests only;
   nothing in the app may call it). Purchases are kept in the app's SharedPreferences; callbacks come on
   the main looper. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class BillingClient {

    public static final class ProductType {
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    private static final String PREFS = "com.android.billingclient.store";
    private static final String KEY_PURCHASES = "purchases";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final List<ProductDetails> CATALOG = new ArrayList<>();
    private static final Set<BillingClient> CLIENTS = Collections.newSetFromMap(new WeakHashMap<>());

    static {
        CATALOG.add(new ProductDetails("weekly", ProductType.SUBS, randomToken(24), 4_990_000L, "USD"));
        CATALOG.add(new ProductDetails("yearly", ProductType.SUBS, randomToken(24), 29_990_000L, "USD"));
        CATALOG.add(new ProductDetails("one_time_offer", ProductType.SUBS, randomToken(24), 19_990_000L, "USD"));
    }

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext();
        this.purchasesUpdatedListener = listener;
        synchronized (CLIENTS) {
            CLIENTS.add(this);
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This build never checks its arguments. Play Billing's build throws
         * IllegalArgumentException when no purchases-updated listener is set or when
         * enablePendingPurchases was not called, and here that method does nothing.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    public void startConnection(BillingClientStateListener listener) {
        // Setup always reports OK on the next turn of the main looper. This stub never calls
        // onBillingServiceDisconnected, while the library's service connection can fail or drop.
        mainHandler.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    /**
     * Only the string "subscriptions" counts as supported. Every other feature gets
     * FEATURE_NOT_SUPPORTED, whatever the device.
     */
    public BillingResult isFeatureSupported(String feature) {
        return "subscriptions".equals(feature)
                ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.FEATURE_NOT_SUPPORTED, feature + " is not supported");
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            ProductDetails details = findProduct(product.productId);
            if (details != null && details.productType.equals(product.productType)) {
                found.add(details);
            }
        }
        mainHandler.post(() -> listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found));
    }

    /** The user leaves the purchase screen without paying. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Unlike Play Billing, no purchase screen is shown. The listener receives USER_CANCELED
        // with a null list, while the call itself returns OK.
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /**
     * Purchases come from the local SharedPreferences store, not from Google Play, and
     * addTestPurchase is what adds to it. Stored purchases whose first product is not in the
     * catalog are dropped.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : loadPurchases(context)) {
            ProductDetails details = findProduct(purchase.getProducts().get(0));
            if (details != null && details.productType.equals(params.productType)) {
                found.add(purchase);
            }
        }
        mainHandler.post(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), found));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        synchronized (BillingClient.class) {
            List<Purchase> purchases = loadPurchases(context);
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                    put(purchase.json, "acknowledged", true);
                    code = BillingResponseCode.OK;
                }
            }
            savePurchases(context, purchases);
        }
        BillingResult result = new BillingResult(code, "");
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(result));
    }

    /**
     * For tests only: the user buys productId. The purchase is kept for queryPurchasesAsync and delivered
     * to the purchases-updated listener of every client of this app.
     */
    public static void addTestPurchase(Context context, String productId) {
        Context app = context.getApplicationContext();
        JSONObject json = new JSONObject();
        put(json, "orderId", "GPA." + digits(4) + "-" + digits(4) + "-" + digits(4) + "-" + digits(5));
        put(json, "packageName", app.getPackageName());
        put(json, "productId", productId);
        put(json, "purchaseTime", System.currentTimeMillis());
        put(json, "purchaseToken", randomToken(48));
        put(json, "purchaseState", 1);
        put(json, "acknowledged", false);
        Purchase purchase = new Purchase(json);
        synchronized (BillingClient.class) {
            List<Purchase> purchases = loadPurchases(app);
            purchases.add(purchase);
            savePurchases(app, purchases);
        }
        List<BillingClient> clients;
        synchronized (CLIENTS) {
            clients = new ArrayList<>(CLIENTS);
        }
        for (BillingClient client : clients) {
            if (client.context == app) {
                client.mainHandler.post(() -> client.purchasesUpdatedListener.onPurchasesUpdated(
                        new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase)));
            }
        }
    }

    private static ProductDetails findProduct(String productId) {
        for (ProductDetails details : CATALOG) {
            if (details.getProductId().equals(productId)) return details;
        }
        return null;
    }

    private static List<Purchase> loadPurchases(Context context) {
        List<Purchase> purchases = new ArrayList<>();
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        try {
            JSONArray array = new JSONArray(prefs.getString(KEY_PURCHASES, "[]"));
            for (int i = 0; i < array.length(); i++) {
                purchases.add(new Purchase(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return purchases;
    }

    private static void savePurchases(Context context, List<Purchase> purchases) {
        JSONArray array = new JSONArray();
        for (Purchase purchase : purchases) {
            array.put(purchase.json);
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_PURCHASES, array.toString()).commit();
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(RANDOM.nextInt(10));
        return sb.toString();
    }

    private static String randomToken(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return Base64.encodeToString(b, Base64.NO_WRAP | Base64.NO_PADDING | Base64.URL_SAFE);
    }
}
