// Stand-in for FirebaseUI Auth (not the real library): the sign-in screen fails as offline; sign-out and delete find no signed-in user.
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseNetworkException;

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
         * which ends the sign-in as cancelled because the service is offline.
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

    /** Nobody is signed in, so signing out succeeds at once. */
    public Task<Void> signOut(Context context) {
        return Tasks.forResult(null);
    }

    /** Fails: there is no signed-in user to delete. */
    public Task<Void> delete(Context context) {
        return Tasks.forException(new FirebaseNetworkException("No user is signed in"));
    }
}
