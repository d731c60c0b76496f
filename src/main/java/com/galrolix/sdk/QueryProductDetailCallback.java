/*
 * Receives a product lookup result: true with the matching SkuDetails, or false with null.
 */
package com.galrolix.sdk;

import com.android.billingclient.api.SkuDetails;

public interface QueryProductDetailCallback {
    void onDone(boolean result, SkuDetails productDetail);
}
