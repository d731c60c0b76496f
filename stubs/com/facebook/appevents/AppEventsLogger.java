// Stand-in (stubs/) for the Facebook SDK's events logger: the events service is not rebuilt;
// each event is logged under this tag with its parameters.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class AppEventsLogger {
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        Map<String, Object> values = new TreeMap<>();
        // Null parameters throw here, unlike the SDK.
        for (String key : parameters.keySet()) {
            values.put(key, parameters.get(key));
        }
        Log.v("AppEventsLogger", eventName + " " + values);
    }
}
