// Stand-in for the Google Mobile Ads mediation test suite (not the real tool): there are no ad networks to test, so it opens nothing.
package com.google.android.ads.mediationtestsuite;

import android.content.Context;

public final class MediationTestSuite {

    private MediationTestSuite() {
    }

    /**
     * Empty here; the real tool opens its test screen.
     */
    public static void launch(Context context) {
    }
}
