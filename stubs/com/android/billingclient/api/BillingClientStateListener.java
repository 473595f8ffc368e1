// Stand-in for Google Play Billing (not the real library): connection callbacks.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    /**
     * This stub never calls it.
     */
    void onBillingServiceDisconnected();
}
