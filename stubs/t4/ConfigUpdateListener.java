// Stand-in (stubs/) for Firebase Remote Config's update listener.
package t4;

import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.RemoteConfigException;

public interface ConfigUpdateListener {
    void onUpdate(ConfigUpdate configUpdate);

    void onError(RemoteConfigException error);
}
