// Stand-in (stubs/) for androidx.core's permission request, called as b_2.r: it hands on to
// Android's own Activity.requestPermissions; the answer comes to the activity's
// onRequestPermissionsResult.
package androidx.core.app;

import android.app.Activity;

public class b_2 {
    public static void r(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
