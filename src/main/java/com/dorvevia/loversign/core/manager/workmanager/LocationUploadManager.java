package com.dorvevia.loversign.core.manager.workmanager;

import com.dorvevia.loversign.core.manager.log.Logs;
import com.dorvevia.loversign.service.entity.TianDiMapLocation;

/**
 * Hands each new location fix on for upload, so the partner can see where the user is.
 * Not yet complete: the upload (a background job sending the fix to the server) belongs to the
 * location area; for now the latest fix is only kept and logged.
 */
public final class LocationUploadManager {
    private static volatile TianDiMapLocation sLastLocation;

    private LocationUploadManager() {
    }

    public static void upload(TianDiMapLocation aLocation) {
        if (aLocation == null) return;
        sLastLocation = aLocation;
        Logs.d("定位：" + aLocation.getLATITUDE() + "," + aLocation.getLONGITUDE());
    }
}
