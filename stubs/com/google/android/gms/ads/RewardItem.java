// Stand-in (stubs/) for the Google Mobile Ads SDK's reward item; the bridge reads none of it.
package com.google.android.gms.ads;

public final class RewardItem {
}
