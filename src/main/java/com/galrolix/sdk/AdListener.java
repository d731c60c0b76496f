/*
 * Callback with one method that takes no arguments, named for a reward.
 */
package com.galrolix.sdk;

public interface AdListener {
    void onReward();
}
