/*
 * Callback that is handed a single boolean telling whether an ad show succeeded.
 */
package com.galrolix.sdk;

public interface AdCallback {
    void onAdShowResult(boolean result);
}
