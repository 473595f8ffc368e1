// Stand-in for FirebaseUI Auth (not the real library): the sign-in screen, which fails at once because the sign-in service is offline.
package com.firebase.ui.auth;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opened by the intent of {@link AuthUI.SignInIntentBuilder#build()}; needs an {@code <activity>}
 * entry with an intent filter for {@link #ACTION}. It finishes at once with RESULT_CANCELED,
 * so the caller sees no sign-in.
 */
public class KickoffActivity extends Activity {

    public static final String ACTION = "com.firebase.ui.auth.action.SIGN_IN";
    static final String EXTRA_PROVIDERS = "com.firebase.ui.auth.providers";
    static final String EXTRA_LOGO = "com.firebase.ui.auth.logo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
