/*
 * The three ad formats: rewarded, interstitial and rewarded interstitial.
 */
package com.galrolix.sdk;

public enum AdType {
    Rewarded,
    Interstitial,
    RewardedInterstitial
}
