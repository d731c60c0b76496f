// Stand-in (stubs/) for AppsFlyer's purchase connector: the attribution service is not rebuilt;
// it keeps its settings and logs when it starts observing.
package com.appsflyer.api;

import android.content.Context;
import android.util.Log;

public class PurchaseClient {
    private final Store store;
    private final boolean autoLogInApps;
    private final boolean logSubscriptions;
    private boolean observing = false;

    private PurchaseClient(Builder builder) {
        store = builder.store;
        autoLogInApps = builder.autoLogInApps;
        logSubscriptions = builder.logSubscriptions;
    }

    /**
     * This only sets the flag and logs, unlike the real connector, which watches Play Billing
     * purchases and reports them to AppsFlyer.
     */
    public void startObservingTransactions() {
        observing = true;
        Log.v("PurchaseClient", "observing " + store + " in-apps " + autoLogInApps + " subscriptions " + logSubscriptions);
    }

    public static class Builder {
        private final Store store;
        private boolean autoLogInApps = false;
        private boolean logSubscriptions = false;

        public Builder(Context context, Store store) {
            this.store = store;
        }

        public Builder autoLogInApps(boolean autoLogInApps) {
            this.autoLogInApps = autoLogInApps;
            return this;
        }

        public Builder logSubscriptions(boolean logSubscriptions) {
            this.logSubscriptions = logSubscriptions;
            return this;
        }

        public PurchaseClient build() {
            return new PurchaseClient(this);
        }
    }
}
