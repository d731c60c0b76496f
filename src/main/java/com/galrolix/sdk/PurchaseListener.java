/*
 * Receives purchase outcomes: the completed Purchase, or a failure with no details.
 */
package com.galrolix.sdk;

import com.android.billingclient.api.Purchase;

public interface PurchaseListener {
    void onPurchaseDone(Purchase purchase);
    void onPurchaseFail();
}
