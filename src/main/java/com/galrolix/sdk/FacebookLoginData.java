/*
 * The outcome of a Facebook login: a result flag, the user id and the access token.
 */
package com.galrolix.sdk;

final class FacebookLoginData {
    public boolean result;
    public String userId;
    public String accessToken;

    public FacebookLoginData(boolean result, String userId, String accessToken) {
        this.result = result;
        this.userId = userId;
        this.accessToken = accessToken;
    }

    /**
     * Keeps only the flag: the user id and access token are left null.
     */
    public FacebookLoginData(boolean result) {
        this.result = result;
        this.userId = null;
        this.accessToken = null;
    }
}
