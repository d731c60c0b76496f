/*
 * Wraps the Play Billing client as a singleton that buys and consumes in-app products. init builds
 * the client with a purchase update listener and starts connecting. Each successful connection
 * queries owned in-app purchases and consumes every one. purchase looks up the product's
 * SkuDetails, stores them and launches the billing flow. The flow's result reaches the update
 * listener, which consumes bought items and reports to the PurchaseListener given to
 * setPurchaseListener. init must run before the other public methods, because they use the client
 * and activity it sets.
 */
package com.galrolix.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GoogleBillingManager {
    private static GoogleBillingManager mInstance;

    private Activity activity;
    private PurchasesUpdatedListener purchasesUpdatedListener = null;
    private BillingClient billingClient;
    private PurchaseListener purchaseListener = null;
    /**
     * Details from the latest purchase call, kept so the update listener can read the price; the
     * field is never cleared.
     */
    private SkuDetails currentPurchaseProductDetail = null;

    public static GoogleBillingManager getInstance() {
        if (mInstance == null) {
            mInstance = new GoogleBillingManager();
        }

        return mInstance;
    }

    /**
     * On a disconnect, a new Timer thread schedules another connection attempt 500 ms later, so
     * every disconnect leads to a retry. A setup result other than OK is only logged and causes no
     * retry.
     */
    private void startConnect() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                // Reconnect after a short delay
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        startConnect();
                    }
                }, 500);
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.v(GoogleBillingManager.class.getSimpleName(), "init: done " + billingResult.getResponseCode());

                int responseCode = billingResult.getResponseCode();
                // Once connected, purchases left unconsumed from earlier sessions are consumed.
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    checkUserPurchaseAndConsume();
                }
            }
        });
    }

    public void checkUserPurchaseAndConsume() {
        Log.v(GoogleBillingManager.class.getSimpleName(), "checkUserPurchaseAndConsume");
        // Consumes every returned purchase without checking its state; a non-OK result consumes
        // nothing.
        billingClient.queryPurchasesAsync("inapp", (billingResult, purchases) -> {
            Log.v(GoogleBillingManager.class.getSimpleName(), "checkUserPurchaseAndConsume: done");
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Log.v(GoogleBillingManager.class.getSimpleName(), "checkUserPurchaseAndConsume: done and OK " + purchases.size());
                for (Purchase p : purchases) {
                    consume(p);
                }
            }
        });
    }

    /**
     * Consumption is asynchronous; the outcome is only logged, and a failed consume is not retried
     * here.
     */
    public void consume(Purchase purchase) {
        Log.v(GoogleBillingManager.class.getSimpleName(), "consume: " + purchase.getOrderId());
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener listener = (billingResult, purchaseToken) -> {
            Log.v(GoogleBillingManager.class.getSimpleName(), "consume: done " + purchase.getOrderId());
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Log.v(GoogleBillingManager.class.getSimpleName(), "Consume: " + purchase.getOrderId());
            }
        };

        billingClient.consumeAsync(consumeParams, listener);
    }

    public void init(Activity activity) {
        this.activity = activity;
        Log.v(GoogleBillingManager.class.getSimpleName(), "init");

        // Handles billing flow results. When the result is OK and a list is present, each purchase
        // is handled on its own: PURCHASED items are consumed and reported done, and any other
        // state, such as pending, is reported as failed. An OK code with a null list falls through
        // to the last branch and reports a failure with code 0.
        purchasesUpdatedListener = (billingResult, purchases) -> {
            Log.v(GoogleBillingManager.class.getSimpleName(), "purchasesUpdatedListener " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());

            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    // state 1: purchased
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        // The consume is started but not awaited, so onPurchaseDone can fire
                        // before consumption completes.
                        consume(purchase);

                        if (purchaseListener != null) {
                            purchaseListener.onPurchaseDone(purchase);

                            if (currentPurchaseProductDetail != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("fb_currency", currentPurchaseProductDetail.getPriceCurrencyCode());
                                // Price micros are millionths of the currency unit: 1990000
                                // becomes 1.99.
                                bundle.putDouble("_valueToSum", currentPurchaseProductDetail.getPriceAmountMicros() * 1.0 / Math.pow(10.0, 6.0));
                            }
                        }
                    } else {
                        purchaseListener.onPurchaseFail();
                        SdkBridge.getInstance().logMessage("purchasesUpdatedListener", "Purchase PENDING");
                    }
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                purchaseListener.onPurchaseFail();
                SdkBridge.getInstance().logMessage("purchasesUpdatedListener", "Failed USER_CANCELED");
            } else {
                purchaseListener.onPurchaseFail();
                SdkBridge.getInstance().logMessage("purchasesUpdatedListener", "Failed " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
            }
        };

        billingClient = BillingClient.newBuilder(activity)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();

        startConnect();
    }

    public void purchase(String productId, String developerPayload) {
        Log.v(GoogleBillingManager.class.getSimpleName(), "Purchase: start");

        queryProductDetail(productId, (result, productDetail) -> {
            if (result == false) {
                Log.v(GoogleBillingManager.class.getSimpleName(), "Purchase: cannot query product detail");
                SdkBridge.getInstance().logMessage("purchase", "Cannot query product detail");
                return;
            }

            Log.v(GoogleBillingManager.class.getSimpleName(), "Purchase: launch flow " + productDetail.toString());

            // Stored before the flow starts so the update listener can read the price.
            currentPurchaseProductDetail = productDetail;

            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(productDetail)
                    .setObfuscatedAccountId(developerPayload)
                    .build();

            billingClient.launchBillingFlow(activity, flowParams);
        });
    }

    /**
     * Queries a single inapp SKU, and if several results share the id, the last one wins. The
     * callback gets false and null on a non-OK response or when nothing matches, and nothing is
     * reported when the callback is null.
     */
    public void queryProductDetail(String productId, QueryProductDetailCallback callback) {
        Log.v(GoogleBillingManager.class.getSimpleName(), "queryProductDetail: start " + productId);
        SkuDetailsParams skuDetailsParamsIab =
                SkuDetailsParams.newBuilder()
                        .setType("inapp")
                        .setSkusList(Arrays.asList(productId))
                        .build();

        billingClient.querySkuDetailsAsync(skuDetailsParamsIab, (billingResult, skuDetailsList) -> {
            Log.v(GoogleBillingManager.class.getSimpleName(), "queryProductDetail: done " + skuDetailsList.size());

            SkuDetails productDetail = null;

            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                for (SkuDetails sku : skuDetailsList) {
                    Log.v(GoogleBillingManager.class.getSimpleName(), "queryProductDetail result: " + sku.getSku());
                    if (sku.getSku().equals(productId)) {
                        productDetail = sku;
                    }
                }
            } else {
                Log.v(GoogleBillingManager.class.getSimpleName(), "queryProductDetail: " + billingResult.getDebugMessage());
                SdkBridge.getInstance().logMessage("queryProductDetail", "Failed " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
            }

            if (callback != null) {
                if (productDetail != null) {
                    callback.onDone(true, productDetail);
                } else {
                    callback.onDone(false, null);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; only one listener receives results at a time.
     */
    public void setPurchaseListener(PurchaseListener listener) {
        purchaseListener = listener;
    }

}
