// Stand-in (stubs/) for Google Play services' OnCompleteListener of a Task.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
