/*
 * Binds punch-card entries to rows, with behaviour split by isMine and by whether RECORD_DAY
 * equals today's date from Utils.currentDate. For the user's own cards, a card done today is
 * greyed and struck through, and a tap always reaches mIClick; a card not done today first shows
 * the animation view and plays R.raw.vibe. For the partner's cards, one done today is greyed and a
 * tap only toasts; otherwise a tap opens a confirm dialog that calls "/souvenir/cuiPunchCard" and
 * on success sets IS_ALREADY_CUI_CARD to "Y" so the row rebinds as already reminded. Because rows
 * are recycled, each branch resets the visibility, colours and strike-through the other branch
 * changes.
 */
package com.dorvevia.loversign.controller.punchcard.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.MediaPlayerManager;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.PunchCardEntity;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PunchCardAdapter extends XSingleAdapter<PunchCardEntity> {

    /**
     * Chooses the own-card branch when true and the partner-card branch when false; set it before
     * data is bound.
     */
    private boolean isMine;

    public void setMine(boolean aMine) {
        isMine = aMine;
    }
    public boolean isMine(){
        return isMine;
    }

    public PunchCardAdapter() {
        super(R.layout.punch_card_itemx_layout);
    }
    /**
     * Reference date for the red dot; while it is null or empty, no row shows a dot.
     */
    String dateNew;
    public void setNewDate(String aNew){
        dateNew = aNew;
    }

    public void setIClick(IClick aIClick) {
        mIClick = aIClick;
    }

    @Override
    protected void convert(BaseViewHolder helper, PunchCardEntity item) {
        ImageView imageView = helper.getView(R.id.image_view);
        // Loads the card image with a corner radius of 20.
        ImageLoad.loadImageForRounded(mContext,item.getIMAGEURL(),imageView,20);
        FrameLayout coverFrameLayout = helper.getView(R.id.coverFrameLayout);
        TextView titleView = helper.getView(R.id.title);
        titleView.setText(item.getTITLE());
        TextView signTextView = helper.getView(R.id.signTextView);
        titleView.setFocusable(true);
        titleView.setFocusableInTouchMode(true);
        titleView.requestFocus();
        //判断是否显示红点
        if(!TextUtils.isEmpty(dateNew) && !TextUtils.isEmpty(item.getCREATETIME())){
            if(Utils.dateDiff(dateNew, item.getCREATETIME()) > 0){
                helper.getView(R.id.redDotView).setVisibility(View.VISIBLE);
            }else{
                helper.getView(R.id.redDotView).setVisibility(View.GONE);
            }
        }else{
            helper.getView(R.id.redDotView).setVisibility(View.GONE);
        }

        FrameLayout frameLayout = helper.getView(R.id.frameLayout);
        // An empty COUNT_DAY shows "打卡0次", and "7" shows "打卡7次"; text that is not an integer
        // throws, the exception is ignored and the label keeps its previous text.
        if(TextUtils.isEmpty(item.getCOUNT_DAY())){
            signTextView.setText("打卡0次");
        } else{
            try {
                signTextView.setText("打卡"+ Integer.parseInt(item.getCOUNT_DAY())+"次");
            }catch (Exception e){

            }
        }
        ImageView lottieAnimationView = helper.getView(R.id.lottieAnimationView);
        // The row background must be a GradientDrawable; an empty COLOR falls back to #C7E0C5, and
        // a bad colour string or other drawable type is ignored, leaving the previous colour.
        try {
            if(!TextUtils.isEmpty(item.getCOLOR())){
                GradientDrawable gradientDrawable = (GradientDrawable) frameLayout.getBackground();
                gradientDrawable.setColor(Color.parseColor(item.getCOLOR()));
            } else{
                GradientDrawable gradientDrawable = (GradientDrawable) frameLayout.getBackground();
                gradientDrawable.setColor(Color.parseColor("#C7E0C5"));
            }
        }catch (Exception e){

        }
        if(isMine){
            // Done today means RECORD_DAY is exactly the string Utils.currentDate gives for now;
            // any other format counts as not done.
            if(!TextUtils.isEmpty(item.getRECORD_DAY())&&item.getRECORD_DAY().equals(Utils.currentDate(new Date()))){
                signTextView.setTextColor(Color.parseColor("#878787"));
                titleView.setTextColor(Color.parseColor("#878787"));
                lottieAnimationView.setVisibility(View.VISIBLE);
                coverFrameLayout.setBackgroundResource(R.drawable.punch_card_bg2);
                coverFrameLayout.setVisibility(View.VISIBLE);
                // setFlags replaces every paint flag, and the other branch clears the strike-through.
                // Without that reset, a recycled row would keep the strike-through.
                titleView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
            }else{
                lottieAnimationView.setVisibility(View.GONE);
                // Clears the cover set by the done-today branch so a recycled row shows as not
                // done.
                coverFrameLayout.setBackground(null);
                coverFrameLayout.setVisibility(View.GONE);
                signTextView.setTextColor(Color.parseColor("#333333"));
                titleView.setTextColor(Color.parseColor("#000000"));
                // Removes only the strike-through bit and keeps every other paint flag.
                titleView.getPaint().setFlags(titleView.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
            // The done-today check is evaluated again at tap time, so a row bound before midnight
            // uses the date when it is tapped.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!TextUtils.isEmpty(item.getRECORD_DAY())&&item.getRECORD_DAY().equals(Utils.currentDate(new Date()))){
                        // mIClick is called with no null check, so setIClick must be called before
                        // own cards can be tapped.
                        mIClick.click(item);
                    }else{
                        // Shows the animation view and plays R.raw.vibe through a new
                        // MediaPlayerManager before handing the card to mIClick.
                        lottieAnimationView.setVisibility(View.VISIBLE);
                        MediaPlayerManager manager = new MediaPlayerManager();
                        manager.play(helper.itemView.getContext(), R.raw.vibe);
                        mIClick.click(item);
                    }
                }
            });
        }else{
            // Partner card done today: greyed and struck through, and a tap only shows a toast.
            if(!TextUtils.isEmpty(item.getRECORD_DAY())&&item.getRECORD_DAY().equals(Utils.currentDate(new Date()))){
                // Removes the sign label's background, which only this partner branch and the
                // reminded branch clear.
                signTextView.setBackground(null);
                lottieAnimationView.setVisibility(View.VISIBLE);
                signTextView.setTextColor(Color.parseColor("#878787"));
                titleView.setTextColor(Color.parseColor("#878787"));
                coverFrameLayout.setBackgroundResource(R.drawable.punch_card_bg2);
                coverFrameLayout.setVisibility(View.VISIBLE);
                titleView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        XToast.show("已经打过卡啦");
                    }
                });
                // Overwrites the label set above with the "已打卡" form of the count; non-integer
                // counts keep the earlier text.
                if(TextUtils.isEmpty(item.getCOUNT_DAY())){
                    signTextView.setText("已打卡0次");
                } else{
                    try {
                        signTextView.setText("已打卡"+ Integer.parseInt(item.getCOUNT_DAY())+"次");
                    }catch (Exception e){

                    }
                }
            } else{

                coverFrameLayout.setBackground(null);
                coverFrameLayout.setVisibility(View.GONE);
                lottieAnimationView.setVisibility(View.GONE);
                signTextView.setTextColor(Color.parseColor("#333333"));
                titleView.setTextColor(Color.parseColor("#000000"));
                titleView.getPaint().setFlags(titleView.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                // Only the exact value "Y" counts as already reminded; null or anything else takes
                // the reminder path.
                if("Y".equals(item.getIS_ALREADY_CUI_CARD())){
                    //已经催卡打卡
                    signTextView.setText("已催卡");
                    signTextView.setBackground(null);
                    // Clears any click handler on the label so only the row-level toast reacts.
                    signTextView.setOnClickListener(null);
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            XToast.show("你已经催过卡啦");
                        }
                    });
                } else{
                    //设置打卡次数
                    if(TextUtils.isEmpty(item.getCOUNT_DAY())){
                        signTextView.setText("已打卡0次");
                    } else{
                        try {
                            signTextView.setText("已打卡"+ Integer.parseInt(item.getCOUNT_DAY())+"次");
                        }catch (Exception e){

                        }
                    }
                    // Each tap builds a new confirm dialog; cancel dismisses it without a request.
                    helper.itemView.setOnClickListener(v->{
                        SweetAlertDialog aDialog = new SweetAlertDialog(mContext,SweetAlertDialog.WARNING_TYPE);
                        aDialog.setCancelText("取消");
                        aDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                aDialog.dismiss();
                            }
                        });
                        aDialog.setConfirmText("催卡");
                        aDialog.setTitleText("温馨提示");
                        aDialog.setContentText("是否发送提醒，通知恋人打卡？");
                        // Confirm dismisses the dialog first, then sends the card's ID as the "ID"
                        // parameter.
                        aDialog.setConfirmClickListener(sweetAlertDialog->{
                            sweetAlertDialog.dismiss();
                            Map<String,String> params = new HashMap<>();
                            params.put("ID",item.getID());
                            new LoverLoad<>().setInterface("/souvenir/cuiPunchCard").setListener(aT->{
                                if(aT.isSuccess()){
                                    // On success the entity is marked reminded locally and all
                                    // rows are redrawn, so this row rebinds into the "已催卡" branch;
                                    // the description is shown on success or failure.
                                    item.setIS_ALREADY_CUI_CARD("Y");
                                    notifyDataSetChanged();
                                }
                                XToast.show(aT.getDesc());
                            }).get(params,true);
                        });
                        aDialog.show();
                    });
                }
            }
        }
    }
    /**
     * Holds the most recent dialog created by showDialog.
     */
    AlertDialog aAlertDialog;
    /**
     * Offers one delete action; on success the entity is removed from the adapter data and the
     * list is redrawn.
     */
    private void showDialog(PunchCardEntity aDiaryEntity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.book_let_item_layout, null);
        TextView textView = dialogView.findViewById(R.id.copy_text);
        textView.setText("删除此项打卡");
        textView.setOnClickListener(v->{
            Map<String,String> map = new HashMap<>();
            map.put("ID",aDiaryEntity.getID());
            new LoverLoad<>()
            .setInterface("/config/deletePunchCard")
            .setListener(new LoverLoad.IListener<Object>() {
                @Override
                public void onCallBack(XModel<Object> aT) {
                    if(aT.isSuccess()){
                        // indexOf runs before remove, since after removal it would return -1;
                        // notifyDataSetChanged then redraws every row anyway.
                        notifyItemRemoved(getData().indexOf(aDiaryEntity));
                        getData().remove(aDiaryEntity);
                        notifyDataSetChanged();
                    }
                    XToast.show(aT.getDesc());
                }
            }).get(map,true);
        });
        builder.setView(dialogView);
        aAlertDialog = builder.create();
        aAlertDialog.show();
    }

    /**
     * Receives own-card taps; the adapter calls it both for cards done today and for cards just
     * tapped.
     */
    public interface IClick{
        void click(PunchCardEntity aEntity);
    }
    /**
     * Public, and also set through setIClick; the own-card click handlers read it at tap time.
     */
    public IClick mIClick;
}
