// Stand-in for the Pangle ad SDK (not served): only the constant the callers pass.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {

    /** Portrait orientation for AdSlot.Builder.setOrientation. The value is the stand-in's own. */
    public static final int VERTICAL = 1;

    private TTAdConstant() {
    }
}
