// Stand-in for Google Play services tasks OnCompleteListener: onComplete() is called with the finished task.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
