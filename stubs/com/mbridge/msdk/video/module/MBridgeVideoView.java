// Stand-in for the MBridge (Mintegral) ad SDK (not the real SDK): the reward video view, reduced to what the app's decompiled click listener reaches.
package com.mbridge.msdk.video.module;

import com.mbridge.msdk.foundation.entity.CampaignEx;

/** No video ad is ever loaded here, so the click handlers have nothing to open. */
public class MBridgeVideoView {

    CampaignEx b_3 = new CampaignEx();

    /** Handles a click on the playing video (reported under the event name). */
    static void access$16300(MBridgeVideoView view, String event) {
    }

    /** Handles a click in the 902 reward template. */
    static void access$16200(MBridgeVideoView view) {
    }
}
