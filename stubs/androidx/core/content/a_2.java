// Stand-in (stubs/) for androidx.core's permission check, called as a_2.a: it hands on to
// Android's own Context.checkSelfPermission.
package androidx.core.content;

import android.content.Context;

public class a_2 {
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
