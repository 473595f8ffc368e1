// Stand-in for Google Play Billing (not the real library): connects at once, finds the products asked for, and answers unpaid (no purchase unless a test sets one).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A billing client without a store behind it. The connection always succeeds; a product query
 * returns one product per id asked for (no prices); the purchase flow is unavailable, so
 * purchase queries return nothing unless a test has called {@link #setTestPurchases}.
 * Callbacks run on the main thread, except the purchase query (called from any thread).
 */
public final class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /** Purchases by product type; only {@link #setTestPurchases} fills it. */
    private static final Map<String, List<Purchase>> TEST_PURCHASES = new HashMap<>();

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        // The context is ignored here; the real client binds to the Google Play service with it.
        return new Builder();
    }

    /**
     * Test-only: sets the purchases that purchase queries of this product type return. Nothing
     * in the app calls it; without it no purchase exists.
     */
    public static void setTestPurchases(String productType, List<Purchase> purchases) {
        synchronized (TEST_PURCHASES) {
            TEST_PURCHASES.put(productType, new ArrayList<>(purchases));
        }
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void startConnection(BillingClientStateListener listener) {
        // Always answers OK on a later main-loop pass, while the real client can fail or
        // disconnect.
        mainHandler.post(() -> listener.onBillingSetupFinished(ok()));
    }

    /** Finds one product for each id asked for, of the type asked for. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            // Every id is found whether or not it exists, unlike Play Billing, which leaves
            // unknown products out.
            found.add(new ProductDetails(product.productId, product.productType));
        }
        mainHandler.post(() -> listener.onProductDetailsResponse(ok(), found));
    }

    /** No purchase can be made here: the flow does not open and the listener is not called. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        return new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "Billing is not available");
    }

    /** The purchases a test has set for the product type (none otherwise). */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> purchases;
        synchronized (TEST_PURCHASES) {
            List<Purchase> stored = TEST_PURCHASES.get(params.productType);
            purchases = stored == null ? Collections.emptyList() : new ArrayList<>(stored);
        }
        // The listener runs at once on the calling thread, before this method returns.
        listener.onQueryPurchasesResponse(ok(), purchases);
    }

    /** Marks the owned purchase with this token acknowledged; ITEM_NOT_OWNED when there is none. */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        Purchase purchase = findPurchase(params.purchaseToken, false);
        if (purchase != null) {
            purchase.setAcknowledged();
        }
        BillingResult result = purchase != null ? ok()
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned");
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(result));
    }

    /** Removes the owned purchase with this token; ITEM_NOT_OWNED when there is none. */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        Purchase purchase = findPurchase(params.purchaseToken, true);
        BillingResult result = purchase != null ? ok()
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned");
        mainHandler.post(() -> listener.onConsumeResponse(result, params.purchaseToken));
    }

    private static Purchase findPurchase(String purchaseToken, boolean remove) {
        synchronized (TEST_PURCHASES) {
            for (List<Purchase> list : TEST_PURCHASES.values()) {
                for (Purchase purchase : list) {
                    if (purchase.getPurchaseToken().equals(purchaseToken)) {
                        if (remove) {
                            list.remove(purchase);
                        }
                        return purchase;
                    }
                }
            }
        }
        return null;
    }
}
