// Stand-in (stubs/) for Play Billing's product details, read from the product's JSON object.
package com.android.billingclient.api;

import com.google.gson.JsonObject;

public class SkuDetails {
    private final JsonObject json;

    SkuDetails(JsonObject json) {
        this.json = json;
    }

    public String getSku() {
        return json.get("productId").getAsString();
    }

    public long getPriceAmountMicros() {
        return json.get("price_amount_micros").getAsLong();
    }

    public String getPriceCurrencyCode() {
        return json.get("price_currency_code").getAsString();
    }

    @Override
    public String toString() {
        return "SkuDetails: " + json;
    }
}
