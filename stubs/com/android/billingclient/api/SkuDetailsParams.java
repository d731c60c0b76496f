// Stand-in (stubs/) for Play Billing's product query: c sets the type, b the product ids, a
// builds.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class SkuDetailsParams {
    private final String type;
    private final List<String> skus;

    private SkuDetailsParams(String type, List<String> skus) {
        this.type = type;
        this.skus = skus;
    }

    List<String> getSkus() {
        return skus;
    }

    public static Builder c() {
        return new Builder();
    }

    public static class Builder {
        private String type;
        private List<String> skus = new ArrayList<>();

        public Builder c(String type) {
            this.type = type;
            return this;
        }

        public Builder b(List<String> skus) {
            this.skus = new ArrayList<>(skus);
            return this;
        }

        public SkuDetailsParams a() {
            return new SkuDetailsParams(type, skus);
        }
    }
}
