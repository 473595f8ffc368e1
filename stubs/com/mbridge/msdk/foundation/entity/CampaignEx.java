// Stand-in for the MBridge (Mintegral) ad SDK (not the real SDK): the campaign shown in a video view (click source and reward template mode).
package com.mbridge.msdk.foundation.entity;

public class CampaignEx {

    /** The reward template; f() is its mode number. */
    public static class RewardTemplateMode {
        private final int mode;

        public RewardTemplateMode(int mode) {
            this.mode = mode;
        }

        public int f() {
            return mode;
        }
    }

    private int triggerClickSource;
    private RewardTemplateMode rewardTemplateMode;

    public void setTriggerClickSource(int source) {
        triggerClickSource = source;
    }

    public int getTriggerClickSource() {
        return triggerClickSource;
    }

    public RewardTemplateMode getRewardTemplateMode() {
        return rewardTemplateMode;
    }
}
