// Stand-in (stubs/) for Vungle's privacy settings, the ad network is not
// rebuilt; it keeps the consent values it is given.
package com.vungle.ads;

public class VunglePrivacySettings {
    private static boolean gdprStatus = false;
    private static String gdprMessageVersion = null;
    private static boolean ccpaStatus = false;

    public static void setGDPRStatus(boolean optIn, String messageVersion) {
        gdprStatus = optIn;
        gdprMessageVersion = messageVersion;
    }

    public static void setCCPAStatus(boolean optIn) {
        ccpaStatus = optIn;
    }
}
