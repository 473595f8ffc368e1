// Stand-in for Google Play Billing (not the real library): purchase flow results (never called: no purchase can be made).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
