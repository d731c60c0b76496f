package com.galrolix.sdk;

import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class EventManager {
    final String LOG_TAG_NAME = getClass().getSimpleName();

    private static EventManager mInstance;

    /**
     * Created on first use; the tests clear mInstance to start afresh.
     */
    public static EventManager getInstance() {
        if (mInstance == null) {
            mInstance = new EventManager();
        }

        return mInstance;
    }

    /**
     * The event's JSON object becomes the Bundle's parameters: whole numbers as long, other
     * numbers as double, anything else as its string. Data that is not a JSON object is logged
     * and the event goes out without parameters.
     */
    public void logEvent(String eventName, String eventJsonData) {
        Bundle bundle = new Bundle();
        try {
            JSONObject json = new JSONObject(eventJsonData);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = json.get(key);
                // For {"level": 3, "score": 1.5, "mode": "hard"} level goes as long 3, score as
                // double 1.5 and mode as a string. A nested object or array goes as its JSON text,
                // and JSON null as "null".
                if (value instanceof Integer || value instanceof Long) {
                    bundle.putLong(key, ((Number) value).longValue());
                } else if (value instanceof Number) {
                    bundle.putDouble(key, ((Number) value).doubleValue());
                } else {
                    bundle.putString(key, String.valueOf(value));
                }
            }
        } catch (JSONException e) {
            Log.v(LOG_TAG_NAME, "logEvent " + eventName + " without parameters: " + e.getMessage());
        }
        // Also reached after a parse failure, then with the empty bundle.
        FirebaseManager.getInstance().logEvent(eventName, bundle);
    }

    public void setUserId(String userId) {
        FirebaseManager.getInstance().setUserId(userId);
    }

    public void setUserProperty(String userProperty, String value) {
        FirebaseManager.getInstance().setUserProperty(userProperty, value);
    }
}
