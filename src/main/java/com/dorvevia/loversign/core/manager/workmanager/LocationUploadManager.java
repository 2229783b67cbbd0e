package com.dorvevia.loversign.core.manager.workmanager;

import com.dorvevia.loversign.XApplication;
import com.dorvevia.loversign.core.config.map.XLocationManager;
import com.dorvevia.loversign.core.manager.log.Logs;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.TianDiMapLocation;

/**
 * Sends each new location fix to the server (/location/uploadLocation), so the partner can see
 * where the user is; locates the device anew when the partner asks for a fresh position.
 */
public final class LocationUploadManager {

    private LocationUploadManager() {
    }

    public static void upload(TianDiMapLocation aLocation) {
        if (aLocation == null || !UserManager.getManager().isLogin()) return;
        Logs.d("定位：" + aLocation.getLATITUDE() + "," + aLocation.getLONGITUDE());
        new LoverLoad<>().setInterface("/location/uploadLocation").post(Utils.parseLocation(aLocation), false);
    }

    /**
     * Locates the device and uploads the fix; without location permission nothing is sent.
     */
    public static void locateAndUpload() {
        XLocationManager manager = new XLocationManager(XApplication.getApplication());
        manager.location(aLocation -> {
            manager.onDestroy();
            upload(aLocation);
        });
    }
}
