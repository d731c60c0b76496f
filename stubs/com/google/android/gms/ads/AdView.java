// Stand-in (stubs/) for the Google Mobile Ads SDK's banner view: a real View of the banner's
// size. A load for a well-formed unit id fills it on the main looper with a plain grey block and
// reports one paid event; other ids leave it empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
    private String adUnitId;
    private OnPaidEventListener onPaidEventListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (adSize.width * density));
        setMinimumHeight((int) (adSize.height * density));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * An unset size or unit id just leaves it empty here; the real SDK throws.
     */
    public void loadAd(AdRequest adRequest) {
        MobileAds.post(() -> {
            if (MobileAds.isWellFormed(adUnitId)) {
                setBackgroundColor(Color.GRAY);
                if (onPaidEventListener != null) {
                    onPaidEventListener.onPaidEvent(MobileAds.paidValue());
                }
            }
        });
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }
}
