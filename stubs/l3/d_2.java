// Stand-in (stubs/) for Play In-App Review's review manager factory, called as d_2.a.
package l3;

import android.content.Context;

public class d_2 {
    public static c_2 a(Context context) {
        return new c_2();
    }
}
