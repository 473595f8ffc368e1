// Stand-in for FirebaseUI Auth (not the real library): the sign-in screen, which signs in the Firebase Auth stand-in's one local account.
package com.firebase.ui.auth;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;

/**
 * Opened by the intent of {@link AuthUI.SignInIntentBuilder#build()}; needs an {@code <activity>}
 * entry with an intent filter for {@link #ACTION}. It signs in the local account of this install
 * (made on first use) with the first provider offered and finishes with RESULT_OK; with no
 * provider it finishes with RESULT_CANCELED.
 */
public class KickoffActivity extends Activity {

    public static final String ACTION = "com.firebase.ui.auth.action.SIGN_IN";
    static final String EXTRA_PROVIDERS = "com.firebase.ui.auth.providers";
    static final String EXTRA_LOGO = "com.firebase.ui.auth.logo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> providers = getIntent().getStringArrayListExtra(EXTRA_PROVIDERS);
        if (providers == null || providers.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            // No screen is shown, unlike FirebaseUI; the logo extra is never read.
            FirebaseAuth.getInstance().signInLocalAccount(providers.get(0));
            setResult(RESULT_OK);
        }
        finish();
    }
}
