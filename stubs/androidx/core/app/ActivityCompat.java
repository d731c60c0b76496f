// Stand-in (stubs/) for androidx.core's ActivityCompat, whose .aar a plain Maven build can't
// compile against: requestPermissions hands on to Android's own Activity.requestPermissions; the
// answer comes to the activity's onRequestPermissionsResult.
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
