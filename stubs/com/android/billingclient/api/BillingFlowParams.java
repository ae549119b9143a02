package com.android.billingclient.api;

import java.util.ArrayList;

/**
 * Stand-in for Play Billing purchase-flow parameters (see BillingClient), with the builder members
 * under the names BillingManager calls: a(sku), b(type).
 */
public class BillingFlowParams {
    private String sku;
    private String skuType;

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Package-private here; the library's getter is public.
     */
    String getSku() {
        return sku;
    }

    String getSkuType() {
        return skuType;
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder a(String sku) {
            params.sku = sku;
            return this;
        }

        public Builder b(String type) {
            params.skuType = type;
            return this;
        }

        /** The stand-in has no subscriptions, so there is nothing to replace. */
        public Builder setOldSkus(ArrayList<String> oldSkus) {
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
