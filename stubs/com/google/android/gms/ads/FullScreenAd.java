// Stand-in (stubs/): what the Google Mobile Ads stand-in's interstitial, rewarded and rewarded
// interstitial ads share. A load reports on the main looper: loaded for a well-formed unit id
// (ca-app-pub-<digits>/<digits>), failed otherwise. A show reports shown, impression, one paid
// event, the reward for the rewarded kinds, then dismissed.
package com.google.android.gms.ads;

import java.util.function.Consumer;

public abstract class FullScreenAd {
    private OnPaidEventListener onPaidEventListener;
    private FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
    };

    protected static void load(String adUnitId, Runnable onLoaded, Consumer<LoadAdError> onFailed) {
        MobileAds.post(() -> {
            if (MobileAds.isWellFormed(adUnitId)) {
                onLoaded.run();
            } else {
                onFailed.accept(new LoadAdError(1, "Invalid ad unit id " + adUnitId));
            }
        });
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    protected void present(OnUserEarnedRewardListener rewardListener) {
        fullScreenContentCallback.onAdShowedFullScreenContent();
        fullScreenContentCallback.onAdImpression();
        if (onPaidEventListener != null) {
            onPaidEventListener.onPaidEvent(MobileAds.paidValue());
        }
        if (rewardListener != null) {
            rewardListener.onUserEarnedReward(new RewardItem());
        }
        fullScreenContentCallback.onAdDismissedFullScreenContent();
    }
}
