/*
 * Wraps Facebook login and app-event logging in a singleton that is created on first use. init has
 * to run before the other calls. It stores the activity, creates the event logger and a
 * CallbackManager, and registers one login callback with the LoginManager. That callback passes
 * success (user id and token) to the listener set with setFacebookListener, and passes both cancel
 * and error on as onLoginFail. Connection state and user id are not kept here; both are read from
 * the SDK's current access token each time.
 */
package com.galrolix.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

public class FacebookManager {
    final String LOG_TAG_NAME = getClass().getSimpleName();

    private static FacebookManager mInstance;

    /**
     * Set by init. SdkBridge hands the activity results to it, which is how a login's answer
     * comes back.
     */
    public CallbackManager callbackManager;

    private Activity activity;
    private AppEventsLogger logger;
    private FacebookListener facebookListener;

    public static FacebookManager getInstance() {
        if (mInstance == null) {
            mInstance = new FacebookManager();
        }

        return mInstance;
    }

    public void setFacebookListener(FacebookListener listener) {
        facebookListener = listener;
    }

    public void init(Activity activity) {
        this.activity = activity;
        logger = AppEventsLogger.newLogger(activity);
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();
                Log.v(LOG_TAG_NAME, "login success " + accessToken.getUserId());
                // The listener may still be unset; the outcome is then only logged.
                if (facebookListener != null) {
                    facebookListener.onLoginSuccess(new FacebookLoginData(true, accessToken.getUserId(), accessToken.getToken()));
                }
            }

            @Override
            public void onCancel() {
                Log.v(LOG_TAG_NAME, "login cancelled");
                if (facebookListener != null) {
                    facebookListener.onLoginFail();
                }
            }

            @Override
            public void onError(FacebookException error) {
                Log.v(LOG_TAG_NAME, "login error " + error.getMessage());
                if (facebookListener != null) {
                    facebookListener.onLoginFail();
                }
            }
        });
    }

    public void login() {
        // Needs init first, because activity is null until then.
        LoginManager.getInstance().logIn(activity, Arrays.asList("public_profile"));
    }

    public void logout() {
        LoginManager.getInstance().logOut();
    }

    public boolean isConnected() {
        // logout clears the current token, so after it this returns false.
        return AccessToken.getCurrentAccessToken() != null;
    }

    public String getCurrentUserId() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null ? accessToken.getUserId() : null;
    }

    public void logEvent(String eventName, Bundle bundle) {
        // logger is created in init, so this call needs init to have run.
        logger.logEvent(eventName, bundle);
    }
}
