// Stand-in (stubs/) for the Google Mobile Ads SDK's entry point. The ad network is not rebuilt:
// initialisation completes on the main looper, and each paid event reports paidValueMicros, a
// value that a test may set (0 until then).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.regex.Pattern;

public class MobileAds {
    public static long paidValueMicros = 0;

    private static final Pattern AD_UNIT_ID = Pattern.compile("ca-app-pub-\\d+/\\d+");

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    static boolean isWellFormed(String adUnitId) {
        return adUnitId != null && AD_UNIT_ID.matcher(adUnitId).matches();
    }

    static AdValue paidValue() {
        return new AdValue(AdValue.PrecisionType.PRECISE, "USD", paidValueMicros);
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
