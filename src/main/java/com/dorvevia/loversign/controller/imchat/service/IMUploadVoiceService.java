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
 * Uploads a recorded voice clip, or a picked video with CONTENT_TYPE 4 (the file named by the extra
 * under this class's name) and sends it in the chat (CONTENT_TYPE 3, or the one given, the file's
 * address as its content); the chat hears event 165.
 */
public class IMUploadVoiceService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String path = intent.getStringExtra(IMUploadVoiceService.class.getName());
        int type = intent.getIntExtra("CONTENT_TYPE", 3);
        TencentCosManager.getInstance(this).upload(path, new TencentCosManager.IOnCallBack() {
            @Override
            public void onSuccess(List<String> aList) {
                IMChatProxy.send(aList.get(0), type);
                stopSelf(startId);
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                XToast.show("上传失败，请重试");
                EventManager.post(167);
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
