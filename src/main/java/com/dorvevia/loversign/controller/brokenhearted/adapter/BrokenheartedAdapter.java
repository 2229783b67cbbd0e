/*
 * Binds each breakup record to a row showing the other partner's nickname and round avatar, plus a
 * lock icon while the record's memories are locked. "Other partner" is always chosen by comparing
 * the current user's ID with INITIATIVE_USERID. The delete button opens a popup menu, then a
 * confirmation dialog, then a request to /breakup/deleteMemories. Tapping the row opens
 * BrokenheartedInfoActivity when the record is unlocked, or offers a paid unlock through PayDialog
 * when it is not. Both the click handling and the name binding depend on the same user comparison.
 */
package com.dorvevia.loversign.controller.brokenhearted.adapter;

import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.brokenhearted.BrokenheartedInfoActivity;
import com.dorvevia.loversign.controller.pay.PayDialog;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.BreakUpEntity;

import java.util.HashMap;
import java.util.Map;

public class BrokenheartedAdapter extends XSingleAdapter<BreakUpEntity> {
    public BrokenheartedAdapter() {
        super(R.layout.brokenhearted_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, BreakUpEntity item) {
        ImageView imageView = helper.getView(R.id.mineImageView);
        TextView textView = helper.getView(R.id.nickname);
        Utils.typeface(textView);
        TextPaint textPaint = textView.getPaint();
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);//描边加粗
        // The stroke width only takes effect because the paint style was switched to
        // FILL_AND_STROKE on the previous line.
        textPaint.setStrokeWidth(0.8f);

        final ImageView focusStateImageView = helper.getView(R.id.focusStateImageView);
        // Only the exact string "Y" counts as unlocked. Null or any other value takes the locked
        // branch, and the constant-first equals avoids a NullPointerException on null.
        if ("Y".equals(item.getIS_UNLOCK())){
            focusStateImageView.setImageResource(R.drawable.jiesuo2);
            // The unlocked drawable is set but the view is hidden, so only locked rows ever show
            // an icon.
            focusStateImageView.setVisibility(View.GONE);
        }else{
            focusStateImageView.setImageResource(R.drawable.suoding);
            focusStateImageView.setVisibility(View.VISIBLE);
        }

        ImageView deleteImageView = helper.getView(R.id.deleteImageView);
        // Rows are recycled, so this listener is replaced on every bind and always captures the
        // item currently shown in the row.
        deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(mContext,deleteImageView);
                popupMenu.inflate(R.menu.delete_brokenhearted_menu);
                // Every menu item is reported as handled by returning true, but only the delete
                // item starts the confirmation flow.
                popupMenu.setOnMenuItemClickListener(aitem -> {
                    if (aitem.getItemId() ==  R.id.delete){
                        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mContext,SweetAlertDialog.WARNING_TYPE);
                        sweetAlertDialog.setCancelText("取消");
                            sweetAlertDialog.setCancelClickListener(sweetAlertDialog1 -> sweetAlertDialog1.dismiss());
                            sweetAlertDialog.setConfirmText("粉碎回忆");
                            sweetAlertDialog.setTitleText("温馨提示");
                            sweetAlertDialog.setContentText("数据将从情侣签中永久抹去。");
                            // The confirm button closes the dialog first and then sends only this
                            // record's LOVERID to the delete endpoint.
                            sweetAlertDialog.setConfirmClickListener(sweetAlertDialog12 -> {
                            sweetAlertDialog12.dismiss();
                            Map<String,String> map = new HashMap<>();
                            map.put("LOVERID",item.getLOVERID());
                            // The second argument to get is true here, the same value the
                            // fragments pass as isInit on their first load.
                            new LoverLoad<>()
                                    .setInterface("/breakup/deleteMemories")
                                    .setListener(new LoverLoad.IListener<Object>() {
                                        @Override
                                        public void onCallBack(XModel<Object> aT) {
                                            // The event is posted only when the delete succeeds,
                                            // while the server's description on the next line is
                                            // shown for both success and failure.
                                            if (aT.isSuccess()){
                                                 EventManager.post(90,5);
                                            }
                                            aT.showDesc();
                                        }
                                    })
                                    .get(map,true);
                        });
                        sweetAlertDialog.show();
                    }
                    return true;
                });
                popupMenu.show();
            }
        });


        // The click result depends on the unlock flag at the time of the tap, using the same "Y"
        // rule as the lock icon above.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("Y".equals(item.getIS_UNLOCK())){
                    //有权限
                    if (UserManager.getManager().getUser().getUSERID().equals(item.getINITIATIVE_USERID())){
                        BrokenheartedInfoActivity.launch(mContext,item.getLOVERID(),item.getPASSIVITY_USER_ID(),item);
                    }else{
                        BrokenheartedInfoActivity.launch(mContext,item.getLOVERID(),item.getINITIATIVE_USERID(),item);
                    }
                }else{
                    //没有权限
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mContext,SweetAlertDialog.WARNING_TYPE);
                    sweetAlertDialog.setCancelText("取消");
                    sweetAlertDialog.setCancelClickListener(sweetAlertDialog1 -> sweetAlertDialog1.dismiss());
                    sweetAlertDialog.setConfirmText("解锁回忆");
                    sweetAlertDialog.setTitleText("温馨提示");
                    // The dialog names the other partner, chosen by the same comparison used for
                    // launching the activity.
                    if (UserManager.getManager().getUser().getUSERID().equals(item.getINITIATIVE_USERID())){
                        sweetAlertDialog.setContentText("查看你和"+item.getPASSIVITY_NICKNAME()+"的所有历史数据，包括聊天记录、留言、照片、清单等等。");
                    }else{
                        sweetAlertDialog.setContentText("查看你和"+item.getINITIATIVE_NICKNAME()+"的所有历史数据，包括聊天记录、留言、照片、清单等等。");
                    }
                    sweetAlertDialog.setConfirmClickListener(sweetAlertDialog12 -> {
                        sweetAlertDialog12.dismiss();
                        // Payment is keyed by the record's LOVERID and the current user's ID.
                        // Nothing in this adapter refreshes the row after the purchase.
                        PayDialog.buyUnlockMemories(item.getLOVERID(),UserManager.getManager().getUser().getUSERID());
                    });
                    sweetAlertDialog.show();
                }
            }
        });

        // The name and avatar shown are the other partner's. A viewer who started the breakup sees
        // the passive side's nickname and image path; otherwise they see the initiator's.
        if (UserManager.getManager().getUser().getUSERID().equals(item.getINITIATIVE_USERID())){
            textView.setText(item.getPASSIVITY_NICKNAME());
            ImageLoad.loadUserRoundImage(mContext,item.getPASSIVITY_IMAGEPATH(),imageView);
        }else{
            textView.setText(item.getINITIATIVE_NICKNAME());
            ImageLoad.loadUserRoundImage(mContext,item.getINITIATIVE_IMAGEPATH(),imageView);
        }
    }
}
