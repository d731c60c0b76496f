// Stand-in (stubs/) for Google Play services' OnSuccessListener of a Task.
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
