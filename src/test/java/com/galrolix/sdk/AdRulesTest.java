/*
 * Drives the ad rules through SdkBridge. A test may first seed saved show history with Game.saved,
 * then start the bridge with a Remote Config string built from ad(). It moves the app's start back
 * with Game.openedSecondsAgo, then checks has...Ads or the AdManager log. In a key, the floor
 * integer is read in ten-thousandths: 20000 appears as 2.0 in the show log.
 */
package com.galrolix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/** The rules that the ad jobs rest on: caps, delays, floors and the Remote Config keys. */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {
    /**
     * Builds one config entry: ad("default", "rewarded", 10000, UNIT) gives
     * "ad_placement_default_rewarded_adUnitID_ecpm_10000": "<unit>", ready to be joined with
     * commas inside braces.
     */
    static String ad(String placement, String type, int ecpm, String unit) {
        return "\"ad_placement_" + placement + "_" + type + "_adUnitID_ecpm_" + ecpm + "\": \"" + unit + "\"";
    }

    /**
     * The constructor stamps showDate with the current time, so it is backdated here to put the
     * record inside or outside the day and week windows.
     */
    static AdRecord record(double price, long secondsAgo) {
        AdRecord record = new AdRecord(price);
        record.showDate = Game.secondsAgo(secondsAgo);
        return record;
    }

    @Test
    public void placementCapCountsItsShowsInsideItsInterval() throws Exception {
        // Shows at 10 s and 30 s fall inside the 60-second interval and the one at 90 s does not,
        // so one more show reaches the cap of 3. The account cap of 10 keeps that other limit out
        // of the way.
        Game.saved("placementAdLogs", Map.of("default", List.of(Game.secondsAgo(10), Game.secondsAgo(30), Game.secondsAgo(90))));
        Game game = Game.start("{" + ad("default", "rewarded", 10000, Game.UNIT) + ", \"ad_placement_default_freqCap_count\": 3,"
                + " \"ad_placement_default_freqCap_interval\": 60, \"ad_account_freqCap_count\": 10}");
        // Two seconds after start is past the block that holds ads back for the first second.
        Game.openedSecondsAgo(2);
        assertTrue(SdkBridge.hasRewardedAds());

        SdkBridge.showRewardedAds();
        // Lets work that the show posted to the main looper run before availability is checked
        // again.
        game.idle();
        assertFalse(SdkBridge.hasRewardedAds());
    }

    @Test
    public void accountCapCountsShowsOfAllPlacementsInsideItsInterval() throws Exception {
        // Across all placements, two of the saved shows fall inside 60 seconds, so one show on
        // default makes three and closes shop as well.
        Game.saved("adLogs", List.of(Game.secondsAgo(10), Game.secondsAgo(30), Game.secondsAgo(90)));
        Game game = Game.start("{" + ad("default", "rewarded", 10000, Game.UNIT) + ", " + ad("shop", "rewarded", 10000, Game.UNIT)
                + ", \"ad_account_freqCap_count\": 3, \"ad_account_freqCap_interval\": 60}");
        Game.openedSecondsAgo(2);
        assertTrue(SdkBridge.hasRewardedAds("shop"));

        SdkBridge.showRewardedAds("default");
        game.idle();
        assertFalse(SdkBridge.hasRewardedAds("shop"));
    }

    @Test
    public void launchDelayHoldsPlacementBack() throws Exception {
        // The 30-second launch delay holds default back at 2 seconds and lets it through at 31.
        Game.start("{" + ad("default", "rewarded", 10000, Game.UNIT) + ", \"ad_placement_default_appLaunch_timeSpent\": 30}");
        Game.openedSecondsAgo(2);
        assertFalse(SdkBridge.hasRewardedAds());

        Game.openedSecondsAgo(31);
        assertTrue(SdkBridge.hasRewardedAds());
    }

    @Test
    public void highestFloorLoadedAdWins() throws Exception {
        // The floors are 3.0, 2.0 and 1.0. The 3.0 unit id is invalid and never loads, so the 2.0
        // unit is the one shown.
        Game.start("{" + ad("default", "rewarded", 30000, "not-a-unit") + ", " + ad("default", "rewarded", 20000, "ca-app-pub-1/2")
                + ", " + ad("default", "rewarded", 10000, "ca-app-pub-1/1") + "}");
        Game.openedSecondsAgo(2);
        SdkBridge.showRewardedAds();

        assertTrue(Game.logs("AdManager").contains("rewardedAd Show Ad ca-app-pub-1/2 2.0"));
    }

    @Test
    public void floorUnderWeightedEcpmTimesFactorIsPassedOver() throws Exception {
        // A day eCPM of 2.0 and a week eCPM of 1.0 weigh to 1.66; a record older than a week counts
        // in neither.
        Game.saved("adTypeShowLogs", Map.of(AdType.Rewarded, List.of(record(0.002, 3600), record(0.001, 3 * 86400), record(1.0, 10 * 86400))));
        // With factor 1 the threshold is the weighted 1.66 itself: floor 16500 (1.65) falls under
        // it and 16700 (1.67) clears it.
        Game.start("{\"ad_ecpm_factor\": 1, " + ad("low", "rewarded", 16500, Game.UNIT) + ", " + ad("high", "rewarded", 16700, Game.UNIT) + "}");
        Game.openedSecondsAgo(2);

        assertFalse(SdkBridge.hasRewardedAds("low"));
        assertTrue(SdkBridge.hasRewardedAds("high"));
    }

    @Test
    public void unknownTypeAndNonNumericEcpmAreSkippedAlone() throws Exception {
        // The "video" type is not one of the three known types, and the replace turns the rewarded
        // floor into "abc". Each bad key drops only itself, so interstitial and rewarded
        // interstitial still load for shop.
        Game.start("{" + ad("shop", "video", 10000, Game.UNIT) + ", " + ad("shop", "rewarded", 0, Game.UNIT).replace("_0\"", "_abc\"")
                + ", " + ad("shop", "interstitial", 10000, Game.UNIT) + ", " + ad("shop", "rewardedinterstitial", 10000, Game.UNIT) + "}");
        Game.openedSecondsAgo(2);

        assertFalse(SdkBridge.hasRewardedAds("shop"));
        assertTrue(SdkBridge.hasInterstitialAds("shop"));
        assertTrue(SdkBridge.hasRewardedInterstitialAds("shop"));
    }

    @Test
    public void failedLoadIsTriedAgainAfterFiveSeconds() throws Exception {
        Game.start("{" + ad("default", "interstitial", 10000, "not-a-unit") + "}");
        // The invalid unit's first load fails during start and is logged once.
        assertEquals(1, Game.logs("AdManager").stream().filter(msg -> msg.contains("Invalid ad unit id")).count());

        // Advancing the main looper by five seconds runs the retry, which fails and logs again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(2, Game.logs("AdManager").stream().filter(msg -> msg.contains("Invalid ad unit id")).count());
    }
}
