/*
 * Runs each bridge job end to end as the game calls it, through SdkBridge's static methods after
 * Game.start. Tests assert on the messages the game receives, on Robolectric logs, and on shadowed
 * Android services. Some tests start twice to check state that outlives a restart: the first test
 * checks a purchase left pending, and the paid-event test checks the saved ad revenue history.
 */
package com.galrolix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Vibrator;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.concurrent.FutureTask;

/** One test a job, through SdkBridge as the game calls it (numbers as in ../shared/BRIEF.md). */
@RunWith(RobolectricTestRunner.class)
public class SdkBridgeTest {
    /**
     * One rewarded unit on default with floor 20000, which is 2.0.
     */
    static final String REWARDED = "{\"ad_placement_default_rewarded_adUnitID_ecpm_20000\": \"" + Game.UNIT + "\"}";

    // 1
    @Test
    public void startConnectsBillingConsumesOwnedPurchasesAndLoadsConfiguredAds() throws Exception {
        // This first start only serves to leave a purchase behind for the second start.
        Game.start("{}");
        // PENDING keeps the purchase from being consumed now, so it is still owned when the next
        // start checks.
        BillingClient.setNextPurchaseState(Purchase.PurchaseState.PENDING);
        SdkBridge.purchase("coins_100", "player-1");

        // The second start resets the singletons, finds the owned purchase and consumes it. It
        // also loads the configured rewarded unit.
        Game.start(REWARDED);
        assertTrue(Game.logged("GoogleBillingManager", "checkUserPurchaseAndConsume: done and OK 1"));
        assertTrue(Game.logged("GoogleBillingManager", "Consume: GPA."));
        Game.openedSecondsAgo(2);
        // True only because the unit loaded during start and the launch block has been passed.
        assertTrue(SdkBridge.hasRewardedAds());
    }

    // 2
    @Test
    public void billingFailureReachesTheGameAsLogMessage() throws Exception {
        Game game = Game.start("{}");
        // With the product list pointing at a missing file the query fails, and the game gets a
        // LogMessage that names the call and a text starting "Failed 6 ".
        System.setProperty("billing.products", "/no/such/products.json");
        SdkBridge.queryProductDetail("coins_100");

        // The failure is the first message the game receives after start.
        JsonObject message = game.messages.get(0);
        assertEquals("LogMessage", message.get("name").getAsString());
        assertEquals("queryProductDetail", message.getAsJsonObject("data").get("name").getAsString());
        assertTrue(message.getAsJsonObject("data").get("message").getAsString().startsWith("Failed 6 "));
    }

    // 3
    @Test
    public void analyticsReachFirebase() throws Exception {
        Game.start("{}");
        // 3 goes into the bundle as a long, 1.5 as a double and "hard" as a string, which the log
        // prints as {level=3, mode=hard, score=1.5}.
        SdkBridge.logEvent("level_up", "{\"level\": 3, \"mode\": \"hard\", \"score\": 1.5}");
        // Data that is not JSON still sends the event, with an empty bundle printed as {}.
        SdkBridge.logEvent("opened", "not json");
        SdkBridge.setUserId("user-7");
        SdkBridge.setUserProperty("tier", "gold");

        List<String> logs = Game.logs("FirebaseAnalytics");
        assertTrue(logs.contains("event level_up {level=3, mode=hard, score=1.5}"));
        assertTrue(logs.contains("event opened {}"));
        assertTrue(logs.contains("userId user-7"));
        assertTrue(logs.contains("userProperty tier=gold"));
    }

    // 4, 5
    @Test
    public void rewardedAdTurnsAvailableAfterTheFirstSecondAndRewards() throws Exception {
        Game game = Game.start(REWARDED);
        // Start at the current time: within the first second no ad is available, and after 1.1 s
        // the loaded unit is.
        Game.openedSecondsAgo(0);
        assertFalse(SdkBridge.hasRewardedAds("default"));
        Thread.sleep(1100);
        assertTrue(SdkBridge.hasRewardedAds("default"));

        // The show on default sends both a reward and a true show result.
        SdkBridge.showRewardedAds("default");
        assertEquals(List.of("true"), game.data("RewardedAdsReward"));
        assertEquals(List.of("true"), game.data("RewardedAdsShowResult"));

        // Shop has no configured unit, so its show result is false.
        SdkBridge.showRewardedAds("shop");
        assertEquals(List.of("true", "false"), game.data("RewardedAdsShowResult"));
    }

    // 6
    @Test
    public void interstitialShowsWhenAvailable() throws Exception {
        Game game = Game.start("{\"ad_placement_default_interstitial_adUnitID_ecpm_10000\": \"" + Game.UNIT + "\"}");
        Game.openedSecondsAgo(2);
        assertTrue(SdkBridge.hasInterstitialAds());

        // The game calls from its own thread; the show is posted to the UI thread.
        FutureTask<Boolean> show = new FutureTask<>(SdkBridge::showInterstitialAds);
        new Thread(show).start();
        // The call returns true at once from the other thread. Nothing is logged until idle runs
        // the posted show, and after it the ad is used up, so availability turns false.
        assertTrue(show.get());
        assertFalse(Game.logged("FirebaseAnalytics", "ad_format=Interstitial"));
        game.idle();
        assertTrue(Game.logged("FirebaseAnalytics", "ad_format=Interstitial"));
        assertFalse(SdkBridge.hasInterstitialAds());
    }

    // 7
    @Test
    public void rewardedInterstitialRewards() throws Exception {
        // The type in the key is written as one lower-case word, "rewardedinterstitial".
        Game game = Game.start("{\"ad_placement_default_rewardedinterstitial_adUnitID_ecpm_10000\": \"" + Game.UNIT + "\"}");
        Game.openedSecondsAgo(2);
        assertTrue(SdkBridge.hasRewardedInterstitialAds());

        SdkBridge.showRewardedInterstitialAds();
        // Rewarded interstitial answers through the same RewardedAdsReward and
        // RewardedAdsShowResult messages as a rewarded ad.
        assertEquals(List.of("true"), game.data("RewardedAdsReward"));
        assertEquals(List.of("true"), game.data("RewardedAdsShowResult"));
    }

    // 8
    @Test
    public void bannerIsAddedToTheWindow() throws Exception {
        Game game = Game.start("{}");
        // A banner is reported available with no unit configured, yet the bridge's own show
        // returns false.
        assertTrue(SdkBridge.hasBannerAds());
        assertFalse(SdkBridge.showBannerAds());

        // AdManager's show returns true and adds an AdView as the decor view's last child.
        assertTrue(AdManager.getInstance().showBannerAds());
        ViewGroup decor = (ViewGroup) game.activity.getWindow().getDecorView();
        assertTrue(decor.getChildAt(decor.getChildCount() - 1) instanceof AdView);
    }

    // 9
    @Test
    public void paidEventIsLoggedSavedAndRestored() throws Exception {
        Game.start(REWARDED);
        Game.openedSecondsAgo(2);
        // Each paid event is worth 2000 micros, which is 0.002 USD. The value is reported to
        // Firebase Analytics, the Facebook event logger and the AppsFlyerAdRevenue log.
        MobileAds.paidValueMicros = 2000;
        SdkBridge.showRewardedAds();

        assertTrue(Game.logged("FirebaseAnalytics", "event ca_ad_impression {ad_format=Rewarded, ad_platform=Admob, ad_unit_name=" + Game.UNIT + ", currency=USD, source=Admob, value=0.002}"));
        assertTrue(Game.logged("AppEventsLogger", "AdImpression {_valueToSum=0.002, fb_currency=USD}"));
        assertTrue(Game.logged("AppsFlyerAdRevenue", "Admob googleadmob 0.002 USD"));

        // The restored history gives an eCPM of 2.0: with the factor 1, a floor of 1.0 is passed
        // over and one of 3.0 is not.
        Game.start("{\"ad_ecpm_factor\": 1, \"ad_account_freqCap_count\": 5, \"ad_placement_low_rewarded_adUnitID_ecpm_10000\": \"" + Game.UNIT
                + "\", \"ad_placement_high_rewarded_adUnitID_ecpm_30000\": \"" + Game.UNIT + "\"}");
        Game.openedSecondsAgo(2);
        // Floors of 1.0 and 3.0 fall on either side of the restored 2.0, so the low placement is
        // held back and the high one is available.
        assertFalse(SdkBridge.hasRewardedAds("low"));
        assertTrue(SdkBridge.hasRewardedAds("high"));
    }

    // 10
    @Test
    public void purchaseGoesThroughAndIsConsumed() throws Exception {
        Game game = Game.start("{}");
        // With PURCHASED the purchase completes. Its result carries the payload given as the
        // second argument, the package name, the product id, a token and an order id, and that
        // same order id is then consumed.
        BillingClient.setNextPurchaseState(Purchase.PurchaseState.PURCHASED);
        SdkBridge.purchase("coins_100", "player-1");

        JsonObject result = JsonParser.parseString(game.data("PurchaseResult").get(0)).getAsJsonObject();
        assertTrue(result.get("result").getAsBoolean());
        assertEquals("player-1", result.get("developerPayload").getAsString());
        assertEquals(game.activity.getPackageName(), result.get("packageName").getAsString());
        assertEquals("coins_100", result.get("productId").getAsString());
        assertFalse(result.get("purchaseToken").getAsString().isEmpty());
        String orderId = result.get("orderId").getAsString();
        assertTrue(Game.logged("GoogleBillingManager", "Consume: " + orderId));
    }

    // 10: what does not go through
    @Test
    public void purchaseFailuresReportFalseAndWhy() throws Exception {
        Game game = Game.start("{}");
        // With no state set for it, this purchase is reported as USER_CANCELED.
        SdkBridge.purchase("coins_100", "player-1");
        BillingClient.setNextPurchaseState(Purchase.PurchaseState.PENDING);
        SdkBridge.purchase("coins_100", "player-1");
        // An unknown product fails at the product query, before any purchase starts. That is why
        // only two PurchaseResult messages arrive but three LogMessages do.
        SdkBridge.purchase("gems_1", "player-1");

        assertEquals(List.of("{\"result\":false}", "{\"result\":false}"), game.data("PurchaseResult"));
        assertEquals(List.of(
                "{\"name\":\"purchasesUpdatedListener\",\"message\":\"Failed USER_CANCELED\"}",
                "{\"name\":\"purchasesUpdatedListener\",\"message\":\"Purchase PENDING\"}",
                "{\"name\":\"purchase\",\"message\":\"Cannot query product detail\"}"), game.data("LogMessage"));
    }

    // 11
    @Test
    public void queryProductDetailSendsNothing() throws Exception {
        Game game = Game.start("{}");
        // A successful query is only logged; the game receives no message at all.
        SdkBridge.queryProductDetail("coins_100");

        assertTrue(Game.logged("GoogleBillingManager", "queryProductDetail result: coins_100"));
        assertTrue(game.messages.isEmpty());
    }

    // 12
    @Test
    public void deepLinkReachesTheGameOnceAfterGameReady() throws Exception {
        Game game = Game.start("{}");
        // The real link is URL-encoded in the link query parameter. It is decoded, and that inner
        // URL is what the game receives.
        FirebaseManager.getInstance().checkDeepLink(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://galrolix.example/l?link=https%3A%2F%2Fgalrolix.example%2Finvite%3Fcode%3D7")));
        // The link is held back until the game reports it is ready.
        assertTrue(game.messages.isEmpty());

        SdkBridge.gameReady();
        // The second gameReady does not send the held link again.
        SdkBridge.gameReady();
        assertEquals(List.of("\"https://galrolix.example/invite?code=7\""), game.data("DeepLinkNotify"));

        // Once the game is ready a link goes straight through, and one with no link parameter is
        // sent as it is.
        FirebaseManager.getInstance().checkDeepLink(new Intent(Intent.ACTION_VIEW, Uri.parse("galrolix://open")));
        assertEquals("\"galrolix://open\"", game.data("DeepLinkNotify").get(1));
    }

    // 13
    @Test
    public void facebookLoginAndLogout() throws Exception {
        Game game = Game.start("{}");
        ShadowActivity activity = shadowOf(game.activity);
        SdkBridge.facebookConnect();
        // facebookConnect starts an activity for result. Passing its request code back as OK with
        // user_id 42 completes the login.
        int requestCode = activity.getNextStartedActivityForResult().requestCode;
        SdkBridge.getInstance().onActivityResult(requestCode, Activity.RESULT_OK, new Intent().putExtra("user_id", "42"));

        JsonObject result = JsonParser.parseString(game.data("FacebookLoginResult").get(0)).getAsJsonObject();
        assertTrue(result.get("result").getAsBoolean());
        assertEquals("42", result.get("userId").getAsString());
        // The token is not checked beyond being non-empty.
        assertFalse(result.get("accessToken").getAsString().isEmpty());
        assertTrue(SdkBridge.isFacebookConnected());
        assertEquals("42", SdkBridge.getFacebookUserId());

        // Logout clears the current token, so the connection reads false and the user id reads
        // null.
        SdkBridge.facebookLogout();
        assertFalse(SdkBridge.isFacebookConnected());
        assertNull(SdkBridge.getFacebookUserId());

        SdkBridge.facebookConnect();
        // A cancelled login sends the result flag alone, serialised as {"result":false}.
        SdkBridge.getInstance().onActivityResult(activity.getNextStartedActivityForResult().requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("{\"result\":false}", game.data("FacebookLoginResult").get(1));
    }

    // 14
    @Test
    public void fcmTokenReachesTheGame() throws Exception {
        Game game = Game.start("{}");
        SdkBridge.getFcmToken();

        // The token reaches the game as a JSON string of 32 lowercase hex characters.
        assertTrue(game.data("FirebaseTokenResult").get(0).matches("\"[0-9a-f]{32}\""));
    }

    // 15
    @Test
    public void notificationPermission() throws Exception {
        Game game = Game.start("{}");
        SdkBridge.requestNotificationPermission();
        // Notifications are enabled at first, so the request answers true at once.
        assertEquals(List.of("true"), game.data("NotificationResult"));

        NotificationManager notifications = (NotificationManager) game.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // With notifications disabled, the check turns false and the request asks for
        // POST_NOTIFICATIONS under NOTIFICATION_REQUEST_CODE.
        shadowOf(notifications).setNotificationsEnabled(false);
        assertFalse(SdkBridge.isNotificationPermissionGranted());
        SdkBridge.requestNotificationPermission();
        ShadowActivity.PermissionsRequest request = shadowOf(game.activity).getLastRequestedPermission();
        assertEquals(SdkBridge.NOTIFICATION_REQUEST_CODE, request.requestCode);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);

        SdkBridge bridge = SdkBridge.getInstance();
        bridge.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        bridge.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        bridge.onRequestPermissionsResult(request.requestCode, new String[0], new int[0]);
        // The first true comes from the earlier request. Of the three answers above, the granted
        // one gives true, the one with request code 1 sends nothing, and the empty one gives
        // false.
        assertEquals(List.of("true", "true", "false"), game.data("NotificationResult"));
    }

    // 16
    @Test
    public void inAppReviewLaunches() throws Exception {
        Game.start("{}");
        SdkBridge.inAppReview();

        // The only visible sign of the review flow is the SdkBridge log.
        assertTrue(Game.logged("SdkBridge", "inAppReview launch successful"));
    }

    // 17
    @Test
    public void vibrateReachesTheVibrator() throws Exception {
        Game game = Game.start("{}");
        SdkBridge.vibrate(200);

        // The duration of 200 ms arrives at the vibrator unchanged.
        assertEquals(200, shadowOf((Vibrator) game.activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    // 18
    @Test
    public void storeAndUrlOpenViewIntents() throws Exception {
        Game game = Game.start("{}");
        SdkBridge.openStoreApp("com.galrolix.game");
        SdkBridge.openUrl("https://galrolix.example/news");

        // The next started activity is the most recent one, so the URL intent is read before the
        // store intent even though the store was opened first.
        Intent url = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, url.getAction());
        assertEquals("https://galrolix.example/news", url.getDataString());
        Intent store = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent opens the Play listing URL and is limited to the com.android.vending
        // package.
        assertEquals("https://play.google.com/store/apps/details?id=com.galrolix.game", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
    }

    // 19
    @Test
    public void appVersionIsThePackagesVersionName() throws Exception {
        Game game = Game.start("{}");
        // The version name is set after start and still comes back, so getAppVersion reads it from
        // the package manager at call time.
        shadowOf(game.activity.getPackageManager()).getInternalMutablePackageInfo(game.activity.getPackageName()).versionName = "2.4.1";

        assertEquals("2.4.1", SdkBridge.getAppVersion());
    }
}
