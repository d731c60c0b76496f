// Stand-in (stubs/) for Play Billing's purchase: b the order id, f the token, i the products,
// d the package name, e the state, and a the account identifiers, which carry the payload given
// to the flow as the account id.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    public static final int PURCHASED = 1;
    public static final int PENDING = 2;

    public static class AccountIdentifiers {
        private final String obfuscatedAccountId;

        AccountIdentifiers(String obfuscatedAccountId) {
            this.obfuscatedAccountId = obfuscatedAccountId;
        }

        public String a() {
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

    public AccountIdentifiers a() {
        return accountIdentifiers;
    }

    public String b() {
        return orderId;
    }

    public String d() {
        return packageName;
    }

    public int e() {
        return purchaseState;
    }

    public String f() {
        return purchaseToken;
    }

    public List<String> i() {
        return Collections.singletonList(productId);
    }
}
