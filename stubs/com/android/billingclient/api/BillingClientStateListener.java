package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing connection callback (see BillingClient).
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(int billingResponseCode);

    void onBillingServiceDisconnected();
}
