// Stand-in for Firebase FirebaseInstanceId: there is no push token, so the instance-id task l() fails (n() false,
// j() null).
package com.google.firebase.iid;

import e.e.b.c.l.i_2;
import e.e.c.m.s;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId k() {
        return INSTANCE;
    }

    public i_2<s> l() {
        return new i_2<>(null);
    }
}
