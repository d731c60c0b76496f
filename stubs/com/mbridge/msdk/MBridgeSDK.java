// Stand-in (stubs/) for Mintegral's SDK: the ad network is not rebuilt; it keeps the consent
// values it is given.
package com.mbridge.msdk;

import android.content.Context;

public class MBridgeSDK {
    private int consentStatus = 0;
    private boolean doNotTrack = false;

    public void setConsentStatus(Context context, int status) {
        consentStatus = status;
    }

    public void setDoNotTrackStatus(boolean status) {
        doNotTrack = status;
    }
}
