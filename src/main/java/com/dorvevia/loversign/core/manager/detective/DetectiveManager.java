package com.dorvevia.loversign.core.manager.detective;

import android.content.Intent;
import android.content.IntentFilter;

import com.dorvevia.loversign.XApplication;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.PhotoUtils;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;

import java.util.HashMap;
import java.util.Map;

/**
 * Feeds the partner's detective: each time the app comes to the front, it records that the app was
 * opened and the device's battery, charging and Wi-Fi (/detective/uploadDetectiveRecord).
 */
public final class DetectiveManager {

    private DetectiveManager() {
    }

    public static void upload() {
        if (!UserManager.getManager().isLogin()) return;
        Map<String, String> opened = new HashMap<>();
        opened.put("TYPE", "1");
        opened.put("CONTENT", "打开了应用");
        new LoverLoad<>().setInterface("/detective/uploadDetectiveRecord").post(opened, false);
        // a device that reports no battery state has no device record
        if (XApplication.getApplication().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)) == null) return;
        Map<String, String> device = new HashMap<>();
        device.put("TYPE", "2");
        device.put("ELECTRICITY", String.valueOf(PhotoUtils.getElectricity()));
        device.put("CHARGING", PhotoUtils.getBatteryCharging(XApplication.getApplication()));
        device.put("WIFI", PhotoUtils.getConnectWifiSsid());
        new LoverLoad<>().setInterface("/detective/uploadDetectiveRecord").post(device, false);
    }
}
