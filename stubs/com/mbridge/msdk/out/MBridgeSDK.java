// Stand-in for the MBridge (Mintegral) ad SDK (not the real SDK): keeps the consent and do-not-track settings; it loads no ads.
package com.mbridge.msdk.out;

import android.content.Context;

public final class MBridgeSDK {

    private int consentStatus;
    private boolean doNotTrack;

    MBridgeSDK() {
    }

    public void setConsentStatus(Context context, int status) {
        consentStatus = status;
    }

    public void setDoNotTrackStatus(boolean status) {
        doNotTrack = status;
    }
}
