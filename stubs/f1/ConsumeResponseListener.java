// Stand-in (stubs/) for Play Billing's consume answer listener.
package f1;

import com.android.billingclient.api.BillingResult;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
