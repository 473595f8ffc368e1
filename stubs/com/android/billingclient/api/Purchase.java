// Stand-in for Google Play Billing (not the real library): a purchase; only a test can create one (see BillingClient.setTestPurchases).
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A purchase read from JSON, for tests: {@code productIds} (array), {@code purchaseState} (a
 * {@link PurchaseState} value), {@code orderId}, {@code purchaseTime} (ms), {@code purchaseToken},
 * {@code acknowledged}, {@code obfuscatedAccountId}.
 */
public final class Purchase {

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }

    public static final class AccountIdentifiers {
        private final String obfuscatedAccountId;

        AccountIdentifiers(String obfuscatedAccountId) {
            this.obfuscatedAccountId = obfuscatedAccountId;
        }

        public String getObfuscatedAccountId() {
            return obfuscatedAccountId;
        }
    }

    private final List<String> products;
    private final int purchaseState;
    private final String orderId;
    private final long purchaseTime;
    private final String purchaseToken;
    private final String obfuscatedAccountId;
    private volatile boolean acknowledged;

    /**
     * The signature argument is ignored, while the library keeps it for getSignature(). Only the
     * "productIds" array is read, where the library also accepts a single "productId".
     */
    public Purchase(String originalJson, String signature) throws JSONException {
        JSONObject json = new JSONObject(originalJson);
        List<String> ids = new ArrayList<>();
        JSONArray array = json.optJSONArray("productIds");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                ids.add(array.getString(i));
            }
        }
        products = Collections.unmodifiableList(ids);
        purchaseState = json.optInt("purchaseState", PurchaseState.UNSPECIFIED_STATE);
        orderId = json.has("orderId") ? json.getString("orderId") : null;
        purchaseTime = json.optLong("purchaseTime");
        purchaseToken = json.optString("purchaseToken");
        obfuscatedAccountId = json.has("obfuscatedAccountId") ? json.getString("obfuscatedAccountId") : null;
        acknowledged = json.optBoolean("acknowledged");
    }

    public List<String> getProducts() {
        return products;
    }

    /**
     * The stored JSON number is returned as it is, while the library maps a purchaseState of 4 to
     * PENDING and any other value to PURCHASED.
     */
    public int getPurchaseState() {
        return purchaseState;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return obfuscatedAccountId == null ? null : new AccountIdentifiers(obfuscatedAccountId);
    }

    public String getOrderId() {
        return orderId;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    /**
     * The library's Purchase has no setter. Here the stub's acknowledgePurchase changes this
     * object in place.
     */
    void setAcknowledged() {
        acknowledged = true;
    }
}
