package com.dorvevia.loversign.core.config.tencentcos;

import android.content.Context;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlRequest;

import java.util.List;

/**
 * Uploads a user's private files (such as launch images) and hands back their download URLs, on
 * the main thread. Not yet complete: the private store belongs to the storage area; for now the
 * upload goes through TencentCosManager to the app's shared store.
 */
public final class TencentCosUserPrivacyManager {
    private final Context mContext;

    public interface IOnCallBack {
        default void onProgress(float aF) {
        }

        void onSuccess(List<String> aList);

        void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException);
    }

    private TencentCosUserPrivacyManager(Context aContext) {
        mContext = aContext;
    }

    public static TencentCosUserPrivacyManager getInstance(Context aContext) {
        return new TencentCosUserPrivacyManager(aContext);
    }

    public void upload(String aPath, IOnCallBack aCallBack) {
        TencentCosManager.getInstance(mContext).upload(aPath, new TencentCosManager.IOnCallBack() {
            @Override
            public void onProgress(float aF) {
                aCallBack.onProgress(aF);
            }

            @Override
            public void onSuccess(List<String> aList) {
                aCallBack.onSuccess(aList);
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                aCallBack.onFail(request, exception, serviceException);
            }
        });
    }
}
