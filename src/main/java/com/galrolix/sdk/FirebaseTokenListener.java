/*
 * Callback for requestFcm: receives the FCM registration token, or null on failure.
 */
package com.galrolix.sdk;

public interface FirebaseTokenListener {
    void onTokenResponse(String token);
}
