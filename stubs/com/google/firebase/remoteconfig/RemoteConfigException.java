// Stand-in (stubs/) for Firebase Remote Config's exception, with its code.
package com.google.firebase.remoteconfig;

public class RemoteConfigException extends Exception {
    private final int code;

    public RemoteConfigException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
