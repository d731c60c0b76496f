// Stand-in (stubs/) for Firebase Dynamic Links: the link service is not rebuilt. The pending
// link is the one carried in the link query parameter of the intent's URI; otherwise there is
// none (a null result).
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;

public class DynamicLinks {
    private static final DynamicLinks instance = new DynamicLinks();

    public static DynamicLinks getInstance() {
        return instance;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent != null ? intent.getData() : null;
        String link = data != null && data.isHierarchical() ? data.getQueryParameter("link") : null;
        return Task.done(link != null ? new PendingDynamicLinkData(Uri.parse(link)) : null);
    }
}
