/*
 * Binds treaty clauses to list rows. Each row shows the content with emoji formatting, a new-item
 * dot decided by dateNew, a breach count that opens the record screen, a "No." number from the
 * adapter position, and a marker that opens the change screen for modified clauses. The row menu
 * opens only when CAN_SUBMIT is "Y". It offers edit, lock or unlock depending on IS_LOCK, and
 * delete. Lock and unlock share one interface and update the item in place, while delete only
 * posts event 147 and leaves the row in this adapter.
 */
package com.dorvevia.loversign.controller.pact.adapter;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.main.dialog.ActionSheetFragmentDialog;
import com.dorvevia.loversign.controller.main.dialog.SelectSexCallbackListener;
import com.dorvevia.loversign.controller.pact.PactChangeActivity;
import com.dorvevia.loversign.controller.pact.PactRecordActivity;
import com.dorvevia.loversign.controller.pact.WritePactActivity;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.emojiview.EmojiUtils;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.core.view.vtextview.VerticalTextView;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.TreatyContentEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PactAdapter extends XSingleAdapter<TreatyContentEntity> {
    /**
     * Timestamp compared with each item's CREATETIME during binding. While it is null or empty, no
     * row shows a dot.
     */
    private String dateNew;

    public PactAdapter() {
        super(R.layout.pact_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, final TreatyContentEntity item) {
        TextView contentTextView=helper.getView(R.id.contentTextView);
        contentTextView.setText(EmojiUtils.formatEmoji(contentTextView,item.getCONTENT()));
        View redDotView=helper.getView(R.id.redDotView);
        // Items created after dateNew get a red dot
        if(!TextUtils.isEmpty(dateNew)&&!TextUtils.isEmpty(item.getCREATETIME())&&Utils.dateDiff(dateNew,item.getCREATETIME())>0){
            redDotView.setVisibility(View.VISIBLE);
        }else {
            redDotView.setVisibility(View.GONE);
        }
        TextView pageTextView=helper.getView(R.id.pageTextView);
        // Shows RECORD_COUNT followed by " 条违约记录". A click opens the breach records for this
        // clause's ID.
        pageTextView.setText(item.getRECORD_COUNT()+" 条违约记录");
        Utils.typefaceDinBold(pageTextView);
        pageTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PactRecordActivity.launch(mContext,item.getID());
            }
        });
        VerticalTextView verticalTextView=helper.getView(R.id.verticalTextView);
        // Numbering comes from the row position, not from SORT_INDEX. The third row shows "No.3"
        // whatever order the server uses.
        verticalTextView.setText("No."+(helper.getAdapterPosition()+1));
        FrameLayout linearLayout=helper.getView(R.id.linearLayout);
        FrameLayout frameLayout=helper.getView(R.id.frameLayout);
        LinearLayout loverEditLinearLayout=helper.getView(R.id.loverEditLinearLayout);
        // Only "Y" shows the modified marker. It opens PactChangeActivity with no extras, so that
        // screen is not tied to this clause.
        if("Y".equals(item.getIS_MODIFIED())){
            loverEditLinearLayout.setVisibility(View.VISIBLE);
            loverEditLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext,PactChangeActivity.class));
                }
            });
        }else {
            loverEditLinearLayout.setVisibility(View.GONE);
        }
        LinearLayout menuLinearLayout=helper.getView(R.id.menuLinearLayout);
        menuLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When CAN_SUBMIT is anything but "Y", null included, CHANGE_ALERT is shown as a
                // toast and no menu opens.
                if(!"Y".equals(item.getCAN_SUBMIT())){
                    XToast.show(item.getCHANGE_ALERT());
                    return;
                }
                // The order of entries fixes the callback positions: 0 is edit, 1 is lock or
                // unlock, and anything else is delete. Inserting an entry would shift that
                // mapping.
                ArrayList<String> arrayList=new ArrayList<>();
                arrayList.add("修改");
                if(!"Y".equals(item.getIS_LOCK())){
                    arrayList.add("锁定");
                }else {
                    arrayList.add("解锁");
                }
                arrayList.add("删除");
                ActionSheetFragmentDialog actionSheetFragmentDialog= ActionSheetFragmentDialog.newInstance(arrayList);
                actionSheetFragmentDialog.setItemListener(new SelectSexCallbackListener() {
                    @Override
                    public void onClickCallback(int position) {
                        if(position==0){
                            // Passing the item starts WritePactActivity in edit mode for this
                            // clause.
                            WritePactActivity.launch(mContext,item);
                        }else if(position==1){
                            // IS_LOCK is read again at click time, so the action matches the label
                            // just shown. Locking asks for confirmation first; unlocking is sent
                            // straight away.
                            if(!"Y".equals(item.getIS_LOCK())){
                                // Html.fromHtml(...).toString() drops the font markup, so the
                                // dialog title shows plain text without the colour.
                                new SweetAlertDialog(mContext,SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText(Html.fromHtml("将<font color=#ff5e67>锁定此条约</font>，会同时锁定和它相关的违约记录和恋人协商记录，是否确认锁定？").toString())
                                        .setConfirmText("确定").setCancelText("取消")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();
                                                Map<String,String> map=new HashMap<>();
                                                map.put("CONTENT_ID",item.getID());
                                                // DO_TYPE "1" locks and "0" unlocks, both on
                                                // doPacContentLock with the clause ID as CONTENT_ID.
                                                map.put("DO_TYPE","1");
                                                new LoverLoad<Object>().setInterface("/match/doPacContentLock").setListener(new LoverLoad.IListener<Object>() {
                                                    @Override
                                                    public void onCallBack(XModel<Object> result) {
                                                        if(result.isSuccess()){
                                                            // The local item is updated so the row rebinds with
                                                            // the new state. The position is read from the
                                                            // holder when the response arrives.
                                                            item.setIS_LOCK("Y");
                                                            notifyItemChanged(helper.getAdapterPosition(),0);
                                                        }
                                                        // showDesc runs on both success and failure, so the
                                                        // server's message is always shown.
                                                        result.showDesc();
                                                    }
                                                }).post(map,true);
                                            }
                                        }).show();
                            }else {
                                // Unlock path, with no confirmation dialog; otherwise identical to
                                // the lock request.
                                Map<String,String> map=new HashMap<>();
                                map.put("CONTENT_ID",item.getID());
                                map.put("DO_TYPE","0");
                                new LoverLoad<Object>().setInterface("/match/doPacContentLock").setListener(new LoverLoad.IListener<Object>() {
                                    @Override
                                    public void onCallBack(XModel<Object> result) {
                                        if(result.isSuccess()){
                                            item.setIS_LOCK("N");
                                            notifyItemChanged(helper.getAdapterPosition(),0);
                                        }
                                        result.showDesc();
                                    }
                                }).post(map,true);
                            }

                        }else {
                            // Deleting asks for confirmation because the server also removes the
                            // related breach and negotiation records.
                            new SweetAlertDialog(mContext,SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("系统会自动删除和此条约相关的违约记录和恋人协商记录，是否删除此条约？")
                                    .setConfirmText("确定").setCancelText("取消")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                            Map<String,String> map=new HashMap<>();
                                            map.put("CONTENT_ID",item.getID());
                                            new LoverLoad<Object>().setInterface("/match/deletePacContent").setListener(new LoverLoad.IListener<Object>() {
                                                @Override
                                                public void onCallBack(XModel<Object> result) {
                                                    if(result.isSuccess()){
                                                        // The row is not removed from this adapter. Only
                                                        // event 147 is posted on success.
                                                        EventManager.post(147);
                                                    }
                                                    result.showDesc();
                                                }
                                            }).post(map,true);
                                        }
                                    }).show();
                        }
                    }
                });
                // mContext is cast to BaseActivity to reach its fragment manager. Any other
                // context would throw ClassCastException on this click.
                actionSheetFragmentDialog.show(((BaseActivity)mContext).getSupportFragmentManager(),PactAdapter.class.getSimpleName());
            }
        });
    }

    /**
     * Sets the reference time for the dots without notifying the adapter. The value takes effect
     * as rows are next bound.
     */
    public void setDateNew(String dateNew) {
        this.dateNew = dateNew;
    }
}
