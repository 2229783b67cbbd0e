// Stand-in for the GDT ad SDK (not served): global switches, kept in memory.
package com.qq.e.comm.managers.setting;

public class GlobalSetting {

    private static boolean sCollectAppInstallStatus = true;

    private GlobalSetting() {
    }

    public static void setEnableCollectAppInstallStatus(boolean enable) {
        sCollectAppInstallStatus = enable;
    }
}
