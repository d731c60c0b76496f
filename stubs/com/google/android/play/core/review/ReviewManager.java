// Stand-in (stubs/) for Play In-App Review's review manager: the store's review dialog is not
// rebuilt. Requesting and launching the review flow both finish with success and show nothing.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

public class ReviewManager {
    public Task<ReviewInfo> requestReviewFlow() {
        return Task.done(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return Task.done(null);
    }
}
