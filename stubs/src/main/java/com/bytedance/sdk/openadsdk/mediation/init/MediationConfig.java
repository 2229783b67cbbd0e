// Stand-in for the Pangle ad SDK's mediation settings (not served): holds the local config only.
package com.bytedance.sdk.openadsdk.mediation.init;

import org.json.JSONObject;

public class MediationConfig {

    private final JSONObject customLocalConfig;

    private MediationConfig(Builder builder) {
        this.customLocalConfig = builder.customLocalConfig;
    }

    public static class Builder {

        private JSONObject customLocalConfig;

        public Builder setCustomLocalConfig(JSONObject config) {
            this.customLocalConfig = config;
            return this;
        }

        public MediationConfig build() {
            return new MediationConfig(this);
        }
    }
}
