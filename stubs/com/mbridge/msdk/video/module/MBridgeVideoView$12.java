// Stand-in for the MBridge (Mintegral) ad SDK (not the real SDK): the outer click listener that the decompiled MBridgeVideoView$12$1 belongs to.
package com.mbridge.msdk.video.module;

class MBridgeVideoView$12 {

    final MBridgeVideoView this$0;

    MBridgeVideoView$12(MBridgeVideoView view) {
        this.this$0 = view;
    }
}
