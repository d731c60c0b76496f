// Stand-in (stubs/) for Play Billing's connection listener.
package com.android.billingclient.api;

import com.android.billingclient.api.BillingResult;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
