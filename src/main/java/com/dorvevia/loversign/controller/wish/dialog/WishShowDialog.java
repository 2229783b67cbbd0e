/*
 * Bottom sheet that shows one wish: its message, optional picture, creator, and how many days have
 * passed. For a finished wish the button only closes the sheet. For an unfinished one it sends
 * /sign/changeWishState with ISFINISH set to Y, and on success it updates the held entity and
 * posts event 52 with it.
 */
package com.dorvevia.loversign.controller.wish.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.showimage.ShowImageView;
import com.dorvevia.loversign.core.base.controller.activity.XBaseActivity;
import com.dorvevia.loversign.core.base.dialog.BaseBottomSheetFragmentDialog;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.WishEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Bottom sheet for one wish, whose button marks an unfinished one finished. Call setWishEntity
 * before the view is built.
 */
public class WishShowDialog extends BaseBottomSheetFragmentDialog {

    public WishEntity getWishEntity() {
        return wishEntity;
    }

    public void setWishEntity(WishEntity wishEntity) {
        this.wishEntity = wishEntity;
    }

    /**
     * When null, initView stops after styling the title, leaving the layout's default texts and
     * hiding nothing.
     */
    WishEntity wishEntity;

    @Override
    public int getLayoutId() {
        return R.layout.xwish_show_dialog_layout;
    }

    @Override
    public void initView(View aView, Bundle aBundle) {
        TextView title = aView.findViewById(R.id.title);
        Utils.typefaceStroke(title, 0.8f);
        
        TextView sureTextView = aView.findViewById(R.id.sureTextView);

        if (wishEntity == null) {
            return;
        }
        // Records a footprint entry that contains the wish message.
        XBaseActivity.recordFootprint("查看愿望<" + wishEntity.getMESSAGE() + ">");

        LinearLayout createInfoLinearLayout = aView.findViewById(R.id.createInfoLinearLayout);
        ImageView createUserImageView = aView.findViewById(R.id.createUserImageView);
        TextView createDescTextView = aView.findViewById(R.id.createDesc);
        createInfoLinearLayout.setVisibility(View.VISIBLE);

        // The current user is shown as creator when the user IDs match. Otherwise the partner info
        // from AppSetting is used if present. If neither applies, the row stays visible with its
        // layout defaults.
        if (UserManager.getManager().getUser().getUSERID().equals(wishEntity.getUSERID())) {
            ImageLoad.loadUserRoundImage(getContext(),UserManager.getManager().getUser().getIMAGEPATH(), createUserImageView);
            createDescTextView.setText(UserManager.getManager().getUser().getNICKNAME()
                    + " " + Utils.formatTime(wishEntity.getCREATETIME()) + " 创建");
        } else if (AppSetting.extractAppInfo() != null &&
                AppSetting.extractAppInfo().getTAINFO() != null){
            ImageLoad.loadUserRoundImage(getContext(), AppSetting.extractAppInfo().getTAINFO().getIMAGEPATH(), createUserImageView);
            createDescTextView.setText(AppSetting.extractAppInfo().getTAINFO().getNICKNAME()
                    + " " + Utils.formatTime(wishEntity.getCREATETIME()) + " 创建");
        }

        // "Y".equals also treats a null ISFINISH as unfinished. A finished wish counts days from
        // UPDATETIME and an open one from CREATETIME. For a finished wish the button keeps its
        // layout text and only closes the sheet.
        if ("Y".equals(wishEntity.getISFINISH())) {
            title.setText("愿望实现了" + Utils.countLoverData(wishEntity.getUPDATETIME()) + "天");
            sureTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dismiss();
                }
            });
        } else {
            title.setText("距离创建时间已经过去了" + Utils.countLoverData(wishEntity.getCREATETIME()) + "天");
            sureTextView.setText("标记为已完成");
            sureTextView.setTextColor(Color.parseColor("#000000"));
            sureTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Map<String,String> map=new HashMap<>();
                    map.put("ID",wishEntity.getID());
                    map.put("ISFINISH","Y");
                    // Sent as a GET. The local entity is flipped to finished only after the server
                    // reports success, so a failure leaves it unchanged and shows the server's
                    // message.
                    new LoverLoad<String>().setInterface("/sign/changeWishState").setListener(String.class, aT -> {
                        if(aT.isSuccess()){
                            // The wish lists reload on event 52.
                            wishEntity.setISFINISH("Y");
                            EventManager.post(52,wishEntity);
                        }else{
                            XToast.confusing(aT.getDesc());
                        }
                    }).get(map,true);
                    // The sheet closes right after sending, without waiting for the reply, so the
                    // result reaches the user only through the event or the toast.
                    dismiss();
                }
            });
        }

        TextView desc = aView.findViewById(R.id.desc);
        desc.setText(wishEntity.getMESSAGE());

        ImageView drawableImageView = aView.findViewById(R.id.drawableImageView);
        // The picture view is shown only for a non-empty link. Tapping it opens the full image
        // viewer and closes this sheet.
        if (!TextUtils.isEmpty(wishEntity.getIMAGEURL())) {
            drawableImageView.setVisibility(View.VISIBLE);
            ImageLoad.loadImageForRounded(getContext(), wishEntity.getIMAGEURL(), drawableImageView, 16);
            drawableImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowImageView.show(drawableImageView, wishEntity.getIMAGEURL());
                    dismiss();
                }
            });
        } else {
            drawableImageView.setVisibility(View.GONE);
        }
    }
}
