// Stand-in for Firebase's instance id: a random push token, made once.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId();
    }

    /**
     * Never null in this stub, unlike Firebase's getToken before registration.
     */
    public String getToken() {
        return token;
    }
}
