// Stand-in for FirebaseUI Auth (not the real library): the sign-in screen signs in the Firebase Auth stand-in's one local account;
// sign-out and delete act on it.
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseNetworkException;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.List;

public final class AuthUI {

    private static final AuthUI INSTANCE = new AuthUI();

    private AuthUI() {
    }

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    /** A sign-in provider offered on the sign-in screen. */
    public static final class IdpConfig {
        private final String providerId;

        private IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        public String getProviderId() {
            return providerId;
        }

        public static final class GoogleBuilder {
            public IdpConfig build() {
                return new IdpConfig("google.com");
            }
        }
    }

    public final class SignInIntentBuilder {
        private List<IdpConfig> providers = new ArrayList<>();
        private int logo;

        SignInIntentBuilder() {
        }

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
            this.providers = new ArrayList<>(providers);
            return this;
        }

        public SignInIntentBuilder setLogo(int logo) {
            this.logo = logo;
            return this;
        }

        /**
         * The sign-in screen: {@link KickoffActivity} (registered for {@link KickoffActivity#ACTION}),
         * which signs in the local account with the first provider and ends with RESULT_OK.
         */
        public Intent build() {
            ArrayList<String> ids = new ArrayList<>();
            for (IdpConfig config : providers) {
                ids.add(config.getProviderId());
            }
            return new Intent(KickoffActivity.ACTION)
                    .putStringArrayListExtra(KickoffActivity.EXTRA_PROVIDERS, ids)
                    .putExtra(KickoffActivity.EXTRA_LOGO, logo);
        }
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    /** Signs the local account out. */
    public Task<Void> signOut(Context context) {
        // Unlike FirebaseUI, which also signs out of the identity providers and completes later,
        // this ignores the context and returns an already completed task.
        FirebaseAuth.getInstance().signOut();
        return Tasks.forResult(null);
    }

    /** Deletes the signed-in local account; fails when nobody is signed in. */
    public Task<Void> delete(Context context) {
        if (FirebaseAuth.getInstance().deleteCurrentUser()) {
            return Tasks.forResult(null);
        }
        return Tasks.forException(new FirebaseNetworkException("No user is signed in"));
    }
}
