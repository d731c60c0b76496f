/*
 * Carries one purchase outcome in public fields. The six-argument constructor fills every field.
 * The one-argument constructor records only the result flag and leaves all string fields null,
 * which suits a failed purchase that has no order data.
 */
package com.galrolix.sdk;

final class PurchaseResultData {
    public boolean result;
    public String orderId;
    public String developerPayload;
    public String packageName;
    public String productId;
    public String purchaseToken;

    public PurchaseResultData(boolean result, String orderId, String developerPayload, String packageName, String productId, String purchaseToken) {
        this.result = result;
        this.orderId = orderId;
        this.developerPayload = developerPayload;
        this.purchaseToken = purchaseToken;
        this.packageName = packageName;
        this.productId = productId;
    }

    /**
     * packageName and productId keep their default null here.
     */
    public PurchaseResultData(boolean result) {
        this.result = result;
        this.orderId = null;
        this.developerPayload = null;
        this.purchaseToken = null;
    }
}
