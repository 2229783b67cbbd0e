/*
 * Reads device state through system services at call time: the connected Wi-Fi name, the battery
 * percentage and a charging label. Nothing is stored between calls.
 */
package com.dorvevia.loversign.core.utils.tool;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;

import com.dorvevia.loversign.XApplication;

public class PhotoUtils {

    /**
     * 获取连接到Wi-Fi的名称
     * */
    public static String getConnectWifiSsid(){
        // Returns the SSID as WifiInfo reports it, which Android wraps in quotes when it decodes
        // as UTF-8. Returns empty when IntentUtil reports no Wi-Fi connection.
        WifiManager wifiManager = ((WifiManager) XApplication.getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
         if (IntentUtil.isWifiConnected(XApplication.getApplication())){
            return wifiInfo.getSSID();
          }else {
            return "";
         }
    }

    /**获取电池状态*/
    public static int getElectricity() {
        int battery = 0;
        // Below API 23 this returns -1, which is distinct from a real 0 percent reading.
        if (Build.VERSION.SDK_INT >= 23) {
            BatteryManager manager = (BatteryManager) XApplication.getApplication().getApplicationContext().getSystemService(Context.BATTERY_SERVICE);
            battery = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        } else {
            battery = -1;
        }
        return battery;
    }

    /**
     * 获取充电状态
     * */
    public static String getBatteryCharging(Context context){
        if (context == null) return "";
        // A null receiver only fetches the sticky battery intent. A missing EXTRA_PLUGGED reads as
        // -1, matches no plug type, and counts as not charging.
        Intent intent = context.registerReceiver(null,new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
        boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
        boolean wirelessCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_WIRELESS;
        boolean isCharging = usbCharge || acCharge || wirelessCharge;
        return  isCharging ? "正在充电" : "未充电";
    }


}
