/*
 * Decides when, and from which registered Google Mobile Ads unit, a full-screen ad may be shown
 * for a named placement, and forwards each paid impression to the analytics managers. Each unit
 * registered by addPlacementAd gets one load loop, started by checkAndStartLoadAllAd once the
 * consent flow lets MobileAds initialize. That loop reloads after a failed load, a dismissal or a
 * failed show. The has/show methods combine age-pruned show-timestamp caps with an eCPM threshold
 * built from seven days of paid revenue times adEcpmFactor. Logs and caps are saved as JSON after
 * each change; init restores the logs and must run first.
 */
package com.galrolix.sdk;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.appsflyer.adrevenue.AppsFlyerAdRevenue;
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdValue.PrecisionType;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.vungle.ads.VunglePrivacySettings;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One shared instance is obtained from getInstance. Call init(activity) on it before registering
 * units or asking for ads, because loads, shows, the banner and every save use the stored
 * activity.
 */
public class AdManager {

    /**
     * Created lazily by getInstance on its first call and reused afterward.
     */
    private static AdManager mInstance;
    /**
     * Set by the first initializeMobileAdsSdk call, so MobileAds.initialize runs at most once per
     * process even though init can reach that method from three separate paths.
     */
    private static final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    /**
     * Becomes true only inside the initialization-complete callback. Until then
     * checkAndStartLoadAllAd returns at once, so registered units wait without loading.
     */
    private static final AtomicBoolean isMobileAdsInitialized = new AtomicBoolean(false);

    /**
     * Context for every ad load and show, the banner view and SharedPreferences. It is assigned
     * only by init.
     */
    private Activity activity;
    /**
     * Holds the callback passed to the most recent successful show call. Every unit's dismissal
     * and show-failure handler reports to whatever callback is stored here when that event
     * arrives, whatever the ad type.
     */
    private AdCallback adCallback;

    /**
     * Filled in init from UserMessagingPlatform and read again inside the consent form callback to
     * ask whether ads may be requested.
     */
    private static ConsentInformation consentInformation;

    /**
     * Multiplier applied to the observed per-type eCPM to get the minimum floor a unit needs to be
     * chosen. With the default 0 the threshold is 0, so any loaded unit with a non-negative floor
     * qualifies.
     */
    public double adEcpmFactor = 0;

    /**
     * Global cap across all placements: a show is allowed only while fewer than this many shows
     * lie within the last adFrequencyCapInterval seconds.
     */
    public int adFrequencyCapCount = 1;
    /**
     * Window length in seconds for adLogs. With 0, a show stops counting once one full second has
     * passed, because cleanAdLogs compares truncated whole seconds.
     */
    public int adFrequencyCapInterval = 0;

    /**
     * These three maps hold per-placement overrides keyed by placement id. The getters below fall
     * back, for a missing key, to a 0-second launch delay, a cap count of 1 and a window of 0
     * seconds.
     */
    public final HashMap<String, Integer> placementAppLaunchTimeSpent = new HashMap<>();
    public final HashMap<String, Integer> placementFrequencyCapCount = new HashMap<>();
    public final HashMap<String, Integer> placementFrequencyCapInterval = new HashMap<>();

    /**
     * Show timestamps per placement, added by addAdLogs and pruned by cleanAdLogs against that
     * placement's own window.
     */
    private final HashMap<String, List<Date>> placementAdLogs = new HashMap<>();
    /**
     * Revenue records per ad type, taken from USD paid events and pruned to seven days in
     * addAdRecord. They are the only input of updateAdTypeEcpm.
     */
    private final HashMap<AdType, List<AdRecord>> adTypeShowLogs = new HashMap<>();
    /**
     * Blended eCPM per type, written by updateAdTypeEcpm. It is not saved, so init rebuilds it
     * from the restored revenue records.
     */
    private final HashMap<AdType, Double> adTypeEcpm = new HashMap<>();

    /**
     * Maps placement id to ad type to units, each list sorted by descending ecpmFloor. The map
     * also serves as the lock for registration and for starting loads.
     */
    private final HashMap<String, HashMap<AdType, List<AdObject>>> placementAd = new HashMap<>();
    /**
     * Global show timestamps across all placements, compared with adFrequencyCapCount.
     */
    private final List<Date> adLogs = new ArrayList<>();

    /**
     * The same instance writes JSON in save and parses it in init, so Date values are read back
     * with the same LONG date and time style they were written with.
     */
    private final Gson gson = new GsonBuilder().setDateFormat(DateFormat.LONG, DateFormat.LONG).create();
    /**
     * Set when the singleton is constructed. canShowAdsFromCd measures each placement's required
     * launch delay from this moment.
     */
    private Date appOpenTime = new Date();

    /**
     * Receives onReward when a rewarded or rewarded-interstitial ad grants its reward.
     */
    private AdListener adListener;

    final String LOG_TAG_NAME = getClass().getSimpleName();

    /**
     * Stamps the current time into the placement's list, creating that list on first use, and into
     * the global list.
     */
    private void addAdLogs(AdType type, String placementId) {
        List<Date> placementLogs = placementAdLogs.get(placementId);
        if (placementLogs == null){
            placementLogs = new ArrayList<>();
            placementAdLogs.put(placementId, placementLogs);
        }
        placementLogs.add(new Date());
        adLogs.add(new Date());
        // Pruning right after adding keeps both lists limited to their windows before save writes
        // them out.
        cleanAdLogs(placementId);
        save(activity);
    }

    /**
     * Stores one paid-impression price in currency units for the type, drops records older than
     * seven days, and recomputes that type's eCPM. A null price skips all of that and only saves.
     */
    private void addAdRecord(AdType type, Double record) {
        if(record != null) {
            // Relies on init having put a list for every AdType. A call for a type without a list
            // would throw a NullPointerException here.
            adTypeShowLogs.get(type).add(new AdRecord(record));
            Iterator<AdRecord> it = adTypeShowLogs.get(type).iterator();
            while (it.hasNext()) {
                AdRecord item = it.next();
                // The cutoff is now minus seven days (604,800,000 ms). Records dated before it are
                // removed through the iterator, because removing from the list directly while
                // iterating would throw ConcurrentModificationException.
                if (item.showDate.before(new Date(System.currentTimeMillis() - TimeUnit.MILLISECONDS.convert(7, TimeUnit.DAYS)))) {
                    Log.v(LOG_TAG_NAME, "remove");
                    it.remove();
                }
            };
            // Recomputing after pruning keeps expired records out of the new eCPM.
            updateAdTypeEcpm(type);
        }
        save(activity);
    }

    /**
     * Returns true only when three conditions hold: the placement's recent show count is below its
     * cap, the global recent count is below adFrequencyCapCount, and more whole seconds than the
     * placement's launch delay have passed since appOpenTime. Example: cap 2, window 60 s, shows
     * at 0 s and 30 s. At 50 s both still count and 2 < 2 fails; at 70 s the first is pruned and 1
     * < 2 passes.
     */
    private boolean canShowAdsFromCd(String placementId) {
        // getPlacementShowCount is evaluated first, and its cleanAdLogs call also prunes the
        // global adLogs. Because && runs left to right, the global size read next is already
        // current.
        return getPlacementShowCount(placementId) < getPlacementFrequencyCapCount(placementId) &&
                adLogs.size() < adFrequencyCapCount &&
                ((new Date().getTime()-appOpenTime.getTime())/1000) > getPlacementAppLaunchTimeSpent(placementId);
    }

    /**
     * Starts loading every registered unit not yet started. Both callers hold the placementAd
     * lock, so this loop and addPlacementAd never change the map at the same time.
     */
    private void checkAndStartLoadAllAd() {
        // Units registered before initialization finishes are picked up when the completion
        // callback calls this method again.
        if (!isMobileAdsInitialized.get()) {
            return;
        }

        for (HashMap<AdType, List<AdObject>> placementAdSub : this.placementAd.values()) {
            for (Map.Entry<AdType, List<AdObject>> entry : placementAdSub.entrySet()) {
                AdType type = entry.getKey();
                for (AdObject adObject: entry.getValue()) {
                    // isStarted marks a unit whose load loop is already running. Later reloads
                    // come only from the load callbacks, so starting a unit twice would run two
                    // parallel loops for it.
                    if (adObject.isStarted) {
                        continue;
                    }
                    adObject.isStarted = true;
                    Log.v(LOG_TAG_NAME, "Start load ad " + type.toString() + " " + adObject.adUnitId);

                    // Any type without a case below is marked started but never loaded.
                    switch (type) {
                        case Rewarded: {
                            this.loadAd(adObject);
                            break;
                        }
                        case Interstitial: {
                            this.loadInterstitialAd(adObject);
                            break;
                        }
                        case RewardedInterstitial: {
                            this.loadRewardedInterstitialAd(adObject);
                            break;
                        }
                        default:
                            break;
                    }
                }

            }
        }
    }

    /**
     * Removes timestamps older than the window in whole seconds: the age in milliseconds, divided
     * by 1000 and truncated, must exceed the interval. With an interval of 10, an entry 10.9 s old
     * gives 10 and stays; at 11.0 s it gives 11 and is dropped.
     */
    private void cleanAdLogs(String placementId) {
        // The global list is pruned on every call, even for a placement that has no list yet.
        Iterator<Date> it = adLogs.iterator();
        while (it.hasNext()) {
            Date item = it.next();
            if (((new Date().getTime()-item.getTime())/1000) > adFrequencyCapInterval){
                it.remove();
            }
        };

        // This local variable shadows the global adLogs field; from here on the name refers to the
        // placement's own list.
        List<Date> adLogs = placementAdLogs.get(placementId);
        if (adLogs == null) {
            return;
        }
        it = adLogs.iterator();
        while (it.hasNext()) {
            Date item = it.next();
            // Each placement is pruned against its own window, which defaults to 0 seconds when no
            // override is set.
            if (((new Date().getTime()-item.getTime())/1000) > getPlacementFrequencyCapInterval(placementId)){
                it.remove();
            }
        };
    }

    /**
     * Creates the instance on the first call, so appOpenTime records the moment of that first call
     * rather than of init.
     */
    public static AdManager getInstance() {

        if (mInstance == null) {
            mInstance = new AdManager();
        }

        return mInstance;
    }

    /**
     * Picks the unit to show. The list is sorted by descending floor, so the first loaded unit
     * whose floor reaches the threshold is the highest-floor eligible one. Example: eCPM 4.0 with
     * factor 0.5 gives a threshold of 2.0. With floors 5, 3 and 1 it returns 5 if loaded, else 3,
     * else null, because 1 < 2.
     */
    private AdObject getPlaceAdObject(AdType type, String placementId) {
        HashMap<AdType, List<AdObject>> placementAdSub = this.placementAd.get(placementId);
        if (placementAdSub == null) {
            return null;
        }

        List<AdObject> adObjects = placementAdSub.get(type);
        if (adObjects == null) {
            return null;
        }

        // Unboxing needs an eCPM entry for the type, which init puts in place for every AdType.
        double adEcpm = adTypeEcpm.get(type) * this.adEcpmFactor;
        for (AdObject adObject: adObjects) {
            Log.v(LOG_TAG_NAME, "getPlaceAdObject: " + type.toString() + " " + placementId + " " + adObject.adUnitId + " " + adObject.ecpmFloor + "/" + adEcpm);
            // adInstance is null while a load is pending, after a failed load and after the ad was
            // shown, so only ready units pass this test.
            if (adObject.ecpmFloor >= adEcpm && adObject.adInstance != null) {
                return adObject;
            }
        }
        return null;
    }

    /**
     * Seconds since appOpenTime that must pass before the placement may show; 0 when unset.
     */
    private int getPlacementAppLaunchTimeSpent(String placementId) {
        Integer appLaunchTimeSpentValue = placementAppLaunchTimeSpent.get(placementId);
        return appLaunchTimeSpentValue != null?appLaunchTimeSpentValue:0;
    }

    /**
     * Maximum shows per placement window; 1 when unset.
     */
    private int getPlacementFrequencyCapCount(String placementId) {
        Integer frequencyCapCountValue = placementFrequencyCapCount.get(placementId);
        return frequencyCapCountValue != null?frequencyCapCountValue:1;
    }

    /**
     * Placement window in seconds; 0 when unset.
     */
    private int getPlacementFrequencyCapInterval(String placementId) {
        Integer frequencyCapIntervalValue = placementFrequencyCapInterval.get(placementId);
        return frequencyCapIntervalValue != null?frequencyCapIntervalValue:0;
    }

    /**
     * Prunes first so only shows inside the placement's window are counted; a placement with no
     * list counts as 0.
     */
    private int getPlacementShowCount(String placementId) {
        cleanAdLogs(placementId);
        List<Date> adLogs = placementAdLogs.get(placementId);
        if (adLogs == null) {
            return 0;
        }
        return adLogs.size();
    }

    /**
     * Runs MobileAds.initialize at most once. The completion callback sets isMobileAdsInitialized
     * and starts the loads.
     */
    private void initializeMobileAdsSdk() {
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // Holding the placementAd lock here keeps the flag change and the start of loading
                // from overlapping a concurrent addPlacementAd.
                synchronized(placementAd) {
                    isMobileAdsInitialized.set(true);
                    checkAndStartLoadAllAd();
                }
            }
        });
    }

    /**
     * Loads a rewarded ad into the unit and keeps the unit refilled. A failed load retries after 5
     * seconds, and each dismissal or show failure clears the ad and loads the next one.
     */
    private void loadAd(AdObject adInstance) {

        // An exception thrown while starting the load is swallowed. The unit stays marked as
        // started, so no retry is scheduled for it.
        try {
            final String adUnitId = adInstance.adUnitId;
            com.google.android.gms.ads.rewarded.RewardedAd.load(this.activity, adUnitId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Handle the error.
                    Log.d(LOG_TAG_NAME, loadAdError.toString());
                    // Clearing the unit keeps hasAd false until a new load succeeds. The retry is
                    // posted to the main looper and repeats without limit for as long as loads
                    // keep failing.
                    adInstance.adInstance = null;

                    //delay load again after 5 sec
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadAd(adInstance);
                        }
                    }, 5000);
                }

                @Override
                public void onAdLoaded(com.google.android.gms.ads.rewarded.RewardedAd ad) {

                    Log.d(LOG_TAG_NAME, "Ad was loaded.");
                    // From here on the unit is eligible in getPlaceAdObject.
                    adInstance.adInstance = ad;

                    ad.setOnPaidEventListener(adValue -> {
                        // Only USD values with a known precision are added to the eCPM records.
                        // Every value, in any currency, is still sent to the analytics calls
                        // below.
                        if(adValue.getCurrencyCode().equals("USD") && adValue.getPrecisionType()!=PrecisionType.UNKNOWN) {
                            // Converts micros to currency units, e.g. 1,500 micros becomes 0.0015.
                            addAdRecord(AdType.Rewarded, (adValue.getValueMicros() * 1.0 / Math.pow(10.0, 6.0)));
                        }

                        Bundle bundle = new Bundle();
                        bundle.putString("currency", adValue.getCurrencyCode());
                        bundle.putDouble("price", adValue.getValueMicros() * 1.0 / Math.pow(10.0, 6.0));
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("fb_currency", adValue.getCurrencyCode());
                        bundle1.putDouble("_valueToSum", adValue.getValueMicros() * 1.0 / Math.pow(10.0, 6.0));
                        // Both revenue events share one bundle; AdImpression gets its own bundle
                        // holding the same two values.
                        FacebookManager.getInstance().logEvent("ads_revenue", bundle1);
                        FacebookManager.getInstance().logEvent("app_revenue", bundle1);
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("fb_currency", adValue.getCurrencyCode());
                        bundle2.putDouble("_valueToSum", adValue.getValueMicros() * 1.0 / Math.pow(10.0, 6.0));
                        FacebookManager.getInstance().logEvent("AdImpression", bundle2);
                        Map<String, String> additionalParams = new HashMap<>();
                        additionalParams.put("ad_unit", adUnitId);
                        additionalParams.put("ad_type", "Rewarded");
                        // The same revenue is reported with the unit id and the format label as
                        // extra parameters.
                        AppsFlyerAdRevenue.logAdRevenue("Admob",
                                MediationNetwork.googleadmob,
                                Currency.getInstance(adValue.getCurrencyCode()),
                                adValue.getValueMicros() * 1.0 / Math.pow(10.0, 6.0),
                                additionalParams);
                        Bundle bundle3 = new Bundle();
                        bundle3.putString("ad_platform", "Admob");
                        bundle3.putString("source", "Admob");
                        bundle3.putString("ad_format", "Rewarded");
                        bundle3.putString("ad_unit_name", adUnitId);
                        bundle3.putString("currency", adValue.getCurrencyCode());
                        bundle3.putDouble("value", adValue.getValueMicros() * 1.0 / Math.pow(10.0, 6.0));
                        // This event carries platform, format, unit id, currency and value in one
                        // bundle.
                        FirebaseManager.getInstance().logEvent("ca_ad_impression", bundle3);
                    });

                    // These handlers refer to the shared adCallback field, not to a callback
                    // captured at load time.
                    ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {
                            // Called when a click is recorded for an ad.
                            Log.d(LOG_TAG_NAME, "Ad was clicked.");
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when ad is dismissed.
                            // Set the ad reference to null so you don't show the ad a second time.
                            Log.d(LOG_TAG_NAME, "Ad dismissed fullscreen content.");
                            // Clears the shown ad so the unit stays ineligible until the reload
                            // below completes.
                            adInstance.adInstance = null;
                            // Reports success to the caller of the latest show.
                            if (adCallback != null) {
                                adCallback.onAdShowResult(true);
                            }

                            // Reloads the same unit right away, so each unit cycles through load,
                            // show and reload.
                            loadAd(adInstance);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when ad fails to show.
                            Log.e(LOG_TAG_NAME, "Ad failed to show fullscreen content.");
                            // A show failure also clears the ad, because it is not shown again.
                            adInstance.adInstance = null;
                            if (adCallback != null) {
                                // Reports the failure to the caller of the latest show.
                                adCallback.onAdShowResult(false);
                            }

                            // Reloads so the unit becomes available again after a failed show.
                            loadAd(adInstance);
                        }

                        @Override
                        public void onAdImpression() {
                            // Called when an impression is recorded for an ad.
                            Log.d(LOG_TAG_NAME, "Ad recorded an impression.");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when ad is shown.
                            Log.d(LOG_TAG_NAME, "Ad showed fullscreen content.");
                        }

                    });
                }
            });
        } catch (Exception e){
            //skip load
        }
    }

    /**
     * Same load loop as loadAd but for interstitials; only the ad class, the AdType given to
     * addAdRecord and the analytics format label differ.
     */
    private void loadInterstitialAd(AdObject adInstance) {
        try {
            final String adUnitId = adInstance.adUnitId;
            // Starting the load can throw; the catch below swallows it and leaves the unit started
            // without a retry.
            InterstitialAd.load(this.activity, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Handle the error.
                    Log.d(LOG_TAG_NAME, loadAdError.toString());
                    // Failed loads clear the unit and retry after 5 seconds on the main looper,
                    // without limit.
                    adInstance.adInstance = null;
                    //delay load again after 5 sec
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadInterstitialAd(adInstance);
                        }
                    }, 5000);
                }

                @Override
                public void onAdLoaded(InterstitialAd ad) {

                    Log.d(LOG_TAG_NAME, "Ad was loaded.");

                    // From here on the unit can be returned by getPlaceAdObject for the
                    // Interstitial type.
                    adInstance.adInstance = ad;

                    ad.setOnPaidEventListener(adValue -> {
                        // Only USD values with a known precision feed the Interstitial eCPM
                        // records; all values reach analytics.
                        if(adValue.getCurrencyCode().equals("USD") && adValue.getPrecisionType()!=PrecisionType.UNKNOWN) {
                            addAdRecord(AdType.Interstitial, (adValue.getValueMicros() * 1.0 / Math.pow(10.0, 6.0)));
                        }

                        Bundle bundle = new Bundle();
                        bundle.putString("currency", adValue.getCurrencyCode());
                        bundle.putDouble("price", adValue.getValueMicros() * 1.0 / Math.pow(10.0, 6.0));
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("fb_currency", adValue.getCurrencyCode());
                        bundle1.putDouble("_valueToSum", adValue.getValueMicros() * 1.0 / Math.pow(10.0, 6.0));
                        FacebookManager.getInstance().logEvent("ads_revenue", bundle1);
                        FacebookManager.getInstance().logEvent("app_revenue", bundle1);
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("fb_currency", adValue.getCurrencyCode());
                        bundle2.putDouble("_valueToSum", adValue.getValueMicros() * 1.0 / Math.pow(10.0, 6.0));
                        FacebookManager.getInstance().logEvent("AdImpression", bundle2);
                        Map<String, String> additionalParams = new HashMap<>();
                        additionalParams.put("ad_unit", adUnitId);
                        additionalParams.put("ad_type", "Interstitial");
                        AppsFlyerAdRevenue.logAdRevenue("Admob",
                                MediationNetwork.googleadmob,
                                Currency.getInstance(adValue.getCurrencyCode()),
                                adValue.getValueMicros() * 1.0 / Math.pow(10.0, 6.0),
                                additionalParams);
                        Bundle bundle3 = new Bundle();
                        bundle3.putString("ad_platform", "Admob");
                        bundle3.putString("source", "Admob");
                        bundle3.putString("ad_format", "Interstitial");
                        bundle3.putString("ad_unit_name", adUnitId);
                        bundle3.putString("currency", adValue.getCurrencyCode());
                        bundle3.putDouble("value", adValue.getValueMicros() * 1.0 / Math.pow(10.0, 6.0));
                        FirebaseManager.getInstance().logEvent("ca_ad_impression", bundle3);
                    });

                    ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {
                            // Called when a click is recorded for an ad.
                            Log.d(LOG_TAG_NAME, "Ad was clicked.");
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when ad is dismissed.
                            // Set the ad reference to null so you don't show the ad a second time.
                            Log.d(LOG_TAG_NAME, "Ad dismissed fullscreen content.");
                            // Cleared on dismissal so the same ad is not returned again.
                            adInstance.adInstance = null;
                            if (adCallback != null) {
                                adCallback.onAdShowResult(true);
                            }

                            // Reloads the unit right after reporting success.
                            loadInterstitialAd(adInstance);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when ad fails to show.
                            Log.e(LOG_TAG_NAME, "Ad failed to show fullscreen content.");
                            // Show failure clears the ad, reports false and reloads.
                            adInstance.adInstance = null;
                            if (adCallback != null) {
                                adCallback.onAdShowResult(false);
                            }

                            loadInterstitialAd(adInstance);
                        }

                        @Override
                        public void onAdImpression() {
                            // Called when an impression is recorded for an ad.
                            Log.d(LOG_TAG_NAME, "Ad recorded an impression.");
                        }
                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when ad is shown.
                            Log.d(LOG_TAG_NAME, "Ad showed fullscreen content.");
                        }

                    });
                }
            });
        } catch (Exception e){
            //skip load
        }
    }

    /**
     * Same load loop for rewarded interstitials; the analytics format label is "Rewarded
     * Interstitial", with a space.
     */
    private void loadRewardedInterstitialAd(AdObject adInstance) {
        try {
            final String adUnitId = adInstance.adUnitId;
            // Any exception while starting this load is swallowed by the catch below.
            com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd.load(this.activity, adUnitId, new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Handle the error.
                    Log.d(LOG_TAG_NAME, loadAdError.toString());
                    adInstance.adInstance = null;
                    //delay load again after 5 sec
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadRewardedInterstitialAd(adInstance);
                        }
                    }, 5000);
                }

                @Override
                public void onAdLoaded(com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd ad) {

                    Log.d(LOG_TAG_NAME, "Ad was loaded.");

                    // The unit becomes eligible for the RewardedInterstitial type.
                    adInstance.adInstance = ad;

                    ad.setOnPaidEventListener(adValue -> {
                        if(adValue.getCurrencyCode().equals("USD") && adValue.getPrecisionType()!=PrecisionType.UNKNOWN) {
                            // Adds a record to the RewardedInterstitial eCPM history only for USD
                            // values with a known precision.
                            addAdRecord(AdType.RewardedInterstitial, (adValue.getValueMicros() * 1.0 / Math.pow(10.0, 6.0)));
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("currency", adValue.getCurrencyCode());
                        bundle.putDouble("price", adValue.getValueMicros() * 1.0 / Math.pow(10.0, 6.0));
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("fb_currency", adValue.getCurrencyCode());
                        bundle1.putDouble("_valueToSum", adValue.getValueMicros() * 1.0 / Math.pow(10.0, 6.0));
                        FacebookManager.getInstance().logEvent("ads_revenue", bundle1);
                        FacebookManager.getInstance().logEvent("app_revenue", bundle1);
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("fb_currency", adValue.getCurrencyCode());
                        bundle2.putDouble("_valueToSum", adValue.getValueMicros() * 1.0 / Math.pow(10.0, 6.0));
                        FacebookManager.getInstance().logEvent("AdImpression", bundle2);
                        Map<String, String> additionalParams = new HashMap<>();
                        additionalParams.put("ad_unit", adUnitId);
                        additionalParams.put("ad_type", "Rewarded Interstitial");
                        AppsFlyerAdRevenue.logAdRevenue("Admob",
                                MediationNetwork.googleadmob,
                                Currency.getInstance(adValue.getCurrencyCode()),
                                adValue.getValueMicros() * 1.0 / Math.pow(10.0, 6.0),
                                additionalParams);
                        Bundle bundle3 = new Bundle();
                        bundle3.putString("ad_platform", "Admob");
                        bundle3.putString("source", "Admob");
                        bundle3.putString("ad_format", "Rewarded Interstitial");
                        bundle3.putString("ad_unit_name", adUnitId);
                        bundle3.putString("currency", adValue.getCurrencyCode());
                        bundle3.putDouble("value", adValue.getValueMicros() * 1.0 / Math.pow(10.0, 6.0));
                        FirebaseManager.getInstance().logEvent("ca_ad_impression", bundle3);
                    });

                    ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {
                            // Called when a click is recorded for an ad.
                            Log.d(LOG_TAG_NAME, "Ad was clicked.");
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when ad is dismissed.
                            // Set the ad reference to null so you don't show the ad a second time.
                            Log.d(LOG_TAG_NAME, "Ad dismissed fullscreen content.");
                            // Dismissal clears the ad, reports true and starts the next load.
                            adInstance.adInstance = null;
                            if (adCallback != null) {
                                adCallback.onAdShowResult(true);
                            }

                            loadRewardedInterstitialAd(adInstance);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when ad fails to show.
                            Log.e(LOG_TAG_NAME, "Ad failed to show fullscreen content.");
                            // Show failure clears the ad, reports false and starts the next load.
                            adInstance.adInstance = null;
                            if (adCallback != null) {
                                adCallback.onAdShowResult(false);
                            }

                            loadRewardedInterstitialAd(adInstance);
                        }

                        @Override
                        public void onAdImpression() {
                            // Called when an impression is recorded for an ad.
                            Log.d(LOG_TAG_NAME, "Ad recorded an impression.");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when ad is shown.
                            Log.d(LOG_TAG_NAME, "Ad showed fullscreen content.");
                        }

                    });
                }
            });
        } catch (Exception e){
            //skip load
        }
    }

    /**
     * Writes the three logs and all cap settings. It runs after every show and every paid event,
     * so the saved state follows each change.
     */
    private void save(Activity activity) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();

        String placementAdLogs = gson.toJson(this.placementAdLogs);
        String adTypeShowLogs = gson.toJson(this.adTypeShowLogs);
        String adLogs = gson.toJson(this.adLogs);
        editor.putString("placementAdLogs", placementAdLogs);
        editor.putString("adTypeShowLogs", adTypeShowLogs);
        editor.putString("adLogs", adLogs);

        // The global caps are stored as ints; the per-placement maps below are stored as JSON
        // strings.
        editor.putInt("adFrequencyCapCount", adFrequencyCapCount);
        editor.putInt("adFrequencyCapInterval", adFrequencyCapInterval);

        editor.putString("placementFrequencyCapCount", gson.toJson(this.placementFrequencyCapCount));
        editor.putString("placementFrequencyCapInterval", gson.toJson(this.placementFrequencyCapInterval));

        editor.putString("placementAppLaunchTimeSpent", gson.toJson(this.placementAppLaunchTimeSpent));


        // commit writes synchronously and blocks until the write completes.
        editor.commit();
        Log.v(LOG_TAG_NAME, "placementAdLogs: " + placementAdLogs);
        Log.v(LOG_TAG_NAME, "adTypeShowLogs: " + adTypeShowLogs);
        Log.v(LOG_TAG_NAME, "adLogsJson: " + adLogs);
    }

    /**
     * Computes a type's eCPM from its records. Prices from the last 24 hours form the day group
     * and those from one to seven days old form the week group; each group is averaged and
     * multiplied by 1000.
     */
    private void updateAdTypeEcpm(AdType type) {
        double adtypeValue = 0;
        double adTypeDayValue = 0, adTypeWeekValue = 0;
        int adTypeDayRecord = 0, adTypeWeekRecord = 0;
        for (AdRecord record: adTypeShowLogs.get(type)) {
            // A record counts in at most one group: the day group is tested first, and the week
            // group only takes records older than a day.
            if (record.showDate.after(new Date(System.currentTimeMillis() - TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS)))) {
                adTypeDayRecord++;
                adTypeDayValue += record.price;
            } else if (record.showDate.after(new Date(System.currentTimeMillis() - TimeUnit.MILLISECONDS.convert(7, TimeUnit.DAYS)))){
                adTypeWeekRecord++;
                adTypeWeekValue += record.price;
            }
        };

        double adTypeDayEcpm = 0, adTypeWeekEcpm = 0;

        // A group with no records keeps an eCPM of 0, which also avoids dividing by zero.
        if(adTypeDayRecord > 0) {
            adTypeDayEcpm = adTypeDayValue / adTypeDayRecord * 1000.0;
        }

        if(adTypeWeekRecord > 0) {
            adTypeWeekEcpm = adTypeWeekValue / adTypeWeekRecord * 1000.0;
        }

        // Example: day prices 0.002 and 0.004 average 0.003, an eCPM of 3.0; one week price of
        // 0.001 gives 1.0; the blend is 3.0 × 0.66 + 1.0 × 0.34 = 2.32. With only day records the
        // result is 3.0. Otherwise it is the week value, which is 0 when there are no records.
        if(adTypeDayEcpm > 0 && adTypeWeekEcpm> 0) {
            adtypeValue = adTypeDayEcpm * 0.66 + adTypeWeekEcpm * 0.34;
        } else if (adTypeDayEcpm > 0) {
            adtypeValue =  adTypeDayEcpm;
        } else {
            adtypeValue =  adTypeWeekEcpm;
        }

        adTypeEcpm.put(type, adtypeValue);
        Log.v(LOG_TAG_NAME, "adTypeEcpm " + type.toString() + " " + adtypeValue);
    }

    /**
     * Registers a unit under a placement and type, creating the nested map and list on first use,
     * then tries to start loading it.
     */
    public void addPlacementAd(AdType type, String placementId, String adUnitId, double ecpmFloor) {
        synchronized(placementAd) {
            if (!placementAd.containsKey(placementId)) {
                placementAd.put(placementId, new HashMap<>());
            }

            HashMap<AdType, List<AdObject>> placementAdSub = placementAd.get(placementId);
            if (!placementAdSub.containsKey(type)) {
                placementAdSub.put(type, new ArrayList<>());
            }

            List<AdObject> adObjects = placementAdSub.get(type);
            // A repeat call with the same unit id, even with a different floor, returns before
            // sorting or loading, so the first floor stays.
            for (AdObject adObject: adObjects) {
                if (adObject.adUnitId.equals(adUnitId)) {
                    return;
                }
            }

            adObjects.add(new AdObject(adUnitId, ecpmFloor));
            // Sorts by descending floor so getPlaceAdObject can take the first match.
            // Collections.sort is stable, so units with equal floors keep their registration
            // order.
            Collections.sort(adObjects, new Comparator<AdObject>() {
                @Override
                public int compare(AdObject ad1, AdObject ad2) {
                    return Double.compare(ad2.ecpmFloor, ad1.ecpmFloor);
                }
            });

            // Starts the new unit's load at once if initialization has already finished; otherwise
            // the completion callback starts it later.
            checkAndStartLoadAllAd();
        }
    }

    /**
     * The overloads without a placement id all use the placement "default".
     */
    public boolean hasAd() {
        return hasAd("default");
    }

    /**
     * Returns true in every state.
     */
    public boolean hasBannerAds() {
        return true;
    }

    public boolean hasInterstitialAds() {
        return hasInterstitialAds("default");
    }

    public boolean hasRewardedInterstitialAd() {
        return hasRewardedInterstitialAd("default");
    }

    /**
     * Must be called before any other method: it stores the activity, restores saved logs, fills
     * the per-type maps and starts the consent flow that leads to SDK initialization.
     */
    public void init(Activity activity) {
        this.activity = activity;

        // Each key is read separately; a missing key leaves that collection as it is.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        String adLogsData = preferences.getString("adLogs", null);
        String placementAdLogsData = preferences.getString("placementAdLogs", null);
        String adTypeShowLogsData = preferences.getString("adTypeShowLogs", null);

        // A JSON null parses to null and is skipped, leaving the list unchanged.
        if (adLogsData != null){
            List<Date> adLogs = gson.fromJson(adLogsData, new TypeToken<List<Date>>() {}.getType());
            if (adLogs != null) {
                this.adLogs.addAll(adLogs);
                Log.v(LOG_TAG_NAME, "Load adLogs: " + this.adLogs.size());
            }
        }

        if (placementAdLogsData != null){
            HashMap<String, List<Date>> placementAdLogs = gson.fromJson(placementAdLogsData, new TypeToken<HashMap<String, List<Date>>>() {}.getType());
            if (placementAdLogs != null) {
                this.placementAdLogs.putAll(placementAdLogs);
                Log.v(LOG_TAG_NAME, "Load placementAdLogs: " + this.placementAdLogs.size());
            }
        }

        if (adTypeShowLogsData != null){
            // Saved keys are parsed back into AdType values.
            HashMap<AdType, List<AdRecord>> adTypeShowLogs = gson.fromJson(adTypeShowLogsData, new TypeToken<HashMap<AdType, List<AdRecord>>>() {}.getType());
            if (adTypeShowLogs != null) {
                this.adTypeShowLogs.putAll(adTypeShowLogs);
                Log.v(LOG_TAG_NAME, "Load adTypeShowLogs: " + this.adTypeShowLogs.size());

            }
        }

        //init ecpm data
        for (AdType type : AdType.values()) {
            // Gives every AdType a record list, which addAdRecord and updateAdTypeEcpm need.
            if (!this.adTypeShowLogs.containsKey(type)) {
                this.adTypeShowLogs.put(type, new ArrayList<>());
            }

            // For a type without an eCPM entry, seeds 0.0 and then computes the value from the
            // restored records.
            if (!this.adTypeEcpm.containsKey(type)) {
                this.adTypeEcpm.put(type, 0.0);
                updateAdTypeEcpm(type);
            }
        }

        // These partner privacy flags are set unconditionally here, before the consent form runs
        // and regardless of its outcome.
        AppLovinPrivacySettings.setHasUserConsent(true, activity);
        VunglePrivacySettings.setGDPRStatus(true, "1.0.0");
        VunglePrivacySettings.setCCPAStatus(true);

        MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
        // 1 marks consent as given
        sdk.setConsentStatus(activity, 1);
        // Sets do-not-track to off for this SDK after the consent status above.
        sdk.setDoNotTrackStatus(false);


        //for GDPR consent
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .build();
        consentInformation = UserMessagingPlatform.getConsentInformation(activity);

        // Runs asynchronously. On success, the form is loaded and shown if required, and its
        // result callback initializes ads on a form error or whenever ads can be requested. An
        // update failure only logs, so initialization then depends on the check after this call.
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                () -> {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            activity,
                            loadAndShowError -> {
                                if (loadAndShowError != null) {
                                    // Consent gathering failed.
                                    Log.v(LOG_TAG_NAME, String.format("%s: %s",
                                            loadAndShowError.getErrorCode(),
                                            loadAndShowError.getMessage()));

                                    // After a form error, initialization proceeds anyway. The
                                    // guard in initializeMobileAdsSdk makes the following
                                    // canRequestAds call a no-op when it also succeeds.
                                    initializeMobileAdsSdk();
                                }

                                // Covers the normal path, where the form finished without error
                                // and consent allows ad requests.
                                if (consentInformation.canRequestAds()) {
                                    initializeMobileAdsSdk();
                                }

                            }
                    );
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        Log.v(LOG_TAG_NAME, String.format("%s: %s",
                                formError.getErrorCode(),
                                formError.getMessage()));
                    }
                }
        );

        // Check if you can initialize the Google Mobile Ads SDK in parallel
        // while checking for new consent information. Consent obtained in
        // the previous session can be used to request ads.
        if (consentInformation.canRequestAds()) {
            // May run before the consent callbacks; the one-time guard lets this path and both
            // callback paths call it safely in any order.
            initializeMobileAdsSdk();
        }

    }

    /**
     * The listener is used only by the reward callbacks of rewarded and rewarded-interstitial
     * shows.
     */
    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Uses the "default" placement.
     */
    public void showAd(AdCallback callback) {
        showAd("default", callback);
    }

    /**
     * Creates a new standard-size banner on each call, attaches it to the window's decor view at
     * bottom center and starts its load. Returns true once the view is attached, without waiting
     * for the load result, and false if any step throws.
     */
    public boolean showBannerAds() {
        try {
            AdView adView = new AdView(this.activity);
            AdSize adSize = AdSize.BANNER;
            adView.setAdSize(adSize);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            // The decor view is treated as a ViewGroup, and the banner is placed with FrameLayout
            // parameters.
            ViewGroup rootLayout = ((ViewGroup) activity.getWindow().getDecorView());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL; // Set the gravity to show at the bottom center of the parent layout
            // Each call adds another AdView, so two calls place two banners.
            rootLayout.addView(adView, layoutParams);
            // Banner revenue goes to the analytics calls only and never to the eCPM records or the
            // frequency caps.
            adView.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {
                    Bundle bundle = new Bundle();
                    bundle.putString("currency", adValue.getCurrencyCode());
                    bundle.putDouble("price", adValue.getValueMicros() * 1.0 / Math.pow(10.0, 6.0));
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("fb_currency", adValue.getCurrencyCode());
                    bundle1.putDouble("_valueToSum", adValue.getValueMicros() * 1.0 / Math.pow(10.0, 6.0));
                    FacebookManager.getInstance().logEvent("ads_revenue", bundle1);
                    FacebookManager.getInstance().logEvent("app_revenue", bundle1);
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("fb_currency", adValue.getCurrencyCode());
                    bundle2.putDouble("_valueToSum", adValue.getValueMicros() * 1.0 / Math.pow(10.0, 6.0));
                    FacebookManager.getInstance().logEvent("AdImpression", bundle2);
                    Map<String, String> additionalParams = new HashMap<>();
                    additionalParams.put("ad_unit", "ca-app-pub-0000000000000000/0000000000");
                    additionalParams.put("ad_type", "Banner");
                    AppsFlyerAdRevenue.logAdRevenue("Admob",
                            MediationNetwork.googleadmob,
                            Currency.getInstance(adValue.getCurrencyCode()),
                            adValue.getValueMicros() * 1.0 / Math.pow(10.0, 6.0),
                            additionalParams);
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("ad_platform", "Admob");
                    bundle3.putString("source", "Admob");
                    bundle3.putString("ad_format", "Banner");
                    bundle3.putString("ad_unit_name", "ca-app-pub-0000000000000000/0000000000");
                    bundle3.putString("currency", adValue.getCurrencyCode());
                    bundle3.putDouble("value", adValue.getValueMicros() * 1.0 / Math.pow(10.0, 6.0));
                    FirebaseManager.getInstance().logEvent("ca_ad_impression", bundle3);
                }
            });
            return true;
        } catch (Exception e) {
            // Any exception is logged and reported as false.
            Log.v(LOG_TAG_NAME,e.getLocalizedMessage());

            return false;
        }
    }


    /**
     * Uses the "default" placement.
     */
    public void showInterstitialAds(AdCallback callback) {
        showInterstitialAds("default", callback);
    }

    /**
     * Uses the "default" placement.
     */
    public void showRewardedInterstitialAd(AdCallback callback) {
        showRewardedInterstitialAd("default", callback);
    }

    /**
     * Checks the frequency caps first and then looks for an eligible rewarded unit; both must
     * succeed.
     */
    public boolean hasAd(String placementId) {
        return canShowAdsFromCd(placementId) && getPlaceAdObject(AdType.Rewarded, placementId) != null;
    }

    /**
     * Same test for the Interstitial type.
     */
    public boolean hasInterstitialAds(String placementId) {
        return canShowAdsFromCd(placementId) && getPlaceAdObject(AdType.Interstitial, placementId) != null;
    }

    /**
     * Same test for the RewardedInterstitial type.
     */
    public boolean hasRewardedInterstitialAd(String placementId) {
        return canShowAdsFromCd(placementId) && getPlaceAdObject(AdType.RewardedInterstitial, placementId) != null;
    }

    /**
     * Shows a rewarded ad when hasAd allows it; otherwise reports false to the given callback at
     * once.
     */
    public void showAd(String placementId, AdCallback callback) {

        Log.d(LOG_TAG_NAME, "Show Ad");

        if (this.hasAd(placementId)) {
            // Replaces the shared callback before showing, so this ad's dismissal or failure
            // reaches this caller.
            this.adCallback = callback;
            AdType adType = AdType.Rewarded;
            AdObject adObject = getPlaceAdObject(adType, placementId);
            // The Rewarded lists hold only RewardedAd instances set by loadAd, so this cast
            // matches.
            com.google.android.gms.ads.rewarded.RewardedAd rewardedAd = (com.google.android.gms.ads.rewarded.RewardedAd) adObject.adInstance;
            Log.d(LOG_TAG_NAME, "rewardedAd Show Ad " + adObject.adUnitId + " " + adObject.ecpmFloor);
            // The reward lambda fires when the user earns the reward, separately from
            // onAdShowResult, which arrives on dismissal.
            rewardedAd.show(this.activity, rewardItem -> {
                // Handle the reward.
                Log.d(LOG_TAG_NAME, "User earned reward.");
                if (this.adListener != null) {
                    this.adListener.onReward();
                }
            });

            // The show is counted as soon as show() is called, not on dismissal, so the caps count
            // it even if displaying later fails.
            addAdLogs(adType, placementId);
        } else {
            Log.d(LOG_TAG_NAME, "fail Show Ad");
            // On this path the callback is invoked directly and is not stored in adCallback.
            callback.onAdShowResult(false);
        }

    }

    /**
     * Shows an interstitial when hasInterstitialAds allows it; otherwise reports false at once.
     */
    public void showInterstitialAds(String placementId, AdCallback callback) {
        Log.d(LOG_TAG_NAME, "showInterstitialAds");

        if (this.hasInterstitialAds(placementId)) {
            // Later full-screen events of this ad report to this callback.
            this.adCallback = callback;
            AdType adType = AdType.Interstitial;
            AdObject adObject = getPlaceAdObject(adType, placementId);
            InterstitialAd interstitialAd = (InterstitialAd) adObject.adInstance;
            Log.d(LOG_TAG_NAME, "interstitialAd Show Ad " + adObject.adUnitId + " " + adObject.ecpmFloor);
            // Interstitials grant no reward, so no reward lambda is passed.
            interstitialAd.show(this.activity);
            // Counted against the caps the moment show() is called.
            addAdLogs(adType, placementId);
        } else {
            Log.d(LOG_TAG_NAME, "fail Show Ad");
            callback.onAdShowResult(false);
        }
    }

    /**
     * Shows a rewarded interstitial when allowed; otherwise reports false at once.
     */
    public void showRewardedInterstitialAd(String placementId, AdCallback callback) {
        Log.d(LOG_TAG_NAME, "Show Ad");

        if (this.hasRewardedInterstitialAd(placementId)) {
            this.adCallback = callback;
            AdType adType = AdType.RewardedInterstitial;
            AdObject adObject = getPlaceAdObject(adType, placementId);
            com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd rewardedInterstitialAd = (com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd) adObject.adInstance;
            Log.d(LOG_TAG_NAME, "rewardedInterstitialAd Show Ad " + adObject.adUnitId + " " + adObject.ecpmFloor);

            // onReward goes to adListener, while the show result goes to adCallback on dismissal
            // or failure.
            rewardedInterstitialAd.show(this.activity, rewardItem -> {
                // Handle the reward.
                Log.d(LOG_TAG_NAME, "User earned reward.");
                if (this.adListener != null) {
                    this.adListener.onReward();
                }
            });

            // Counted against the placement and global caps right after show() is called.
            addAdLogs(adType, placementId);
        } else {
            Log.d(LOG_TAG_NAME, "fail Show Ad");
            // On failure the callback gets false synchronously and adCallback keeps its previous
            // value.
            callback.onAdShowResult(false);
        }
    }

    public Boolean isRemoteConfigInit = false;
}
