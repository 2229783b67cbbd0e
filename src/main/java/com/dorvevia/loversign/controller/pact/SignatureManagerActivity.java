/*
 * Turns the drawn signature into a PNG in the app's cache directory, uploads it through the
 * Tencent COS manager, and sends the returned address together with the typed end date to
 * /match/saveLoverSignature. Each step runs only if the one before it succeeded: no strokes, a
 * failed file write or a failed upload stops with a toast. On success event 147 is posted and the
 * screen closes.
 */
package com.dorvevia.loversign.controller.pact;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.pact.view.SignatureView;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.config.tencentcos.TencentCosUserPrivacyManager;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Treaty management: the user signs the treaty (the signature is uploaded as a picture) and sets
 * the day it ends (none: it holds for ever). The treaty is in force once both partners signed.
 */
@LayoutMapping(mapping = R.layout.activity_signature_manager, autoFullScreen = true, statusBarColor = R.color.white)
public class SignatureManagerActivity extends BaseActivity {
    private SignatureView signatureView;
    private EditText endTimeEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordFootprint("进入条约管理页面");
        initToolbar((Toolbar) findViewById(R.id.toolbar));
        signatureView = findViewById(R.id.signatureView);
        endTimeEditText = findViewById(R.id.endTimeEditText);
        // Clearing the pad also resets its signed flag, so sign refuses until new strokes are
        // drawn.
        findViewById(R.id.clearTextView).setOnClickListener(v -> signatureView.clear());
        TextView sureTextView = findViewById(R.id.sureTextView);
        sureTextView.setOnClickListener(v -> sign());
    }

    private void sign() {
        // A tap without dragging leaves the pad unsigned, since SignatureView sets the flag only
        // on a move.
        if (!signatureView.isSigned()) {
            XToast.show("请先签上你的名字");
            return;
        }
        // The millisecond timestamp gives each attempt its own file name.
        File file = new File(getCacheDir(), "signature_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect; try-with-resources closes
            // the stream even when compressing throws.
            signatureView.toBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            XToast.show("签名保存失败");
            return;
        }
        TencentCosUserPrivacyManager.getInstance(this).upload(file.getPath(), new TencentCosUserPrivacyManager.IOnCallBack() {
            @Override
            public void onSuccess(List<String> aList) {
                Map<String, String> map = new HashMap<>();
                // Uses the first address the upload reports.
                map.put("SIGN_URL", aList.get(0));
                // An empty field is sent as an empty END_TIME.
                map.put("END_TIME", endTimeEditText.getText().toString().trim());
                new LoverLoad<Object>().setInterface("/match/saveLoverSignature").setListener(result -> {
                    if (result.isSuccess()) {
                        // Posted before finish so listeners of 147 reload while this screen
                        // closes.
                        EventManager.post(147);
                        finish();
                    }
                    // The server's message shows whether or not the save worked.
                    result.showDesc();
                }).post(map, true);
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                XToast.show("签名上传失败，请稍后重试！");
            }
        });
    }
}
