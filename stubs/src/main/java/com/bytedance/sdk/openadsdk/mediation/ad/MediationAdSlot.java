// Stand-in for the Pangle ad SDK's mediation request settings (not served): holds the mute flag.
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationAdSlot {

    private final boolean muted;

    private MediationAdSlot(Builder builder) {
        this.muted = builder.muted;
    }

    public static class Builder {

        private boolean muted;

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public MediationAdSlot build() {
            return new MediationAdSlot(this);
        }
    }
}
