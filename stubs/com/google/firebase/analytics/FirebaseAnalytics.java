// Stand-in (stubs/) for Firebase Analytics: the analytics service is not rebuilt; each event
// with its parameters, the user id and the user properties are logged under this tag.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    private boolean collectionEnabled = false;

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    /**
     * Logs even with collection disabled; Firebase Analytics then collects nothing.
     */
    public void logEvent(String name, Bundle params) {
        Map<String, Object> values = new TreeMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                values.put(key, params.get(key));
            }
        }
        Log.v(TAG, "event " + name + " " + values);
    }

    public void setUserId(String userId) {
        Log.v(TAG, "userId " + userId);
    }

    public void setUserProperty(String name, String value) {
        Log.v(TAG, "userProperty " + name + "=" + value);
    }
}
