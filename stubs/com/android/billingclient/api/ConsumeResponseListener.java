// Stand-in (stubs/) for Play Billing's consume answer listener.
package com.android.billingclient.api;

import com.android.billingclient.api.BillingResult;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
