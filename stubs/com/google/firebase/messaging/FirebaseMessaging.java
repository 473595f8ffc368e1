// Stand-in for Firebase (not the real SDK): cloud messaging without a token: the device is never registered.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseNetworkException;

public final class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** Fails: there is no messaging service to give a token. */
    public Task<String> getToken() {
        return Tasks.forException(new FirebaseNetworkException("SERVICE_NOT_AVAILABLE"));
    }

    /**
     * Succeeds with no service, unlike the real SDK.
     */
    public Task<Void> subscribeToTopic(String topic) {
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        return Tasks.forResult(null);
    }
}
