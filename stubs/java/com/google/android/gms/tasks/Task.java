// Stand-in for Google Play services tasks Task: an already finished task that succeeded only if it holds a result;
// addOnCompleteListener calls the listener on the main thread.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }

    /**
     * A null result means failure here, though a real Task can succeed with null.
     */
    public boolean isSuccessful() {
        return result != null;
    }

    public T getResult() {
        return result;
    }
}
