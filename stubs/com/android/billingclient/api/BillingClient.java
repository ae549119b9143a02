package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Play Billing client (the app has no store connection). It connects, owns no
 * purchase and sells nothing: every purchase flow ends without a purchase, so the app stays
 * unpaid. Only a test's own call to recordPurchase adds an owned purchase; clearPurchases drops
 * them again. Results reach the listeners on the main thread, as with the real client.
 */
public class BillingClient {

    public static final class BillingResponse {
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class FeatureType {
        public static final String SUBSCRIPTIONS = "subscriptions";
    }

    /** Purchases a test has recorded; nothing else ever adds one. */
    private static final List<Purchase> recordedPurchases = new ArrayList<>();

    /** Test hook: from now on the store reports the in-app product sku as owned. */
    public static void recordPurchase(String sku, String purchaseToken) {
        recordedPurchases.add(new Purchase(sku, purchaseToken));
    }

    /** Test hook: forgets every recorded purchase. */
    public static void clearPurchases() {
        recordedPurchases.clear();
    }

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean connected = false;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here; the library's builder keeps it to bind to the Play Store
     * billing service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        // This always connects with OK on the next main-looper turn and never calls
        // onBillingServiceDisconnected; the library can report a failed setup or a lost service.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                connected = true;
                stateListener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    public int isFeatureSupported(String feature) {
        if (!connected) {
            return BillingResponse.SERVICE_DISCONNECTED;
        }
        // Answered by a fixed rule, subscriptions yes and everything else no, where the library
        // asks the store.
        return FeatureType.SUBSCRIPTIONS.equals(feature) ? BillingResponse.OK : BillingResponse.FEATURE_NOT_SUPPORTED;
    }

    /** Owned purchases of the given type: the recorded ones for in-app products, none for subscriptions. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!connected) {
            return new Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, null);
        }
        List<Purchase> owned = new ArrayList<>();
        if (SkuType.INAPP.equals(skuType)) {
            owned.addAll(recordedPurchases);
        }
        return new Purchase.PurchasesResult(BillingResponse.OK, owned);
    }

    /** The flow ends at once without a purchase: the listener hears that the item can't be bought. */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        final int response;
        if (!connected) {
            response = BillingResponse.SERVICE_DISCONNECTED;
        } else if (params.getSku() == null || params.getSkuType() == null) {
            response = BillingResponse.DEVELOPER_ERROR;
        } else {
            response = BillingResponse.ITEM_UNAVAILABLE;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(response, null);
            }
        });
        return response;
    }
}
