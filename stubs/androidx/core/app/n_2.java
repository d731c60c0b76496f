// Stand-in (stubs/) for androidx.core's notification manager, called as n_2.d(context).a(): it
// hands on to Android's own NotificationManager.areNotificationsEnabled.
package androidx.core.app;

import android.app.NotificationManager;
import android.content.Context;

public class n_2 {
    private final Context context;

    private n_2(Context context) {
        this.context = context;
    }

    public static n_2 d(Context context) {
        return new n_2(context);
    }

    public boolean a() {
        return ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled();
    }
}
