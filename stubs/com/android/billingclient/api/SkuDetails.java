// Stand-in (stubs/) for Play Billing's product details, read from the product's JSON object:
// d the product id, b the price in micros, c the currency code.
package com.android.billingclient.api;

import com.google.gson.JsonObject;

public class SkuDetails {
    private final JsonObject json;

    SkuDetails(JsonObject json) {
        this.json = json;
    }

    public String d() {
        return json.get("productId").getAsString();
    }

    public long b() {
        return json.get("price_amount_micros").getAsLong();
    }

    public String c() {
        return json.get("price_currency_code").getAsString();
    }

    @Override
    public String toString() {
        return "SkuDetails: " + json;
    }
}
