package com.dorvevia.loversign.core.config.tencentcos;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorvevia.loversign.core.config.constant.ConfigConstant;
import com.dorvevia.loversign.core.utils.tool.XConstants;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.helper.XInterceptor;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.OurInfoEntity;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
        upload(Collections.singletonList(aPath), aCallBack);
    }

    /**
     * Uploads a picture as the user's avatar: the file goes up, then /loveruser/alertImage sets it,
     * and aListener gets the couple's info (OurInfoEntity) with the new avatar.
     */
    public void upload(String aPath, LoverLoad.IListener<Object> aListener) {
        upload(aPath, new IOnCallBack() {
            @Override
            public void onSuccess(List<String> aList) {
                Map<String, String> params = new HashMap<>();
                params.put("IMAGEURL", aList.get(0));
                new LoverLoad<OurInfoEntity>().setInterface("/loveruser/alertImage")
                        .setListener(OurInfoEntity.class, aT -> aListener.onCallBack((XModel) aT)).get(params, false);
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                XToast.warning("上传失败");
            }
        });
    }

    /**
     * Uploads the files one after another; onSuccess gets their URLs in order, onFail comes at the
     * first failure.
     */
    public void upload(List<String> aPaths, IOnCallBack aCallBack) {
        new Thread(() -> {
            List<String> urls = new ArrayList<>();
            for (String path : aPaths) {
                String url = send(path);
                if (url == null) {
                    sHandler.post(() -> aCallBack.onFail(null, new CosXmlClientException(), null));
                    return;
                }
                urls.add(url);
                float progress = (float) urls.size() / aPaths.size();
                sHandler.post(() -> aCallBack.onProgress(progress));
            }
            sHandler.post(() -> aCallBack.onSuccess(urls));
        }).start();
    }

    /**
     * Uploads the files in the background, putting each one's URL in XConstants' CACHE_IMAGEURLS
     * under its path; a cancelled task's URL is not kept.
     */
    public List<COSXMLUploadTask> silentUpload(List<String> aPaths) {
        List<COSXMLUploadTask> tasks = new ArrayList<>();
        for (String path : aPaths) {
            COSXMLUploadTask task = new COSXMLUploadTask();
            tasks.add(task);
            new Thread(() -> {
                String url = send(path);
                if (url != null && !task.isCancelled()) XConstants.INSTANCE.getCACHE_IMAGEURLS().put(path, url);
            }).start();
        }
        return tasks;
    }

    /**
     * The file's URL after the upload, or null when it failed.
     */
    private static String send(String aPath) {
        if (aPath == null || !new File(aPath).isFile()) return null;
        File file = new File(aPath);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.get("application/octet-stream")))
                .build();
        Request request = new Request.Builder().url(ConfigConstant.getServerUrl() + "/cos/upload").post(body).build();
        try (Response response = sClient.newCall(request).execute()) {
            return response.isSuccessful() ? new JSONObject(response.body().string()).getString("URL") : null;
        } catch (Exception e) {
            return null;
        }
    }
}
