/*
 * Wraps a Play Billing client for one activity: the constructor builds the client with itself as
 * the purchase listener, opens a connection, and once setup succeeds tells the BillingCallback
 * that inventory can be queried. Inventory queries and purchase flows go through runWhenConnected,
 * which runs them at once if the shared connected flag is set or opens a new connection first.
 * Owned purchases from queries and results of purchase flows both pass through onPurchasesUpdated,
 * which hands only OK results to the callback.
 */
package com.valvivel.easyejuice;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.ArrayList;
import java.util.List;

public class BillingManager implements PurchasesUpdatedListener {
    BillingCallback callback;
    BillingClient billingClient;
    Activity activity;
    AdapterCallback adapterCallback;
    /**
     * Set true only when setup reports code 0 and false when the service disconnects;
     * runWhenConnected reads it to decide whether to reconnect first.
     */
    boolean connected = false;
    /**
     * Last setup code from onBillingSetupFinished, stored after any pending runnable has already
     * run.
     */
    int responseCode;

    public BillingManager(Activity activity, final BillingCallback callback) {
        this.activity = activity;
        this.callback = callback;
        billingClient = BillingClient.newBuilder(activity).setListener(this).build();
        startConnection(new Runnable() {
            @Override
            public void run() {
                callback.onInventoryReady();
            }
        });
        // The cast runs after the connection has been started, so an activity that does not
        // implement AdapterCallback fails here, with this message, while setup is already under
        // way.
        try {
            adapterCallback = (AdapterCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement AdapterCallback.");
        }
    }

    private void processInventory(Purchase.PurchasesResult result){
        // Only the in-app query's code is checked; queryInventory has already left a failed
        // subscription query out of the list.
        if (billingClient == null || result.getResponseCode() != BillingClient.BillingResponse.OK) {
            Log.w("BillingManager", "Billing client was null or result code (" + result.getResponseCode() + ") was bad – quitting");
            return;
        }
        Log.d("BillingManager", "Query inventory was successful.");
        // Reuses the purchase-update path so queried purchases reach callback.onPurchases the same
        // way as purchases from a finished flow.
        onPurchasesUpdated(BillingClient.BillingResponse.OK, result.getPurchasesList());
    }

    /**
     * If setup does not return code 0, startConnection never runs r, so the requested action is
     * dropped.
     */
    private void runWhenConnected(Runnable r) {
        if (connected) {
            r.run();
        } else {
            startConnection(r);
        }
    }

    public void queryInventory() {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                long queryStartTime = System.currentTimeMillis();
                Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);

                // Check for subscriptions, if they are supported.
                if (areSubscriptionsSupported2()) {
                    Purchase.PurchasesResult subscriptionResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    int result_code = subscriptionResult.getResponseCode();
                    if (result_code == 0) {
                        // Appends subscription purchases into the in-app result's own list, so one
                        // result carries both kinds; for example 2 in-app and 1 subscription
                        // purchase give a list of 3 under the in-app response code.
                        result.getPurchasesList().addAll(subscriptionResult.getPurchasesList());
                    }
                } else {
                    result.getResponseCode();
                }
                processInventory(result);
            }
        });
    }

    @Override
    public void onPurchasesUpdated(int resultCode, List<Purchase> list) {
        if (resultCode == BillingClient.BillingResponse.OK) {
            callback.onPurchases(list);
        } else if (resultCode == BillingClient.BillingResponse.USER_CANCELED) {
            Log.i("BillingManager", "onPurchasesUpdated() – user cancelled the purchase flow – skipping");
        } else {
            Log.w("BillingManager", "onPurchasesUpdated() got unknown resultCode: " + resultCode);
        }
    }

    public void startConnection(final Runnable runnable) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int billingResponseCode) {
                // 0 is BillingResponse.OK; each startConnection call carries its own runnable,
                // which runs once per successful setup.
                if (billingResponseCode == 0) {
                    connected = true;
                    if (runnable != null) {
                        runnable.run();
                    }
                }
                responseCode = billingResponseCode;
            }

            @Override
            public void onBillingServiceDisconnected() {
                connected = false;
            }
        });
    }

    /**
     * sku and type describe the item to buy and skus the old SKUs passed with it; the flow is
     * launched on the activity given to the constructor.
     */
    public void launchPurchaseFlow(final String sku, final ArrayList<String> skus, final String type) {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .a(sku)
                        .b(type)
                        .setOldSkus(skus)
                        .build();
                billingClient.launchBillingFlow(activity, flowParams);
            }
        });
    }

    /**
     * Asks the client on every call; any nonzero code, errors included, counts as unsupported.
     */
    public boolean areSubscriptionsSupported2() {
        int responseCode = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (responseCode != 0){
            Log.w("BillingManager", "areSubscriptionsSupported() got an error response: " + responseCode);
        }
        return responseCode == 0;
    }

    /**
     * Empty marker type that the constructor requires the activity to implement.
     */
    public interface AdapterCallback {
    }

    /**
     * Receives what onPurchases hands on: no purchases, or the list of owned purchases.
     */
    public interface PurchasesListener {
        void onNoPurchases();
        void onPurchasesUpdated(List<Purchase> purchases);
    }

    /**
     * onInventoryReady fires after the constructor's connection succeeds; onPurchases receives
     * lists only from OK results.
     */
    public interface BillingCallback {

        void onPurchases(List<Purchase> purchases);
        void onInventoryReady();
    }
}
