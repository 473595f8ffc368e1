// Stand-in for Firebase (not the real SDK): authentication with no signed-in user; a sign-in attempt fails as offline.
package com.google.firebase.auth;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseNetworkException;

public final class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Nobody is signed in. */
    public FirebaseUser getCurrentUser() {
        return null;
    }

    /** No sign-in flow is pending. */
    public Task<AuthResult> getPendingAuthResult() {
        return null;
    }

    /** Fails: the sign-in service cannot be reached. */
    public Task<AuthResult> startActivityForSignInWithProvider(Activity activity, OAuthProvider provider) {
        return Tasks.forException(new FirebaseNetworkException("A network error has occurred: sign-in with "
                + provider.getProviderId() + " is not available offline"));
    }
}
