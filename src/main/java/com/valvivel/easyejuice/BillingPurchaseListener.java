/*
 * Turns billing results into two callbacks on the hosting Context, which the constructor casts to
 * PurchaseCallback. onNoPurchases forwards straight to onNoProPurchase. onPurchasesUpdated scans
 * the purchase list, lets only the pro SKU set a token and a true flag, and reports the outcome
 * once through onPurchaseResult.
 */
package com.valvivel.easyejuice;

import android.content.Context;

import java.util.List;

public class BillingPurchaseListener implements BillingManager.PurchasesListener {

    public interface PurchaseCallback {

        void onNoProPurchase();
        void onPurchaseResult(String purchaseToken, Boolean removeAds);

    }

    Context context;
    PurchaseCallback callback;

    public BillingPurchaseListener(Context ctx){

        context = ctx;

        try {

            // The cast fails when the Context does not implement PurchaseCallback, and that
            // failure is rethrown with a message, so construction fails at once rather than at the
            // first callback.
            callback = (PurchaseCallback) ctx;

        } catch (ClassCastException e) {

            throw new ClassCastException("Activity must implement AdapterCallback.");
        }
    }

    @Override
    public void onNoPurchases() {
        callback.onNoProPurchase();


    }

    @Override
    public void onPurchasesUpdated(List<com.android.billingclient.api.Purchase> purchases) {

        // Example: [other, pro] reports pro's token with true; an empty list reports an empty
        // token with false.
        Boolean upgradeValid = false;
        String purchaseToken = "";

        // The last purchase in the list decides the result
        for (com.android.billingclient.api.Purchase p : purchases){


            switch (p.getSku()){

                case "com.valvivel.easyejuice.pro":
                    upgradeValid = true;
                    purchaseToken = p.getPurchaseToken();
                    break;

                default:
                    upgradeValid = false;
                    break;

            }
        }

        callback.onPurchaseResult(purchaseToken, upgradeValid);

    }
}
