// Stand-in (stubs/) for Play Billing's client: the store is not rebuilt and nothing is paid.
// It connects with OK. The products it knows are the JSON array of objects (productId,
// price_amount_micros, price_currency_code) in the file that the system property
// billing.products names; other ids are not found. A purchase flow answers USER_CANCELED unless
// a test's own call to setNextPurchaseState set the next outcome (Purchase.PURCHASED or
// Purchase.PENDING). A purchase stays owned, for the whole process, until it is consumed.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import f1.BillingClientStateListener;
import f1.ConsumeParams;
import f1.ConsumeResponseListener;
import f1.PurchasesResponseListener;
import f1.PurchasesUpdatedListener;
import f1.SkuDetailsResponseListener;

public class BillingClient {
    static final int OK = 0;
    static final int USER_CANCELED = 1;
    static final int ERROR = 6;
    static final int ITEM_NOT_OWNED = 8;

    private static final List<Purchase> owned = new ArrayList<>();
    private static int nextPurchaseState = 0;
    private static int orderCount = 0;

    private final PurchasesUpdatedListener purchasesUpdatedListener;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /** For tests only: the outcome of the next purchase flow, after which it is a cancel again. */
    public static void setNextPurchaseState(int purchaseState) {
        nextPurchaseState = purchaseState;
    }

    public static Builder d(Context context) {
        return new Builder();
    }

    public void g(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(new BillingResult(OK, ""));
    }

    public void e(String productType, PurchasesResponseListener listener) {
        listener.onQueryPurchasesResponse(new BillingResult(OK, ""), new ArrayList<>(owned));
    }

    public void a(ConsumeParams consumeParams, ConsumeResponseListener listener) {
        String token = consumeParams.getPurchaseToken();
        boolean consumed = owned.removeIf(purchase -> purchase.f().equals(token));
        listener.onConsumeResponse(consumed ? new BillingResult(OK, "") : new BillingResult(ITEM_NOT_OWNED, "Item not owned"), token);
    }

    public void f(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> found = new ArrayList<>();
        String file = System.getProperty("billing.products");
        if (file != null) {
            try (Reader reader = Files.newBufferedReader(Paths.get(file))) {
                for (JsonElement product : JsonParser.parseReader(reader).getAsJsonArray()) {
                    JsonObject json = product.getAsJsonObject();
                    if (params.getSkus().contains(json.get("productId").getAsString())) {
                        found.add(new SkuDetails(json));
                    }
                }
            } catch (IOException | RuntimeException e) {
                listener.onSkuDetailsResponse(new BillingResult(ERROR, "Cannot read " + file + ": " + e.getMessage()), Collections.emptyList());
                return;
            }
        }
        listener.onSkuDetailsResponse(new BillingResult(OK, ""), found);
    }

    public BillingResult c(Activity activity, BillingFlowParams params) {
        int purchaseState = nextPurchaseState;
        nextPurchaseState = 0;
        if (purchaseState == 0) {
            purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(USER_CANCELED, "User canceled"), null);
        } else {
            orderCount++;
            Purchase purchase = new Purchase(String.format("GPA.%04d-%04d", orderCount / 10000, orderCount % 10000),
                    UUID.randomUUID().toString(), params.getSkuDetails().d(), activity.getPackageName(),
                    params.getObfuscatedAccountId(), purchaseState);
            owned.add(purchase);
            purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(OK, ""), Collections.singletonList(purchase));
        }
        return new BillingResult(OK, "");
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder c(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder b() {
            return this;
        }

        public BillingClient a() {
            return new BillingClient(listener);
        }
    }
}
