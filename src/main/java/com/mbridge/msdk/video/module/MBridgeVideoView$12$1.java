/*
 * Handles a non-repeated click on the outer video view by recording a click source on its b_3
 * field, then choosing one of two outer-view routines based on the reward template mode.
 */
package com.mbridge.msdk.video.module;

import android.view.View;
import android.widget.TextView;

import com.mbridge.msdk.widget.a;

final class MBridgeVideoView$12$1 extends a {
    final /* synthetic */ MBridgeVideoView$12 this$1;

    MBridgeVideoView$12$1(MBridgeVideoView$12 mBridgeVideoView$12) {
        this.this$1 = mBridgeVideoView$12;
    }

    @Override
    protected final void onNoDoubleClick(View v) {
        // A TextView tap sets source 1; any other view sets source 2.
        if (v instanceof TextView) {
            this.this$1.this$0.b_3.setTriggerClickSource(1);
        } else {
            this.this$1.this$0.b_3.setTriggerClickSource(2);
        }
        // A null template mode also passes "video_play_click"; only f() equal to 902 takes
        // access$16200.
        if (this.this$1.this$0.b_3.getRewardTemplateMode() == null || this.this$1.this$0.b_3.getRewardTemplateMode().f() != 902) {
            MBridgeVideoView.access$16300(this.this$1.this$0, "video_play_click");
        } else {
            MBridgeVideoView.access$16200(this.this$1.this$0);
        }
    }
}
