package com.galrolix.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import f1.BillingClientStateListener;
import f1.ConsumeParams;
import f1.ConsumeResponseListener;
import f1.PurchasesUpdatedListener;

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
    private SkuDetails currentPurchaseProductDetail = null;

    public static GoogleBillingManager getInstance() {
        if (mInstance == null) {
            mInstance = new GoogleBillingManager();
        }

        return mInstance;
    }

    private void startConnect() {
        billingClient.g(new BillingClientStateListener() {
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
                Log.v(GoogleBillingManager.class.getSimpleName(), "init: done " + billingResult.b());

                int responseCode = billingResult.b();
                if (responseCode == 0) {
                    // The BillingClient is ready. You can query purchases here.
                    checkUserPurchaseAndConsume();
                }
            }
        });
    }

    public void checkUserPurchaseAndConsume() {
        Log.v(GoogleBillingManager.class.getSimpleName(), "checkUserPurchaseAndConsume");
        billingClient.e("inapp", (billingResult, purchases) -> {
            Log.v(GoogleBillingManager.class.getSimpleName(), "checkUserPurchaseAndConsume: done");
            if (billingResult.b() == 0) {
                Log.v(GoogleBillingManager.class.getSimpleName(), "checkUserPurchaseAndConsume: done and OK " + purchases.size());
                for (Purchase p : purchases) {
                    consume(p);
                }
            }
        });
    }

    public void consume(Purchase purchase) {
        Log.v(GoogleBillingManager.class.getSimpleName(), "consume: " + purchase.b());
        ConsumeParams consumeParams =
                ConsumeParams.b()
                        .b(purchase.f())
                        .a();

        ConsumeResponseListener listener = (billingResult, purchaseToken) -> {
            Log.v(GoogleBillingManager.class.getSimpleName(), "consume: done " + purchase.b());
            if (billingResult.b() == 0) {
                Log.v(GoogleBillingManager.class.getSimpleName(), "Consume: " + purchase.b());
            }
        };

        billingClient.a(consumeParams, listener);
    }

    public void init(Activity activity) {
        this.activity = activity;
        Log.v(GoogleBillingManager.class.getSimpleName(), "init");

        purchasesUpdatedListener = (billingResult, purchases) -> {
            Log.v(GoogleBillingManager.class.getSimpleName(), "purchasesUpdatedListener " + billingResult.b() + " " + billingResult.a());

            if (billingResult.b() == 0 && purchases != null) {
                for (Purchase purchase : purchases) {
                    // state 1: purchased
                    if (purchase.e() == 1) {
                        consume(purchase);

                        if (purchaseListener != null) {
                            purchaseListener.onPurchaseDone(purchase);

                            if (currentPurchaseProductDetail != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("fb_currency", currentPurchaseProductDetail.c());
                                bundle.putDouble("_valueToSum", currentPurchaseProductDetail.b() * 1.0 / Math.pow(10.0, 6.0));
                            }
                        }
                    } else {
                        purchaseListener.onPurchaseFail();
                        SdkBridge.getInstance().logMessage("purchasesUpdatedListener", "Purchase PENDING");
                    }
                }
            } else if (billingResult.b() == 1) {
                purchaseListener.onPurchaseFail();
                SdkBridge.getInstance().logMessage("purchasesUpdatedListener", "Failed USER_CANCELED");
            } else {
                purchaseListener.onPurchaseFail();
                SdkBridge.getInstance().logMessage("purchasesUpdatedListener", "Failed " + billingResult.b() + " " + billingResult.a());
            }
        };

        billingClient = BillingClient.d(activity)
                .c(purchasesUpdatedListener)
                .b()
                .a();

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

            currentPurchaseProductDetail = productDetail;

            BillingFlowParams flowParams = BillingFlowParams.a()
                    .c(productDetail)
                    .b(developerPayload)
                    .a();

            billingClient.c(activity, flowParams);
        });
    }

    public void queryProductDetail(String productId, QueryProductDetailCallback callback) {
        Log.v(GoogleBillingManager.class.getSimpleName(), "queryProductDetail: start " + productId);
        SkuDetailsParams skuDetailsParamsIab =
                SkuDetailsParams.c()
                        .c("inapp")
                        .b(Arrays.asList(productId))
                        .a();

        billingClient.f(skuDetailsParamsIab, (billingResult, skuDetailsList) -> {
            Log.v(GoogleBillingManager.class.getSimpleName(), "queryProductDetail: done " + skuDetailsList.size());

            SkuDetails productDetail = null;

            if (billingResult.b() == 0) {
                for (SkuDetails sku : skuDetailsList) {
                    Log.v(GoogleBillingManager.class.getSimpleName(), "queryProductDetail result: " + sku.d());
                    if (sku.d().equals(productId)) {
                        productDetail = sku;
                    }
                }
            } else {
                Log.v(GoogleBillingManager.class.getSimpleName(), "queryProductDetail: " + billingResult.a());
                SdkBridge.getInstance().logMessage("queryProductDetail", "Failed " + billingResult.b() + " " + billingResult.a());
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

    public void setPurchaseListener(PurchaseListener listener) {
        purchaseListener = listener;
    }

}
