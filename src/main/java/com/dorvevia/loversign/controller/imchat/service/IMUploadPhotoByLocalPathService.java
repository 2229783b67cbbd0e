/*
 * Started with a local image path in the extra keyed by this class's name. The service hands that
 * path to the upload manager and, on success, sends the first returned link as a chat message of
 * content type 2. On failure it shows a toast and posts event 167 instead. Each callback stops
 * only the start request it belongs to.
 */
package com.dorvevia.loversign.controller.imchat.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dorvevia.loversign.controller.imchat.IMChatProxy;
import com.dorvevia.loversign.core.config.tencentcos.TencentCosManager;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlRequest;

import java.util.List;

/**
 * Uploads a photo from the phone (the path under this class's name) and sends it in the chat
 * (CONTENT_TYPE 2, the photo's address as its content).
 */
public class IMUploadPhotoByLocalPathService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TencentCosManager.getInstance(this).upload(intent.getStringExtra(IMUploadPhotoByLocalPathService.class.getName()), new TencentCosManager.IOnCallBack() {
            @Override
            public void onSuccess(List<String> aList) {
                IMChatProxy.send(aList.get(0), 2);
                // stopSelf(startId) stops the service only if no later start has arrived, so a
                // second upload still running keeps it alive.
                stopSelf(startId);
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                XToast.show("上传失败，请重试");
                EventManager.post(167);
                stopSelf(startId);
            }
        });
        // If the process is killed mid-upload, the service is not restarted and that upload is
        // lost.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
