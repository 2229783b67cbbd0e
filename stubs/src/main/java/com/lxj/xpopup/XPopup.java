// Stand-in for XPopup (not served): only the global animation duration, for now.
package com.lxj.xpopup;

public class XPopup {

    private static int sAnimationDuration = 300;

    private XPopup() {
    }

    public static void setAnimationDuration(int duration) {
        sAnimationDuration = duration;
    }

    public static int getAnimationDuration() {
        return sAnimationDuration;
    }
}
