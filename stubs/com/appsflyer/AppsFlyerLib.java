// Stand-in (stubs/) for the AppsFlyer SDK: the attribution service is not rebuilt; it keeps and
// logs what it is given.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private Map<String, Object> additionalData;
    private boolean debugLog = false;
    private String devKey;
    private boolean started = false;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setAdditionalData(Map<String, Object> data) {
        additionalData = data;
        Log.v(TAG, "additionalData " + data);
    }

    public void setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
    }

    /**
     * The conversion listener is ignored and never called, unlike the SDK, which passes
     * attribution data to it.
     */
    public AppsFlyerLib init(String devKey, Object conversionListener, Context context) {
        this.devKey = devKey;
        Log.v(TAG, "init " + devKey);
        return this;
    }

    public void start(Context context) {
        started = true;
        Log.v(TAG, "start " + devKey);
    }
}
