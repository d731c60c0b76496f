// Stand-in (stubs/) for Play In-App Review's review manager, called as c_2: the store's review
// dialog is not rebuilt. a requests the review flow and b launches it; both finish with success
// and show nothing.
package l3;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

public class c_2 {
    public Task<b_2> a() {
        return Task.done(new b_2());
    }

    public Task<Void> b(Activity activity, b_2 reviewInfo) {
        return Task.done(null);
    }
}
