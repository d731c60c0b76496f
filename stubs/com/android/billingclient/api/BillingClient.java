// Stand-in (stubs/) for Play Billing's client: the store is not rebuilt and nothing is paid.
// It connects with OK. The products it knows are the JSON array of objects (productId,
// price_amount_micros, price_currency_code) in the file that the system property
// billing.products names; other ids are not found. A purchase flow answers USER_CANCELED unless
// a test's own call to setNextPurchaseState set the next outcome (Purchase.PurchaseState.PURCHASED
// or PENDING). A purchase stays owned, for the whole process, until it is consumed.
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

public class BillingClient {
    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ERROR = 6;
        int ITEM_NOT_OWNED = 8;
    }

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

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    /**
     * The product type is ignored here, so every owned purchase comes back; Play Billing answers
     * only with purchases of that type.
     */
    public void queryPurchasesAsync(String productType, PurchasesResponseListener listener) {
        listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), new ArrayList<>(owned));
    }

    public void consumeAsync(ConsumeParams consumeParams, ConsumeResponseListener listener) {
        String token = consumeParams.getPurchaseToken();
        boolean consumed = owned.removeIf(purchase -> purchase.getPurchaseToken().equals(token));
        listener.onConsumeResponse(consumed ? new BillingResult(BillingResponseCode.OK, "") : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned"), token);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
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
                listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.ERROR, "Cannot read " + file + ": " + e.getMessage()), Collections.emptyList());
                return;
            }
        }
        listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        int purchaseState = nextPurchaseState;
        nextPurchaseState = 0;
        if (purchaseState == 0) {
            purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null);
        } else {
            orderCount++;
            Purchase purchase = new Purchase(String.format("GPA.%04d-%04d", orderCount / 10000, orderCount % 10000),
                    UUID.randomUUID().toString(), params.getSkuDetails().getSku(), activity.getPackageName(),
                    params.getObfuscatedAccountId(), purchaseState);
            owned.add(purchase);
            purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This does nothing here; Play Billing's build() throws unless pending purchases were
         * enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
