/*
 * Receives a login outcome: success with its data, or failure with none.
 */
package com.galrolix.sdk;

public interface FacebookListener {
    void onLoginSuccess(FacebookLoginData facebookLoginData);
    void onLoginFail();
}
