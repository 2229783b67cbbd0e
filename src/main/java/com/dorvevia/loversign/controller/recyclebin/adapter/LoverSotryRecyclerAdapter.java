/*
 * Shows love-story cards that the user can restore with a tap. Items of type 1 are bound as story
 * cards; items of type 2 use a header layout, and convert leaves them as they are. Tapping a card
 * asks for confirmation, then sends the story's ID to the restore endpoint. If that succeeds, the
 * story is removed from the adapter's data. Either way, the server's description is shown as a
 * toast.
 */
package com.dorvevia.loversign.controller.recyclebin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XMultiAdapter;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.view.label.LabelView;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.LoverStoryInfoEntity;

import java.util.HashMap;
import java.util.Map;

public class LoverSotryRecyclerAdapter extends XMultiAdapter<LoverStoryInfoEntity>
{
    /**
     * Registers the two view types by the value each item returns from getItemType: 1 maps to the
     * story card layout and 2 maps to the header layout.
     */
    public LoverSotryRecyclerAdapter(){
        addItemType(1,R.layout.story_square_item_layout);
        addItemType(2,R.layout.all_lover_sotry_head_layout);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final LoverStoryInfoEntity item)
    {
        // Only type 1 cards are bound. Every other type returns here, so the card view IDs below
        // are never looked up in a row of another layout.
        if(item.getItemType()!=1){
            return;
        }
        ImageView imageView = helper.getView(R.id.imageView);
        ImageLoad.loadImageForRounded(helper.itemView.getContext(), item.getCOVER_URL(), imageView, 4);
        // The listener is set again on every bind and replaces the one left by the row's previous
        // item, so a tap always acts on the item bound last.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(helper.itemView.getContext(), SweetAlertDialog.WARNING_TYPE);
                sweetAlertDialog.setCancelText("取消");
                sweetAlertDialog.setCancelClickListener(sweetAlertDialog1 -> sweetAlertDialog1.dismiss());
                sweetAlertDialog.setConfirmText("恢复");
                sweetAlertDialog.setTitleText("温馨提示");
                sweetAlertDialog.setContentText("是否恢复爱情故事？");
                // The dialog is dismissed before the request starts. The restore request carries
                // only the story's ID, under the key LOVER_STORY_ID.
                sweetAlertDialog.setConfirmClickListener(sweetAlertDialog1 -> {
                    sweetAlertDialog1.dismiss();
                    Map<String, String> map = new HashMap<>();
                    map.put("LOVER_STORY_ID", item.getID());
                    new LoverLoad<>().setInterface("/lverstory/restoreLoveStory").setListener(new LoverLoad.IListener<Object>() {
                        @Override
                        public void onCallBack(XModel<Object> aT) {
                            if(aT.isSuccess()){
                                // The position is looked up from the story itself when the reply
                                // arrives, so it stays correct if rows were removed or recycled.
                                int position = LoverSotryRecyclerAdapter.this.getData().indexOf(item);
                                if(position>=0){
                                    LoverSotryRecyclerAdapter.this.remove(position);
                                }
                            }
                            // The toast runs on both success and failure, so the user always sees
                            // the server's description.
                            XToast.show(aT.getDesc());
                        }
                    }).get(map, true);
                });
                sweetAlertDialog.show();
            }
        });
        ((TextView) helper.getView(R.id.readTextView)).setText(item.getRECORD_COUNT()+" 次阅读");
        ((TextView) helper.getView(R.id.titleTextView)).setText(item.getTITLE());
        ((TextView) helper.getView(R.id.descTextView)).setText(item.getSUB_TITLE());
        ((TextView) helper.getView(R.id.commentTextView)).setText("评论 "+item.getCOMMENTCOUNT());
        ((TextView) helper.getView(R.id.focusTextView)).setText("关注 "+item.getATTENTION_COUNT());
        ImageView tagImageView = helper.getView(R.id.tagImageView);
        TextView permissionTextView = helper.getView(R.id.permissionTextView);
        // IS_ALLOW_PUT_SQUARE takes precedence: a story with both flags set to "Y" is marked
        // public (公开). Only when that flag is not "Y" does IS_SHOW_LOVER choose between lover (恋人)
        // and private (私密). Because equals is called on the literal, a null flag falls through to
        // private.
        if("Y".equals(item.getIS_ALLOW_PUT_SQUARE())){
            tagImageView.setImageResource(R.drawable.jiesuo);
            permissionTextView.setText("公开");
        }else if("Y".equals(item.getIS_SHOW_LOVER())){
            tagImageView.setImageResource(R.drawable.yonghu);
            permissionTextView.setText("恋人");
        }else {
            tagImageView.setImageResource(R.drawable.haoyou);
            permissionTextView.setText("私密");
        }
        TextView updateTextView = helper.getView(R.id.updateTextView);
        LinearLayout permissionLinearLayout = helper.getView(R.id.permissionLinearLayout);
        LabelView label = helper.getView(R.id.label);
        // These three views are hidden on every card bind, whatever the branch above set.
        permissionLinearLayout.setVisibility(View.GONE);
        updateTextView.setVisibility(View.GONE);
        label.setVisibility(View.GONE);
    }
}
