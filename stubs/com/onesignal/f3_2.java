// Stand-in (stubs/) for the OneSignal SDK, called as f3_2: the push service is not rebuilt. G1
// sets the log levels, N0 takes the context, D1 keeps the app id, and Y gives the device state,
// whose user id (a) is made once the app id is set.
package com.onesignal;

import android.content.Context;

import java.util.UUID;

public class f3_2 {
    public enum z_2 {
        NONE,
        VERBOSE
    }

    public static class DeviceState {
        private final String userId;

        DeviceState(String userId) {
            this.userId = userId;
        }

        public String a() {
            return userId;
        }
    }

    private static z_2 logLevel = z_2.NONE;
    private static z_2 visualLogLevel = z_2.NONE;
    private static Context context;
    private static String appId;
    private static String userId;

    public static void G1(z_2 logLevel, z_2 visualLogLevel) {
        f3_2.logLevel = logLevel;
        f3_2.visualLogLevel = visualLogLevel;
    }

    public static void N0(Context context) {
        f3_2.context = context.getApplicationContext();
    }

    public static void D1(String appId) {
        f3_2.appId = appId;
        if (userId == null) {
            userId = UUID.randomUUID().toString();
        }
    }

    public static DeviceState Y() {
        return new DeviceState(userId);
    }
}
