// Stand-in (stubs/) for the OneSignal SDK: the push service is not rebuilt. It keeps the log
// levels, the context and the app id; the device state's user id is made once the app id is set.
package com.onesignal;

import android.content.Context;

import java.util.UUID;

public class OneSignal {
    public enum LOG_LEVEL {
        NONE,
        VERBOSE
    }

    public static class DeviceState {
        private final String userId;

        DeviceState(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }
    }

    private static LOG_LEVEL logLevel = LOG_LEVEL.NONE;
    private static LOG_LEVEL visualLogLevel = LOG_LEVEL.NONE;
    private static Context context;
    private static String appId;
    private static String userId;

    /**
     * Only stores the levels; the OneSignal SDK logs and shows alerts at them.
     */
    public static void setLogLevel(LOG_LEVEL logLevel, LOG_LEVEL visualLogLevel) {
        OneSignal.logLevel = logLevel;
        OneSignal.visualLogLevel = visualLogLevel;
    }

    public static void initWithContext(Context context) {
        OneSignal.context = context.getApplicationContext();
    }

    public static void setAppId(String appId) {
        OneSignal.appId = appId;
        if (userId == null) {
            userId = UUID.randomUUID().toString();
        }
    }

    public static DeviceState getDeviceState() {
        return new DeviceState(userId);
    }
}
