/*
 * Connects a game layer to native Android services. The game calls static methods to check and
 * show ads, buy products, log events, open links, vibrate the device, ask for a review or ask for
 * notification permission. Results from billing, Facebook login, ads, Firebase, permission
 * requests and deep links go back as BridgeMessage objects, which Gson turns into JSON and passes
 * to the INativeSender given to init. One lazily created instance holds the activity, the sender
 * and the deep-link state. Static methods reach the activity through getInstance(), so init must
 * run before any of them touch it.
 */
package com.galrolix.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.adrevenue.AppsFlyerAdRevenue;
import com.appsflyer.api.PurchaseClient;
import com.appsflyer.api.Store;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.Gson;
import com.onesignal.OneSignal;

import java.util.HashMap;

public class SdkBridge {
    /**
     * Set by init and used by every static method that starts an activity, reads package info or
     * posts to the UI thread; it stays null until init runs.
     */
    public Activity activity;

    /**
     * One Gson instance is reused to serialise every outgoing message in sendMessage.
     */
    private Gson gson = new Gson();
    private INativeSender nativeSender;
    /**
     * Once set, later init calls return at once, even with a different activity or sender, so
     * listeners and managers are set up only on the first call.
     */
    private boolean isInit = false;
    /**
     * Set only by gameReady; until then deep links are held instead of sent.
     */
    private boolean isGameReady = false;
    /**
     * Holds the newest deep link that has not been delivered; a new link replaces an older
     * undelivered one, so only the last is sent.
     */
    private Uri lastDeepLinkQuery = null;

    final static String LOG_TAG_NAME = SdkBridge.class.getSimpleName();

    private static SdkBridge mInstance = null;

    /**
     * Creates the shared instance on first use; every static entry point goes through this to
     * reach activity, sender and deep-link state.
     */
    public static SdkBridge getInstance() {
        if (null == mInstance) {
            mInstance = new SdkBridge();
        }
        return mInstance;
    }

    /**
     * The host activity must forward its results here so the Facebook login flow can complete;
     * nothing happens while the Facebook manager has no callback manager.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (FacebookManager.getInstance().callbackManager != null) {
            FacebookManager.getInstance().callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void init(Activity activity, INativeSender nativeSender) {
        if (isInit) {
            return;
        }
        isInit = true;
        this.activity = activity;
        this.nativeSender = nativeSender;
        // The listeners are attached before the managers are initialised below, so each manager
        // already has a listener by the time it starts.
        GoogleBillingManager.getInstance().setPurchaseListener(new PurchaseListener() {
            @Override
            public void onPurchaseDone(Purchase purchase) {
                // A successful purchase reports the order id, the account identifier stored on the
                // purchase, the package name, the first SKU in the purchase's list and the
                // purchase token.
                PurchaseResultData purchaseResultData = new PurchaseResultData(true,
                        purchase.getOrderId(), purchase.getAccountIdentifiers().getObfuscatedAccountId(), purchase.getPackageName(),
                        purchase.getSkus().get(0), purchase.getPurchaseToken());
                BridgeMessage bridgeMessage = new BridgeMessage("PurchaseResult", purchaseResultData);
                sendMessage(bridgeMessage);
            }

            @Override
            public void onPurchaseFail() {
                // A failed purchase sends the same message type with only the false flag set.
                PurchaseResultData purchaseResultData = new PurchaseResultData(false);
                BridgeMessage bridgeMessage = new BridgeMessage("PurchaseResult", purchaseResultData);
                sendMessage(bridgeMessage);
            }
        });
        FacebookManager.getInstance().setFacebookListener(new FacebookListener() {
            @Override
            public void onLoginSuccess(FacebookLoginData facebookLoginData) {
                BridgeMessage bridgeMessage = new BridgeMessage("FacebookLoginResult", facebookLoginData);
                sendMessage(bridgeMessage);
            }

            @Override
            public void onLoginFail() {
                // A failed login reuses the login-result message with a data object built from
                // false alone.
                FacebookLoginData facebookLoginData = new FacebookLoginData(false);
                BridgeMessage bridgeMessage = new BridgeMessage("FacebookLoginResult", facebookLoginData);
                sendMessage(bridgeMessage);
            }
        });
        AdManager.getInstance().setAdListener(new AdListener() {
            @Override
            public void onReward() {
                // A reward is sent as a bare true payload. Show results for rewarded ads travel
                // separately as RewardedAdsShowResult.
                var bridgeMessage = new BridgeMessage("RewardedAdsReward", true);
                sendMessage(bridgeMessage);
            }
        });

        GoogleBillingManager.getInstance().init(activity);
        FacebookManager.getInstance().init(activity);
        FirebaseManager.getInstance().init(activity);
        AdManager.getInstance().init(activity);

        // The first level applies to logcat output and the second to on-screen alerts, so
        // OneSignal logs fully to logcat and shows no alerts.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        OneSignal.initWithContext(activity);
        // getIdentifier returns 0 when the app has no string resource with this name. In that case
        // OneSignal gets no app id and AppsFlyer gets no extra data.
        int onesignalId = activity.getResources().getIdentifier("one_signal_id", "string", activity.getPackageName());
        if (onesignalId != 0) {
            OneSignal.setAppId(activity.getResources().getString(onesignalId));

            // The OneSignal device user id is attached to AppsFlyer under onesignalCustomerId
            // before AppsFlyer is initialised below.
            String onesignalCustomerId = OneSignal.getDeviceState().getUserId();
            HashMap<String, Object> data = new HashMap<>();
            data.put("onesignalCustomerId", onesignalCustomerId);
            AppsFlyerLib.getInstance().setAdditionalData(data);
        }

        int appsflyerId = activity.getResources().getIdentifier("appsflyer_id", "string", activity.getPackageName());
        // AppsFlyer, its ad revenue module and purchase observing are set up only when an
        // appsflyer_id string resource exists.
        if (appsflyerId != 0) {
            String appsflyerKey = activity.getResources().getString(appsflyerId);

            AppsFlyerLib.getInstance().setDebugLog(true);
            // No conversion listener is passed; start must follow init for tracking to begin.
            AppsFlyerLib.getInstance().init(appsflyerKey, null, activity);
            AppsFlyerLib.getInstance().start(activity);
            AppsFlyerAdRevenue.initialize(new AppsFlyerAdRevenue.Builder(activity.getApplication()).build());
            // Watches Google Play transactions and logs in-app purchases and subscriptions on its
            // own, separate from the billing manager's listener.
            PurchaseClient purchaseClient = new PurchaseClient.Builder(activity, Store.GOOGLE)
                    .autoLogInApps(true)
                    .logSubscriptions(true)
                    .build();
            purchaseClient.startObservingTransactions();
        }
    }

    /**
     * Lets native code send a log line to the game as a LogMessage event.
     */
    public void logMessage(String level, String message) {
        LogMessage logMessage = new LogMessage(level, message);
        BridgeMessage bridgeMessage = new BridgeMessage("LogMessage", logMessage);
        sendMessage(bridgeMessage);
    }

    public static void logEvent(String eventName, String eventJsonData) {
        EventManager.getInstance().logEvent(eventName, eventJsonData);
    }

    public static boolean hasBannerAds() {
        return AdManager.getInstance().hasBannerAds();
    }

    public static boolean hasInterstitialAds(String interstitialId) {
        return AdManager.getInstance().hasInterstitialAds(interstitialId);
    }

    /**
     * The overloads without a tag use the tag "default"; the same holds for rewarded and rewarded
     * interstitial ads below.
     */
    public static boolean hasInterstitialAds() {
        return hasInterstitialAds("default");
    }

    public static boolean hasRewardedAds(String rewardedAdsId) {
        return AdManager.getInstance().hasAd(rewardedAdsId);
    }

    public static boolean hasRewardedAds() {
        return hasRewardedAds("default");
    }

    public static boolean hasRewardedInterstitialAds(String rewardedInterstitialAdsId) {
        return AdManager.getInstance().hasRewardedInterstitialAd(rewardedInterstitialAdsId);
    }

    public static boolean hasRewardedInterstitialAds() {
        return hasRewardedInterstitialAds("default");
    }

    public static void purchase(String inAppId, String payload) {
        GoogleBillingManager.getInstance().purchase(inAppId, payload);
    }

    public static void queryProductDetail(String productId) {
        GoogleBillingManager.getInstance().queryProductDetail(productId, new QueryProductDetailCallback() {
            @Override
            public void onDone(boolean result, SkuDetails skuDetails) {
            }
        });
    }

    /**
     * The link is stored first and then a send is tried. If gameReady has not been called yet, it
     * waits in lastDeepLinkQuery.
     */
    public void setDeepLinkQuery(Uri uri) {
        lastDeepLinkQuery = uri;
        sendDeepLinkQuery();
    }

    /**
     * Marks the game ready and flushes any held link. For example, a link that arrived at launch,
     * before the game loaded, is delivered here.
     */
    public static void gameReady() {
        getInstance().isGameReady = true;
        sendDeepLinkQuery();
    }

    private static void sendDeepLinkQuery() {
        // Sends only when the game is ready and a link is pending, then clears it so the same link
        // is not delivered twice.
        if (getInstance().isGameReady && getInstance().lastDeepLinkQuery != null) {
            BridgeMessage bridgeMessage = new BridgeMessage("DeepLinkNotify", getInstance().lastDeepLinkQuery.toString());
            getInstance().sendMessage(bridgeMessage);
            getInstance().lastDeepLinkQuery = null;
        }
    }

    public static void vibrate(int milliSec) {
        Vibrator vibrator = (Vibrator) getInstance().activity.getSystemService(Context.VIBRATOR_SERVICE);
        // API 26 and later use a one-shot VibrationEffect at default amplitude; older releases use
        // the duration-only vibrate call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(milliSec, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(milliSec);
        }
    }

    public static void openStoreApp(String packageName) {
        // The intent is limited to the Play Store app package, so startActivity throws
        // ActivityNotFoundException on a device without that app.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        i.setPackage("com.android.vending");
        getInstance().activity.startActivity(i);
    }

    public static void openUrl(String url) {
        // Any app that handles ACTION_VIEW for the parsed URI may open it; startActivity throws if
        // none can.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        getInstance().activity.startActivity(intent);
    }

    public static void setUserId(String userId) {
        EventManager.getInstance().setUserId(userId);
    }

    public static void setUserProperty(String userProperty, String value) {
        EventManager.getInstance().setUserProperty(userProperty, value);
    }

    public static boolean showBannerAds() {
        return false;
    }

    /**
     * The show call is posted to the UI thread, so the returned value reflects whether an ad is
     * available for the given tag at call time, not whether it was shown.
     */
    public static boolean showInterstitialAds(String tag) {
        getInstance().activity.runOnUiThread(() -> {
            // The show callback ignores its outcome, so interstitials send no message to the game.
            AdManager.getInstance().showInterstitialAds(tag, success -> {
            });
        });
        return AdManager.getInstance().hasInterstitialAds(tag);
    }

    public static boolean showInterstitialAds() {
        return showInterstitialAds("default");
    }

    public static void showRewardedAds(String tag) {
        getInstance().activity.runOnUiThread(() -> {
            // The show result is sent when AdManager invokes the callback, which may come after
            // this method has returned.
            AdManager.getInstance().showAd(tag, result -> {
                var bridgeMessage = new BridgeMessage("RewardedAdsShowResult", result);
                getInstance().sendMessage(bridgeMessage);
            });
        });
    }

    public static void showRewardedAds() {
        showRewardedAds("default");
    }

    public static void showRewardedInterstitialAds(String tag) {
        getInstance().activity.runOnUiThread(() -> {
            // Uses the same RewardedAdsShowResult message name as plain rewarded ads, so the game
            // cannot tell the two apart by message type.
            AdManager.getInstance().showRewardedInterstitialAd(tag, result -> {
                var bridgeMessage = new BridgeMessage("RewardedAdsShowResult", result);
                getInstance().sendMessage(bridgeMessage);
            });
        });
    }

    public static void showRewardedInterstitialAds() {
        showRewardedInterstitialAds("default");
    }

    public static void inAppReview() {
        Log.v(LOG_TAG_NAME, "inAppReview run");
        // Both the request and the launch of the review flow happen from the UI thread. The
        // launch-complete listener logs success without checking task2's result.
        getInstance().activity.runOnUiThread(() -> {
            ReviewManager reviewManager = ReviewManagerFactory.create(getInstance().activity);
            Task<ReviewInfo> request = reviewManager.requestReviewFlow();
            request.addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    // We can get the ReviewInfo object
                    ReviewInfo reviewInfo = task.getResult();
                    Task<Void> flow = reviewManager.launchReviewFlow(getInstance().activity, reviewInfo);
                    flow.addOnCompleteListener(task2 -> {
                        Log.v(LOG_TAG_NAME, "inAppReview launch successful");
                    });
                } else {
                    // There was some problem, continue regardless of the result.
                    Log.v(LOG_TAG_NAME, "inAppReview cannot launch " + task.getException().getMessage());
                }
            });
        });
    }

    public static void facebookConnect() {
        FacebookManager.getInstance().login();
    }

    public static void facebookLogout() {
        FacebookManager.getInstance().logout();
    }

    public static boolean isFacebookConnected() {
        return FacebookManager.getInstance().isConnected();
    }

    public static String getFacebookUserId() {
        return FacebookManager.getInstance().getCurrentUserId();
    }

    public static String getAppVersion() {
        try {
            // Reads versionName from this app's own package info. If the package cannot be found,
            // it returns "UNKNOWN".
            PackageInfo pInfo = getInstance().activity.getPackageManager().getPackageInfo(getInstance().activity.getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "UNKNOWN";
        }
    }

    public static void getFcmToken() {
        // The token arrives through the callback and is sent as FirebaseTokenResult once it is
        // available.
        FirebaseManager.getInstance().requestFcm(token -> {
            BridgeMessage bridgeMessage = new BridgeMessage("FirebaseTokenResult", token);
            getInstance().sendMessage(bridgeMessage);
        });
    }

    /**
     * Ties the permission request to its answer in onRequestPermissionsResult; other request codes
     * are ignored there.
     */
    public static final int NOTIFICATION_REQUEST_CODE = 150000;

    public static void requestNotificationPermission() {
        Log.v(LOG_TAG_NAME, "requestNotificationPermission");
        // A request is made only when POST_NOTIFICATIONS is not granted and notifications are
        // disabled. Otherwise true is reported at once. A requested answer arrives later through
        // onRequestPermissionsResult, which the host activity must forward.
        if (ContextCompat.checkSelfPermission(getInstance().activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED && !isNotificationPermissionGranted()) {
            Log.v(LOG_TAG_NAME, "requestNotificationPermission requesting");
            ActivityCompat.requestPermissions(
                    getInstance().activity,
                    new String[]{Manifest.permission.POST_NOTIFICATIONS},
                    NOTIFICATION_REQUEST_CODE);
        } else {
            Log.v(LOG_TAG_NAME, "requestNotificationPermission result already granted");
            BridgeMessage bridgeMessage = new BridgeMessage("NotificationResult", true);
            getInstance().sendMessage(bridgeMessage);
        }
    }

    public static boolean isNotificationPermissionGranted() {
        Log.v(LOG_TAG_NAME, "isNotificationPermissionGranted " + NotificationManagerCompat.from(getInstance().activity).areNotificationsEnabled());
        // Asks the platform whether notifications are enabled for this app, which can differ from
        // the POST_NOTIFICATIONS grant.
        return NotificationManagerCompat.from(getInstance().activity).areNotificationsEnabled();
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != NOTIFICATION_REQUEST_CODE) {
            return;
        }
        // An empty grantResults array, as when the request is interrupted, counts as denied. For
        // example, {PERMISSION_GRANTED} sends true and {PERMISSION_DENIED} sends false.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        Log.v(LOG_TAG_NAME, "requestNotificationPermission result from listener " + granted);
        BridgeMessage bridgeMessage = new BridgeMessage("NotificationResult", granted);
        getInstance().sendMessage(bridgeMessage);
    }

    private void sendMessage(BridgeMessage bridgeMessage) {
        // Before init there is no sender, so messages are logged and dropped, not queued.
        if (nativeSender == null) {
            Log.v(LOG_TAG_NAME, "NO NATIVE SENDER");
            return;
        }
        nativeSender.sendMessage(gson.toJson(bridgeMessage));
    }
}
