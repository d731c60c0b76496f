// Stand-in (stubs/) for Firebase Remote Config's update listener.
package com.google.firebase.remoteconfig;

public interface ConfigUpdateListener {
    void onUpdate(ConfigUpdate configUpdate);

    void onError(RemoteConfigException error);
}
