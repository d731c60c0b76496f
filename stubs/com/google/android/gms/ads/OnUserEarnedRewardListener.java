// Stand-in (stubs/) for the Google Mobile Ads SDK's reward listener.
package com.google.android.gms.ads;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
