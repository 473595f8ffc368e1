// Stand-in for the Google User Messaging Platform (not the real SDK): the consent form's dismiss callback.
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
