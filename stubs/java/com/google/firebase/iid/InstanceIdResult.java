// Stand-in for Firebase InstanceIdResult: getToken() is the push token.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
