// Stand-in (stubs/) for Play Billing's purchase. Its account identifiers carry the payload given
// to the flow as the account id.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    public @interface PurchaseState {
        int PURCHASED = 1;
        int PENDING = 2;
    }

    public static class AccountIdentifiers {
        private final String obfuscatedAccountId;

        AccountIdentifiers(String obfuscatedAccountId) {
            this.obfuscatedAccountId = obfuscatedAccountId;
        }

        public String getObfuscatedAccountId() {
            return obfuscatedAccountId;
        }
    }

    private final String orderId;
    private final String purchaseToken;
    private final String productId;
    private final String packageName;
    private final AccountIdentifiers accountIdentifiers;
    private final int purchaseState;

    Purchase(String orderId, String purchaseToken, String productId, String packageName, String accountId, int purchaseState) {
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.productId = productId;
        this.packageName = packageName;
        this.accountIdentifiers = new AccountIdentifiers(accountId);
        this.purchaseState = purchaseState;
    }

    /**
     * This always returns an object, whose id is null when none was given, unlike Play Billing,
     * which returns null when a purchase carries no account identifiers.
     */
    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public List<String> getSkus() {
        return Collections.singletonList(productId);
    }
}
