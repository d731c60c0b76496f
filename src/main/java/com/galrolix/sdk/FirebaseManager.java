/*
 * Sets up Firebase for the host activity and copies remote config values into the AdManager
 * singleton. init stores the activity, turns on analytics, fetches and activates remote config,
 * and registers a realtime update listener. Both the fetch and the update listener end in
 * applyFirebaseRemoteConfig, which scans every active key and writes per-placement caps, launch
 * thresholds, ad units with eCPMs and account-wide caps into AdManager. checkDeepLink resolves a
 * Firebase dynamic link, or falls back to the intent's data URI, and passes the result to
 * SdkBridge. checkDeepLink and the analytics wrappers use fields that init sets, so init must run
 * first.
 */
package com.galrolix.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.DynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.ConfigUpdateListener;
import com.google.firebase.remoteconfig.RemoteConfig;
import com.google.firebase.remoteconfig.RemoteConfigException;
import com.google.firebase.remoteconfig.RemoteConfigSettings;
import com.google.firebase.remoteconfig.RemoteConfigValue;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FirebaseManager {
    final String LOG_TAG_NAME = getClass().getSimpleName();

    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static FirebaseManager mInstance;

    private FirebaseAnalytics mFirebaseAnalytics;
    private RemoteConfig mFirebaseRemoteConfig;

    private Activity activity;

    /**
     * Walks the whole active config map and tests each key against every rule below independently,
     * so one key may feed several AdManager fields. Integer values are narrowed from long with an
     * int cast, so numbers outside the int range wrap. An exception outside the eCPM parse stops
     * the rest of the walk, but values already written to AdManager stay in place.
     */
    private void applyFirebaseRemoteConfig (Activity activity) {
        try {
            // Sets AdManager's isRemoteConfigInit to true before copying, while holding the
            // monitor of the object that field referred to on entry.
            synchronized (AdManager.getInstance().isRemoteConfigInit) {
                AdManager.getInstance().isRemoteConfigInit = true;
                Map<String,RemoteConfigValue> configData = mFirebaseRemoteConfig.getAll();

                // These patterns are applied with find, so they match anywhere inside a key, not
                // only the whole key; group 1 is the placement name.
                Pattern freqCapCountPattern = Pattern.compile("ad_placement_(.*?)_freqCap_count");
                Pattern freqCapIntervalPattern = Pattern.compile("ad_placement_(.*?)_freqCap_interval");
                Pattern appLaunchTimeSpentPattern = Pattern.compile("ad_placement_(.*?)_appLaunch_timeSpent");
                // Lazy groups end the placement at its first underscore:
                // ad_placement_PlayLoot_rewarded_adUnitID_ecpm_25000 gives placement PlayLoot,
                // type rewarded and 25000, while a placement such as Play_Loot gives placement
                // Play and type Loot_rewarded, which no case below accepts.
                Pattern ecpmPattern = Pattern.compile("ad_placement_(.*?)_(.*?)_adUnitID_ecpm_(.*?)$");

                for (Map.Entry<String,RemoteConfigValue> entry : configData.entrySet()) {
                    // ad_placement_PlayLoot_freqCap_count
                    String key = entry.getKey();
                    Matcher freqCapCountMatcher = freqCapCountPattern.matcher(key);
                    if (freqCapCountMatcher.find()) {
                        Log.v(LOG_TAG_NAME, "applyFirebaseRemoteConfig placementFrequencyCapCount: " + freqCapCountMatcher.group(1) + " " + (int)entry.getValue().asLong());
                        AdManager.getInstance().placementFrequencyCapCount.put(freqCapCountMatcher.group(1), (int)entry.getValue().asLong());
                    }

                    // ad_placement_PlayLoot_freqCap_interval
                    Matcher freqCapIntervalMatcher = freqCapIntervalPattern.matcher(key);
                    if (freqCapIntervalMatcher.find()) {
                        Log.v(LOG_TAG_NAME, "applyFirebaseRemoteConfig placementFrequencyCapInterval: " + freqCapIntervalMatcher.group(1) + " " + (int)entry.getValue().asLong());
                        AdManager.getInstance().placementFrequencyCapInterval.put(freqCapIntervalMatcher.group(1), (int) entry.getValue().asLong());
                    }

                    // ad_placement_PlayLoot_appLaunch_timeSpent
                    Matcher appLaunchTimeSpentMatcher = appLaunchTimeSpentPattern.matcher(key);
                    if (appLaunchTimeSpentMatcher.find()) {
                        Log.v(LOG_TAG_NAME, "applyFirebaseRemoteConfig placementAppLaunchTimeSpent: " + appLaunchTimeSpentMatcher.group(1) + " " + (int)entry.getValue().asLong());
                        AdManager.getInstance().placementAppLaunchTimeSpent.put(appLaunchTimeSpentMatcher.group(1), (int) entry.getValue().asLong());
                    }

                    // ad_placement_<placement>_<adType>_adUnitID_ecpm_<ecpm * 10000>
                    Matcher ecpmMatcher = ecpmPattern.matcher(key);
                    if (ecpmMatcher.find()) {
                        String placementName = ecpmMatcher.group(1);
                        String adType = ecpmMatcher.group(2);
                        String ecpmStr = ecpmMatcher.group(3);

                        try {
                            double ecpm = Double.parseDouble(ecpmStr);
                            // The eCPM is encoded in the key, scaled by 10000, and the config
                            // value itself is the ad unit ID; 25000 becomes 2.5.
                            ecpm /= 10000.0;

                            // Type names must match exactly and in lower case; any other type is
                            // logged and dropped.
                            switch (adType) {
                                case "interstitial":
                                    AdManager.getInstance().addPlacementAd(AdType.Interstitial, placementName, entry.getValue().asString(), ecpm);
                                    break;
                                case "rewarded":
                                    AdManager.getInstance().addPlacementAd(AdType.Rewarded, placementName, entry.getValue().asString(), ecpm);
                                    break;
                                case "rewardedinterstitial":
                                    AdManager.getInstance().addPlacementAd(AdType.RewardedInterstitial, placementName, entry.getValue().asString(), ecpm);
                                    break;
                                default:
                                    Log.v(LOG_TAG_NAME, "ecpmPattern error: " + key);
                                    break;
                            }
                        } catch (Exception ex) {
                            // A non-numeric suffix makes parseDouble throw; only this key is
                            // skipped and the loop continues.
                            Log.v(LOG_TAG_NAME, "ecpmPattern double error: " + key + " " + ecpmStr);
                        }
                    }

                    // ad_account_freqCap_count
                    if (key.equals("ad_account_freqCap_count")) {
                        // Account-wide settings use exact key matches, unlike the placement
                        // patterns above.
                        AdManager.getInstance().adFrequencyCapCount = (int)entry.getValue().asLong();
                    }

                    // ad_account_freqCap_interval
                    if (key.equals("ad_account_freqCap_interval")) {
                        AdManager.getInstance().adFrequencyCapInterval = (int)entry.getValue().asLong();
                    }

                    // ad_ecpm_factor
                    if (key.equals("ad_ecpm_factor")) {
                        // Read as a double, unlike the integer caps, so a fractional factor keeps
                        // its value.
                        AdManager.getInstance().adEcpmFactor = entry.getValue().asDouble();
                    }

                    Log.v(LOG_TAG_NAME, "adPlacementConfig: " + key + " " + entry.getValue());
                }
            }
        } catch (Exception ex) {
            // String.valueOf turns a null exception message into the text null before it is
            // logged.
            Log.v(LOG_TAG_NAME, String.valueOf(ex.getMessage()));
        }
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static FirebaseManager getInstance() {
        if (mInstance == null) {
            mInstance = new FirebaseManager();
        }

        return mInstance;
    }

    /**
     * Both listeners are bound to the activity stored by init. A resolved dynamic link goes to
     * SdkBridge. Otherwise the intent's own data URI is used, and when that is also null nothing
     * is sent.
     */
    public void checkDeepLink(Intent intent) {
        // Dynamic Link
        DynamicLinks.getInstance()
                .getDynamicLink(intent)
                .addOnSuccessListener(activity, pendingLinkData -> {
                    Log.v(LOG_TAG_NAME, "checkDeepLink success");

                    if (pendingLinkData != null) {
                        Uri deepLink = pendingLinkData.getLink();

                        Log.v(LOG_TAG_NAME, "deepLink " + deepLink);
                        SdkBridge.getInstance().setDeepLinkQuery(deepLink);
                    }
                    else {
                        Uri deepLink = intent.getData();

                        Log.v(LOG_TAG_NAME, "TRY GET DEEP LINK");
                        if (deepLink != null) {
                            Log.v(LOG_TAG_NAME, "Maunal: " + deepLink.toString());
                            SdkBridge.getInstance().setDeepLinkQuery(deepLink);
                        }
                    }
                })
                .addOnFailureListener(activity, e -> Log.w(LOG_TAG_NAME, "getDynamicLink:onFailure", e));
    }

    /**
     * Remote config work finishes asynchronously, so AdManager values are filled only after a
     * fetch or update arrives, not when init returns.
     */
    public void init(Activity activity) {
        this.activity = activity;

        // Initialize Firebase Analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

        // Initialize Firebase Remote Config
        mFirebaseRemoteConfig = RemoteConfig.getInstance();
        // Cached config is reused for 3600 seconds, one hour, before a new network fetch.
        RemoteConfigSettings configSettings = new RemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600L)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(activity, task -> {
            // A failed fetch applies nothing here; the realtime listener below can still deliver
            // values later.
            if (task.isSuccessful()) {
                boolean updated = task.getResult();
                Log.v(LOG_TAG_NAME, "Config params updated: " + updated);

                applyFirebaseRemoteConfig(activity);
            }
        });
        // Realtime updates are activated and then reapplied; the apply step runs whether or not
        // activate succeeds, and it reads whatever values are active.
        mFirebaseRemoteConfig.addOnConfigUpdateListener(new ConfigUpdateListener() {
            @Override
            public void onError(RemoteConfigException error) {
                Log.v(LOG_TAG_NAME, "Config update error with code: " + error.getCode());
                Log.v(LOG_TAG_NAME, error.getMessage());
            }

            @Override
            public void onUpdate(ConfigUpdate configUpdate) {
                Log.v(LOG_TAG_NAME, "Updated keys: " + configUpdate.getUpdatedKeys());

                mFirebaseRemoteConfig.activate().addOnCompleteListener(new OnCompleteListener() {
                    @Override
                    public void onComplete(com.google.android.gms.tasks.Task task) {
                        applyFirebaseRemoteConfig(activity);
                    }
                });
            }
        });
    }

    /**
     * This method, setUserId and setUserProperty use the analytics instance set by init, and they
     * throw a NullPointerException if called earlier.
     */
    public void logEvent(String event, Bundle bundle) {
        this.mFirebaseAnalytics.logEvent(event, bundle);
    }

    /**
     * Does not depend on init. Each request calls the listener once: with null when the token task
     * fails, otherwise with the token string.
     */
    public void requestFcm(FirebaseTokenListener listener) {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w(getClass().getSimpleName(), "Fetching FCM registration token failed", task.getException());
                            listener.onTokenResponse(null);
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();
                        listener.onTokenResponse(token);
                    }
                });
    }

    public void setUserId(String userId) {
        this.mFirebaseAnalytics.setUserId(userId);
    }

    public void setUserProperty(String key, String value) {
        this.mFirebaseAnalytics.setUserProperty(key, value);
    }
}
