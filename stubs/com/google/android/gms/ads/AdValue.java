// Stand-in (stubs/) for the Google Mobile Ads SDK's paid event value.
package com.google.android.gms.ads;

public final class AdValue {
    /**
     * This is an enum of two values, unlike the SDK, whose precision type is an int taking one of
     * four constants.
     */
    public enum PrecisionType {
        UNKNOWN,
        PRECISE
    }

    private final PrecisionType precisionType;
    private final String currencyCode;
    private final long valueMicros;

    AdValue(PrecisionType precisionType, String currencyCode, long valueMicros) {
        this.precisionType = precisionType;
        this.currencyCode = currencyCode;
        this.valueMicros = valueMicros;
    }

    public PrecisionType getPrecisionType() {
        return precisionType;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public long getValueMicros() {
        return valueMicros;
    }
}
