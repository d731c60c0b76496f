// Stand-in (stubs/) for androidx.core's ContextCompat, whose .aar a plain Maven build can't
// compile against: checkSelfPermission hands on to Android's own Context.checkSelfPermission.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
