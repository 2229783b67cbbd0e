package com.dorvevia.loversign.core.config.tencentcos;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorvevia.loversign.core.config.constant.ConfigConstant;
import com.dorvevia.loversign.service.core.network.helper.XInterceptor;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlRequest;

import org.json.JSONObject;

import java.io.File;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads files to the app's object storage (the server's /cos/upload point) and hands back their
 * download URLs, on the main thread.
 */
public final class TencentCosManager {
    private static final OkHttpClient sClient = new OkHttpClient.Builder().addInterceptor(new XInterceptor()).build();
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public interface IOnCallBack {
        default void onProgress(float aF) {
        }

        void onSuccess(List<String> aList);

        void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException);
    }

    public static TencentCosManager getInstance(Context aContext) {
        return new TencentCosManager();
    }

    public void upload(String aPath, IOnCallBack aCallBack) {
        new Thread(() -> {
            String url = null;
            if (aPath != null && new File(aPath).isFile()) {
                File file = new File(aPath);
                RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.get("application/octet-stream")))
                        .build();
                Request request = new Request.Builder().url(ConfigConstant.getServerUrl() + "/cos/upload").post(body).build();
                try (Response response = sClient.newCall(request).execute()) {
                    if (response.isSuccessful()) url = new JSONObject(response.body().string()).getString("URL");
                } catch (Exception ignored) {
                }
            }
            String result = url;
            sHandler.post(() -> {
                if (result == null) {
                    aCallBack.onFail(null, new CosXmlClientException(), null);
                } else {
                    aCallBack.onProgress(1f);
                    aCallBack.onSuccess(Collections.singletonList(result));
                }
            });
        }).start();
    }
}
