// Stand-in for the Meta Audience Network SDK (not the real SDK): SDK start-up; there is nothing to start.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    /**
     * Empty here; the SDK starts initializing in this call.
     */
    public static void initialize(Context context) {
    }
}
