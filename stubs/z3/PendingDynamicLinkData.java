// Stand-in (stubs/) for Firebase Dynamic Links' pending link, with the deep link as a.
package z3;

import android.net.Uri;

public class PendingDynamicLinkData {
    private final Uri link;

    PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri a() {
        return link;
    }
}
