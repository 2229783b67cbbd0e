/*
 * Bottom sheet that creates a new wish from a message and an optional picture. Tapping the picture
 * asks for storage and camera permission and opens the picture picker. A path passed to
 * setIMAGEURL is shown and kept in IMAGEURL. On submit, loadData checks the message, uploads the
 * picture if there is one, and saves through /sign/saveLoverWish without a wish ID, parsing the
 * reply as a WishEntity. A successful save clears the form, posts event 52 with the new entity and
 * closes the sheet.
 */
package com.dorvevia.loversign.controller.wish.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.dialog.BaseBottomSheetFragmentDialog;
import com.dorvevia.loversign.core.config.tencentcos.TencentCosManager;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.utils.permission.PermissionListener;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.WishEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WishDialog extends BaseBottomSheetFragmentDialog {

    private ImageView imageView;
    private EditText code;
    private TextView sureTextView;
    private ImageView defImageView;
    private String IMAGEURL;

    public String getIMAGEURL() {
        return IMAGEURL;
    }

    /**
     * Must run after initView, since it draws into imageView and hides defImageView, the
     * placeholder shown until a picture is set.
     */
    public void setIMAGEURL(String IMAGEURL) {
        this.IMAGEURL = IMAGEURL;
        ImageLoad.loadImageForRoundedCorners(getActivity(), IMAGEURL, imageView,16);
        defImageView.setVisibility(View.GONE);
    }

    /**
     * Request code handed to Utils.selectPicture in selectPhoto.
     */
    public static final int RESULT_SELECT_PICTURE_CODE = 999;

    @Override
    public int getLayoutId() {
        return R.layout.wish_dialog_layout;
    }

    @Override
    public void initView(View aView, Bundle aBundle) {
        this.code = aView.findViewById(R.id.code);
        this.sureTextView = aView.findViewById(R.id.sureTextView);
        this.imageView = aView.findViewById(R.id.imageView);
        this.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPhoto();
            }
        });

        this.sureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        // setIMAGEURL relies on this lookup having run, because it hides this view.
        defImageView = aView.findViewById(R.id.defImageView);
        TextView textView = aView.findViewById(R.id.topicTextView);
        textView.setText("添加愿望");
        Utils.typefaceStroke(textView, 0.8f);
    }


    /**
     * 提交愿望
     */
    private void loadData() {
        // A blank message ends here with a warning, and nothing is uploaded or sent.
        if (TextUtils.isEmpty(code.getText().toString())) {
            XToast.warning("请输入你的愿望");
        } else {
            if (TextUtils.isEmpty(IMAGEURL)) {
                Map<String, String> param = new HashMap<>();
                // Unlike EditWishDialog, no WISHID is put in the request.
                param.put("MESSAGE", code.getText().toString());

                new LoverLoad<WishEntity>().setInterface("/sign/saveLoverWish")
                        .setListener(WishEntity.class, new LoverLoad.IListener<WishEntity>() {
                            @Override
                            public void onCallBack(XModel<WishEntity> aT) {
                                if (aT.isSuccess()) {
                                    // Clearing the text and IMAGEURL resets the form, so reopening
                                    // this same dialog instance starts empty.
                                    code.setText("");
                                    IMAGEURL = null;
                                    EventManager.post(52, aT.getData());
                                    dismiss();
                                } else {
                                    XToast.confusing(aT.getDesc());
                                }
                            }
                        }).post(param, true);
            } else {
                // Any non-empty IMAGEURL is uploaded here, with no local-path check as in
                // EditWishDialog. The first returned link is sent as IMAGEURL.
                List<String> imageList = new ArrayList<>();
                imageList.add(IMAGEURL);
                postImages(imageList, new TencentCosManager.IOnCallBack() {
                    @Override
                    public void onSuccess(List<String> imgLinks) {
                        Map<String, String> param = new HashMap<>();
                        param.put("IMAGEURL", imgLinks.get(0));
                        param.put("MESSAGE", code.getText().toString());

                        new LoverLoad<WishEntity>().setInterface("/sign/saveLoverWish")
                                .setListener(WishEntity.class, new LoverLoad.IListener<WishEntity>() {
                                    @Override
                                    public void onCallBack(XModel<WishEntity> aT) {
                                        if (aT.isSuccess()) {
                                            code.setText("");
                                            IMAGEURL = null;
                                            EventManager.post(52, aT.getData());
                                            dismiss();
                                        } else {
                                            XToast.confusing(aT.getDesc());
                                        }
                                    }
                                }).post(param, true);
                            }

                    @Override
                    public void onFail(CosXmlRequest request, CosXmlClientException clientException,
                                       CosXmlServiceException serviceException) {
                        // When the upload fails, the save is not attempted, and the message and
                        // picture stay for a retry.
                        XToast.confusing("图片上传失败，请重试");
                    }
                });

            }
        }
    }

    /**
     * Shows the rationale text while requesting WRITE_EXTERNAL_STORAGE and CAMERA. Only the
     * granted callback is implemented, and it opens the picker with RESULT_SELECT_PICTURE_CODE.
     */
    public void selectPhoto() {
        Utils.requestPermission(getContext(),"喵之岛物语需要使用您的读写SD卡和相机权限，" +
                "为您提供上传图片服务，如果您不提供此权限，可能导致无法使用上述服务，但不影响您使用我们提供的其他服务。", new PermissionListener() {
            @Override
            public void permissionGranted(String[] permission) {
                Utils.selectPicture(getActivity(), 1, RESULT_SELECT_PICTURE_CODE);
            }
        },"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
    }
}
