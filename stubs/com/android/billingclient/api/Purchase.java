package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for a Play Billing purchase (see BillingClient): the product id and its token.
 */
public class Purchase {
    private final String sku;
    private final String purchaseToken;

    /**
     * Takes id and token directly; the library builds a Purchase from the store's JSON and
     * signature.
     */
    Purchase(String sku, String purchaseToken) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public static class PurchasesResult {
        private final int responseCode;
        private final List<Purchase> purchasesList;

        PurchasesResult(int responseCode, List<Purchase> purchasesList) {
            this.responseCode = responseCode;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return responseCode;
        }

        /** Null when the query failed. */
        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
