// Stand-in for Firebase Authentication (not the real SDK): one local account, made on this install
// by the FirebaseUI stand-in's sign-in screen (KickoffActivity) and kept in the app's
// SharedPreferences; getCurrentUser() is that account while it is signed in. Signing in with a
// provider such as apple.com still fails as offline.
package com.google.firebase.auth;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseNetworkException;

import java.util.UUID;

public final class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences preferences() {
        Context context = ActivityThread.currentApplication();
        return context == null ? null : context.getSharedPreferences("firebase-auth-standin", Context.MODE_PRIVATE);
    }

    /** The local account while it is signed in, otherwise null. */
    public FirebaseUser getCurrentUser() {
        SharedPreferences preferences = preferences();
        if (preferences == null || !preferences.getBoolean("signedIn", false)) {
            return null;
        }
        return new LocalUser(preferences.getString("uid", ""), preferences.getString("providerId", ""),
                preferences.getString("name", ""), preferences.getString("email", ""));
    }

    /**
     * Signs in the local account of this install with the provider, making the account (uid, name and
     * e-mail) the first time. Called by the FirebaseUI stand-in's sign-in screen.
     */
    public FirebaseUser signInLocalAccount(String providerId) {
        SharedPreferences preferences = preferences();
        String uid = preferences.getString("uid", "");
        if (uid.isEmpty()) {
            // Made here, not by a server as in the real SDK: the UUID's 32 hex digits, first 28
            // kept.
            uid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
            preferences.edit().putString("uid", uid).putString("name", "Local User " + uid.substring(0, 4))
                    .putString("email", "local-" + uid.substring(0, 8) + "@example.com").apply();
        }
        preferences.edit().putString("providerId", providerId).putBoolean("signedIn", true).apply();
        return getCurrentUser();
    }

    /** Signs the local account out; it stays on this install. */
    public void signOut() {
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            preferences.edit().putBoolean("signedIn", false).apply();
        }
    }

    /** Deletes the signed-in local account; false when nobody is signed in. */
    public boolean deleteCurrentUser() {
        if (getCurrentUser() == null) {
            return false;
        }
        // This removes the uid too, so the next sign-in makes a new account.
        preferences().edit().clear().apply();
        return true;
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

    /** The local account: a Firebase user linked to one provider (e.g. google.com). */
    private static final class LocalUser extends FirebaseUser {
        private final String uid;
        private final String providerId;
        private final String name;
        private final String email;

        LocalUser(String uid, String providerId, String name, String email) {
            this.uid = uid;
            this.providerId = providerId;
            this.name = name;
            this.email = email;
        }

        public String getUid() { return uid; }

        public String getProviderId() { return "firebase"; }

        public String getDisplayName() { return name; }

        public android.net.Uri getPhotoUrl() { return null; }

        public String getEmail() { return email; }

        public java.util.List<? extends UserInfo> getProviderData() {
            LocalUser linked = this;
            return java.util.Collections.singletonList(new UserInfo() {
                public String getUid() { return linked.uid; }
                public String getProviderId() { return linked.providerId; }
                public String getDisplayName() { return linked.name; }
                public android.net.Uri getPhotoUrl() { return null; }
                public String getEmail() { return linked.email; }
            });
        }

        public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
            // A plain string, not a signed JWT like the real SDK's; forceRefresh is ignored.
            return Tasks.forResult(new GetTokenResult("local-token-" + uid));
        }
    }
}
