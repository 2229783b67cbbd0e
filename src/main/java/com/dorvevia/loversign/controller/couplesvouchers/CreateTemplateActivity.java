/*
 * Collects the form, checks it in save, then either sends it at once or first uploads the chosen
 * picture to object storage and sends it with the returned link. The picture comes back from the
 * selector through onActivityResult and is compressed; only the compressed file's path is kept in
 * mImagePath and previewed. A successful create posts the event and closes the screen, and the
 * server's message is shown either way.
 */
package com.dorvevia.loversign.controller.couplesvouchers;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.config.tencentcos.TencentCosManager;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.utils.tool.ImageCompress;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.core.view.switchbutton.SwitchButton;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Makes a voucher template of the couple's: title, what it entitles to, an optional picture, and
 * whether it is public. A made template posts event 151 (the template lists reload).
 */
@LayoutMapping(mapping = R.layout.activity_create_template, autoFullScreen = true, statusBarColor = R.color.white)
public class CreateTemplateActivity extends BaseActivity {
    /**
     * Request code used both to open the picture selector and to filter results in
     * onActivityResult.
     */
    public static final int RESULT_SELECT_PICTURE_CODE = 999;
    private EditText mTitle;
    private EditText mUseInfo;
    private SwitchButton mPublic;
    private ImageView mImageView;
    /**
     * Path of the compressed picture, or null while none is picked; save uses null to skip the
     * upload.
     */
    private String mImagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordFootprint("进入创建情侣券模板页面");
        // Passes an empty toolbar title and fills a separate title view instead.
        initToolbar(findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar), "");
        ((TextView) findViewById(R.id.toolbar_title)).setText("创建模板");
        mTitle = findViewById(R.id.titleEditText);
        mUseInfo = findViewById(R.id.useEditText);
        mPublic = findViewById(R.id.templateSwitch);
        mImageView = findViewById(R.id.templateImageView);
        // Allows one picture to be picked, delivered under the request code above.
        mImageView.setOnClickListener(v -> Utils.selectPicture(this, 1, RESULT_SELECT_PICTURE_CODE));
        findViewById(R.id.saveTextView).setOnClickListener(v -> save());
    }

    private void save() {
        // Both fields are trimmed, so text of only spaces counts as empty and fails the check.
        String title = mTitle.getText().toString().trim();
        String useInfo = mUseInfo.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            XToast.warning("标题不能为空");
            return;
        }
        if (TextUtils.isEmpty(useInfo)) {
            XToast.warning("使用说明不能为空");
            return;
        }
        // With no picture the request is sent without TEMPLATE_IMAGE_URL.
        if (mImagePath == null) {
            send(title, useInfo, null);
            return;
        }
        // Each tap starts a new upload. On success only the first returned link is used; on
        // failure nothing is sent and the form stays as it is.
        TencentCosManager.getInstance(this).upload(mImagePath, new TencentCosManager.IOnCallBack() {
            @Override
            public void onSuccess(List<String> aLinks) {
                send(title, useInfo, aLinks.get(0));
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                XToast.error("图片上传失败，请稍后重试");
            }
        });
    }

    private void send(String aTitle, String aUseInfo, String aImageUrl) {
        Map<String, String> map = new HashMap<>();
        map.put("TITLE", aTitle);
        map.put("USE_INFO", aUseInfo);
        // The switch maps to Y or N, e.g. checked gives IS_PUBLIC=Y.
        map.put("IS_PUBLIC", mPublic.isChecked() ? "Y" : "N");
        if (aImageUrl != null) map.put("TEMPLATE_IMAGE_URL", aImageUrl);
        // Event 151 is posted before finish so the template lists reload; showDesc runs on both
        // outcomes and shows the server's message.
        new LoverLoad<>().setInterface("/souvenir/createLoverTemplate").setListener(aT -> {
            if (aT.isSuccess()) {
                EventManager.post(151);
                finish();
            }
            aT.showDesc();
        }).post(map, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks and results for other request codes.
        if (resultCode != RESULT_OK || requestCode != RESULT_SELECT_PICTURE_CODE) return;
        List<LocalMedia> result = PictureSelector.obtainSelectorList(data);
        if (result == null || result.isEmpty()) return;
        // Compression reports back through a callback; if it fails, the earlier picture, if any,
        // is kept.
        ImageCompress.getInstance().compress(result.get(0).getRealPath(), (isSuccess, outfile, t) -> {
            if (!isSuccess || outfile == null) return;
            // Only a picture that compressed successfully replaces the path and the preview.
            mImagePath = outfile;
            ImageLoad.loadImageForRounded(this, outfile, mImageView, 8);
        });
    }
}
