// Stand-in for Firebase FirebaseInstanceId: there is no push token, so the instance-id task getInstanceId() fails
// (isSuccessful() false, getResult() null).
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Always fails here; Firebase normally gives the instance ID and token.
     */
    public Task<InstanceIdResult> getInstanceId() {
        return new Task<>(null);
    }
}
