/*
 * Bottom sheet that edits an existing wish: it prefills the message and picture from the entity
 * given to setEntity, lets the user drop or replace the picture, and saves through
 * /sign/saveLoverWish with the wish ID. The picture path lives in IMAGEURL, which the chooser,
 * setIMAGEURL and loadData share. loadData reads IMAGEURL to decide whether to save without a
 * picture, upload a local file first, or resend an existing link. Picking a new picture is handed
 * back to the caller through the runnable stored by setEntity. On a successful save it posts event
 * 52 with the server data and closes the sheet.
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
import com.dorvevia.loversign.controller.main.dialog.ChooseDialog;
import com.dorvevia.loversign.core.base.dialog.BaseBottomSheetFragmentDialog;
import com.dorvevia.loversign.core.config.tencentcos.TencentCosManager;
import com.dorvevia.loversign.core.manager.event.EventManager;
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

/**
 * 修改愿望
 */
public class EditWishDialog extends BaseBottomSheetFragmentDialog {

    private ImageView imageView;
    private EditText code;
    private TextView sureTextView;
    /**
     * Wish being edited. loadData reads its ID on every save path, so it must be set before the
     * user can submit.
     */
    private WishEntity entity;
    private String IMAGEURL;
    private Runnable runnable;

    public WishEntity getEntity() {
        return entity;
    }

    /**
     * Call before the view is built, so that initView can prefill the message and picture from the
     * entity.
     */
    public void setEntity(WishEntity entity, Runnable runnable) {
        this.entity = entity;
        this.runnable = runnable;
    }

    public String getIMAGEURL() {
        return IMAGEURL;
    }

    /**
     * Stores the path or link that loadData will submit and shows it with a corner radius of 16.
     * It needs initView to have found imageView first.
     */
    public void setIMAGEURL(String IMAGEURL) {
        this.IMAGEURL = IMAGEURL;
        ImageLoad.loadImageForRoundedCorners(getActivity(), IMAGEURL, imageView, 16);
    }

    /**
     * Same value that WishDialog passes to Utils.selectPicture as its request code.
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
        TextView topicTextView = aView.findViewById(R.id.topicTextView);
        Utils.typefaceStroke(topicTextView);
        this.imageView = aView.findViewById(R.id.imageView);
        this.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChooseDialog chooseDialog = new ChooseDialog(new ChooseDialog.IClick() {
                            @Override
                            public void onClick(String string) {
                                // The labels are matched by exact string equality with the ones
                                // passed to the ChooseDialog constructor below, so renaming one
                                // needs the other changed too. Deleting clears IMAGEURL, so the
                                // next save sends no IMAGEURL key.
                                if (string.equals("删除图片")) {
                                    imageView.setImageBitmap(null);
                                    IMAGEURL = null;
                                } else if (string.equals("更换图片")) {
                                    selectPhoto();
                                }
                            }
                        },
                        "删除图片", "更换图片");
                chooseDialog.show(getFragmentManager(), "ChooseDialog");
            }
        });

        this.sureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        // Prefill runs last because setIMAGEURL draws into imageView, which is only assigned
        // above.
        if (entity != null) {
            this.setIMAGEURL(entity.getIMAGEURL());
            code.setText(entity.getMESSAGE());
        }
    }


    /**
     * 提交愿望
     */
    private void loadData() {
        // An empty message stops the save with a warning before any upload or request is made.
        if (TextUtils.isEmpty(code.getText().toString())) {
            XToast.warning("请输入你的愿望");
        } else {
            // No picture, either never set or removed through the chooser, so only MESSAGE and
            // WISHID are sent.
            if (TextUtils.isEmpty(IMAGEURL)) {
                Map<String, String> param = new HashMap<>();
                param.put("MESSAGE", code.getText().toString());
                param.put("WISHID", entity.getID());

                new LoverLoad<String>().setInterface("/sign/saveLoverWish")
                        .setListener(new LoverLoad.IListener() {
                            @Override
                            public void onCallBack(XModel aT) {
                                if (aT.isSuccess()) {
                                    EventManager.post(52, aT.getData());
                                    dismiss();
                                } else {
                                    XToast.confusing(aT.getDesc());
                                }
                            }
                        }).post(param, true);
            } else {
                /**
                 * 说明图片已被修改
                 */
                if (Utils.isLocal(IMAGEURL)) {
                    // A local path means the user picked a new picture. It is uploaded first, and
                    // the returned link replaces the path in the save request.
                    List<String> imageList = new ArrayList<>();
                    imageList.add(IMAGEURL);
                    postImages(imageList, new TencentCosManager.IOnCallBack() {
                        @Override
                        public void onSuccess(List<String> imgLinks) {
                            Map<String, String> param = new HashMap<>();
                            // Only one path was queued, so the first link is the uploaded picture.
                            param.put("IMAGEURL", imgLinks.get(0));
                            param.put("MESSAGE", code.getText().toString());
                            param.put("WISHID", entity.getID());

                            new LoverLoad<String>().setInterface("/sign/saveLoverWish")
                                    .setListener(new LoverLoad.IListener() {
                                        @Override
                                        public void onCallBack(XModel aT) {
                                            if (aT.isSuccess()) {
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
                            // View.post queues the toast on the UI thread. The save request is not
                            // sent when the upload fails, and the form keeps its contents.
                            imageView.post(new Runnable() {
                                @Override
                                public void run() {
                                    XToast.warning("图片上传失败,请重试");
                                }
                            });
                        }
                    });
                } else { //说明图片没有被修改,则不进行上传图片,
                    // A non-local link is the picture already stored for this wish, so it is
                    // resent unchanged without uploading.
                    Map<String, String> param = new HashMap<>();
                    param.put("IMAGEURL", IMAGEURL);
                    param.put("MESSAGE", code.getText().toString());
                    param.put("WISHID", entity.getID());

                    new LoverLoad<String>().setInterface("/sign/saveLoverWish")
                            .setListener(new LoverLoad.IListener() {
                                @Override
                                public void onCallBack(XModel aT) {
                                    if (aT.isSuccess()) {
                                        EventManager.post(52, aT.getData());
                                        dismiss();
                                    } else {
                                        XToast.confusing(aT.getDesc());
                                    }
                                }
                            }).post(param, true);
                }
            }
        }
    }

    /**
     * Picking is left to the runnable given to setEntity, and nothing happens when none was given.
     */
    public void selectPhoto() {
        if (runnable != null) runnable.run();
    }
}
