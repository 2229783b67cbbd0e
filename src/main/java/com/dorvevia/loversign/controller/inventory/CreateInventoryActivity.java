/*
 * Collects text and an optional photo for one list and saves them as a record. The list ID comes
 * from the launch extra and is replaced when the user picks another list in the dialog; save()
 * reads whichever is current. A picked photo is compressed first and its output path is kept in
 * mImagePath. save() uploads that photo and sends the record only once the link comes back, or
 * sends at once when there is no photo. On success the screen posts event 71 and closes.
 */
package com.dorvevia.loversign.controller.inventory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.inventory.dialog.SwitchInventoryDialog;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.config.tencentcos.TencentCosManager;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.utils.tool.ImageCompress;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.snackbar.XToast;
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
 * Records one of the couple's lists (a list template or their own list, by ID and TITLE): what
 * they did, with an optional photo. The title opens SwitchInventoryDialog to record another list
 * instead. A saved record posts event 71, which the list screens reload on.
 */
@LayoutMapping(mapping = R.layout.activity_create_inventory, autoFullScreen = true, statusBarColor = R.color.white)
public class CreateInventoryActivity extends BaseActivity {
    /**
     * Request code passed to the picture picker and checked in onActivityResult to recognise its
     * result.
     */
    public static final int RESULT_SELECT_PICTURE_CODE = 999;
    /**
     * The list the record goes to; the switch dialog changes it, so it can differ from the ID the
     * screen was launched with.
     */
    private String mId;
    private TextView mTitle;
    private EditText mEditText;
    private ImageView mImageView;
    /** The compressed photo to upload, or null. */
    private String mImagePath;

    /**
     * Callers pass the list's ID and title, which onCreate reads back from the ID and TITLE
     * extras.
     */
    public static void launch(Context aContext, String aId, String aTitle) {
        aContext.startActivity(new Intent(aContext, CreateInventoryActivity.class)
                .putExtra("ID", aId).putExtra("TITLE", aTitle));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordFootprint("进入记录清单页面");
        initToolbar(findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar), "");
        ((TextView) findViewById(R.id.toolbar_title)).setText("记录清单");
        mId = getIntent().getStringExtra("ID");
        mTitle = findViewById(R.id.title);
        mTitle.setText(getIntent().getStringExtra("TITLE"));
        mTitle.setOnClickListener(v -> {
            SwitchInventoryDialog dialog = new SwitchInventoryDialog();
            // Picking a list switches both the shown title and the ID sent on save, then closes
            // the dialog; text and photo already entered are kept.
            dialog.setListener(item -> {
                mId = item.getID();
                mTitle.setText(item.getTITLE());
                dialog.dismiss();
            });
            dialog.show(getXSupportFragmentManager(), "SwitchInventoryDialog");
        });
        mEditText = findViewById(R.id.editText);
        mImageView = findViewById(R.id.imageView);
        // Asks for one picture; the result arrives in onActivityResult under
        // RESULT_SELECT_PICTURE_CODE.
        mImageView.setOnClickListener(v -> Utils.selectPicture(this, 1, RESULT_SELECT_PICTURE_CODE));
        findViewById(R.id.saveTextView).setOnClickListener(v -> save());
    }

    private void save() {
        String content = mEditText.getText().toString().trim();
        // The text is checked after trimming, so input of only spaces is refused with a warning
        // and nothing is uploaded.
        if (TextUtils.isEmpty(content)) {
            XToast.warning("内容不能为空");
            return;
        }
        if (mImagePath == null) {
            send(content, null);
            return;
        }
        // The record is sent only from the success callback, once the photo has a link; the first
        // link returned is used.
        TencentCosManager.getInstance(this).upload(mImagePath, new TencentCosManager.IOnCallBack() {
            @Override
            public void onSuccess(List<String> aLinks) {
                send(content, aLinks.get(0));
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                // On failure nothing is sent and the screen stays open with mImagePath kept, so
                // tapping save again retries the upload.
                XToast.error("图片上传失败，请稍后重试");
            }
        });
    }

    private void send(String aContent, String aImageUrl) {
        Map<String, String> map = new HashMap<>();
        map.put("INVENTORY_ID", mId);
        map.put("CONTENT", aContent);
        // For a text-only record, IMAGEURL is left out rather than sent empty.
        if (aImageUrl != null) map.put("IMAGEURL", aImageUrl);
        new LoverLoad<>().setInterface("/postsoffice/saveInventoryRecord").setListener(aT -> {
            if (aT.isSuccess()) {
                EventManager.post(71);
                finish();
            } else {
                XToast.confusing(aT.getDesc());
            }
        }).post(map, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks and results of other requests.
        if (resultCode != RESULT_OK || requestCode != RESULT_SELECT_PICTURE_CODE) return;
        List<LocalMedia> result = PictureSelector.obtainSelectorList(data);
        if (result == null || result.isEmpty()) return;
        // Compression works on the picker's real path; only the compressed output file is uploaded
        // later.
        ImageCompress.getInstance().compress(result.get(0).getRealPath(), (isSuccess, outfile, t) -> {
            // A failed compression leaves any earlier photo and its preview unchanged.
            if (!isSuccess || outfile == null) return;
            mImagePath = outfile;
            // The preview replaces the picker image with the chosen photo, corners rounded by 4.
            ImageLoad.loadImageForRounded(this, outfile, mImageView, 4);
        });
    }
}
