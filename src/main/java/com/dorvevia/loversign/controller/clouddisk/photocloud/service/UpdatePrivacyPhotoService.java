/*
 * Runs as a started service. onStartCommand reads the picked media from the intent and uploads all
 * their real paths in one batch. add then registers each returned link with the server in turn,
 * each request waiting for the one before. Progress runs from 0 to 90 for the upload and from 90
 * to 100 for registering. Every ending, success or failure, posts the final 100 state and stops
 * the service for its own start id.
 */
package com.dorvevia.loversign.controller.clouddisk.photocloud.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dorvevia.loversign.core.config.tencentcos.TencentCosManager;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uploads the photos picked for the private album in the background: the files go to object
 * storage, then each one is added to the album. Progress goes out as event 76 (state, percent);
 * "上传完成" ends it.
 */
public class UpdatePrivacyPhotoService extends Service {
    /**
     * Extra key under which the starter must put the ArrayList of LocalMedia.
     */
    private static final String KEY = "com.dorvevia.loversign.controller.photoalbum.service.UpdatePhotoService";

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ArrayList<LocalMedia> media = intent == null ? null : intent.getParcelableArrayListExtra(KEY);
        // With no intent or nothing to upload it stops at once; START_NOT_STICKY keeps the system
        // from recreating it afterwards without a new start.
        if (media == null || media.isEmpty()) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        List<String> paths = new ArrayList<>();
        for (LocalMedia m : media) paths.add(m.getRealPath());
        EventManager.post(76, "上传中", 0);
        TencentCosManager.getInstance(this).upload(paths, new TencentCosManager.IOnCallBack() {
            @Override
            public void onProgress(float aF) {
                // Scales the upload fraction (0 to 1) into 0–90, e.g. 0.5 gives 45; the int cast
                // truncates.
                EventManager.post(76, "上传中", (int) (aF * 90));
            }

            @Override
            public void onSuccess(List<String> aList) {
                // Starts the registration chain at the first link.
                add(aList, 0, startId);
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                XToast.show("图片上传失败");
                EventManager.post(76, "上传完成", 100);
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    /** Adds the uploaded photos to the album one by one, from aIndex. */
    private void add(List<String> aUrls, int aIndex, int aStartId) {
        // Base case: every link has been registered.
        if (aIndex == aUrls.size()) {
            EventManager.post(76, "上传完成", 100);
            stopSelf(aStartId);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("IMAGEURL", aUrls.get(aIndex));
        // The next call is made from this request's listener, so registrations run strictly one
        // after another and stop at the first failure; photos already added stay added.
        new LoverLoad<Object>().setInterface("/photo/addPrivacyPhoto").setListener(model -> {
            if (!model.isSuccess()) {
                XToast.show(model.getDesc());
                EventManager.post(76, "上传完成", 100);
                stopSelf(aStartId);
                return;
            }
            // Maps the finished count to 90–100 in integer math, multiplying before dividing. With
            // 3 links: 90 + 10*1/3 = 93, then 96, then 100.
            EventManager.post(76, "上传中", 90 + 10 * (aIndex + 1) / aUrls.size());
            add(aUrls, aIndex + 1, aStartId);
        }).post(params, false);
    }
}
