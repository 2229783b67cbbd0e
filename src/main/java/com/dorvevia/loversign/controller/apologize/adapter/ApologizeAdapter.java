/*
 * Binds apology letters into list rows for XSingleAdapter. Each row shows the title, creation
 * time, author avatar and nickname, a selection tag, a red dot for entries newer than dateNew, and
 * the partner's reply mood when one exists. A row tap stores the item's ID in selectId, redraws
 * every row so the tag moves, then calls the listener. Delete asks for confirmation, posts the ID
 * to the server, and on success fires event 68 so open screens reload.
 */
package com.dorvevia.loversign.controller.apologize.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XListener;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.config.constant.ConfigConstant;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.ApologizeEntity;

import java.util.HashMap;
import java.util.Map;

public class ApologizeAdapter extends XSingleAdapter<ApologizeEntity> {
    /**
     * Called with the tapped item after the selection changes; may be null.
     */
    private XListener<ApologizeEntity> mListener;
    /**
     * ID of the row that shows the tag view. Set by setSelectId or by a row tap.
     */
    private String selectId;
    /**
     * Reference date string for the red-dot test; when empty, no dot is shown.
     */
    private String dateNew;
    public ApologizeAdapter() { super(R.layout.apologize_new_item_layout); }
    public void setListener(XListener<ApologizeEntity> listener) {
        this.mListener = listener;
        // Rows are redrawn so existing click handlers reach the new listener.
        notifyDataSetChanged();
    }

    /**
     * Rows are not redrawn here, so callers must refresh the list to show the tag.
     */
    public void setSelectId(String selectId){
        this.selectId = selectId;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ApologizeEntity item) {
        // A null item leaves the recycled row exactly as it was.
        if (item==null){
            return;
        }
        TextView title = ((TextView)helper.getView(R.id.title));
        title.setText(item.getTITLE());
        Utils.typefaceStroke(title, 0.5f);


        // Red dot marks entries updated after dateNew
        View redDotView = helper.getView(R.id.redDotView);
        redDotView.setVisibility(View.GONE);
        // The dot needs both dates. A positive Utils.dateDiff(dateNew, UPDATETIME) shows it; zero,
        // a negative result or a missing date hides it.
        if (!TextUtils.isEmpty(dateNew)&&!TextUtils.isEmpty(item.getUPDATETIME())){
            long day = Utils.dateDiff(dateNew,item.getUPDATETIME());
            if (day>0){
                redDotView.setVisibility(View.VISIBLE);
            }else {
                redDotView.setVisibility(View.GONE);
            }
        }else {
            redDotView.setVisibility(View.GONE);
        }

        View tagView = helper.getView(R.id.tagView);
        ImageView imageView = ((ImageView) helper.getView(R.id.imageView));
        // A null selectId never matches. INVISIBLE keeps the tag's space so rows keep the same
        // layout.
        if (item.getID().equals(this.selectId)){
            tagView.setVisibility(View.VISIBLE);
        }else {
            tagView.setVisibility(View.INVISIBLE);
        }

        TextView nickname = ((TextView) helper.getView(R.id.nickname));
        ((TextView) helper.getView(R.id.timeTextView)).setText(""+Utils.formatTime(item.getCREATETIME()));
        TextView delete = ((TextView) helper.getView(R.id.delete));
        ImageView apologizeEmoij = ((ImageView) helper.getView(R.id.apologizeEmoij));
        // The handler captures this row's item, so the delete always targets the entry bound at
        // the time of binding.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SweetAlertDialog confirmDialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
                confirmDialog.setTitleText("温馨提示");
                confirmDialog.setContentText("确定要删除这一封道歉信吗？");
                confirmDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(final SweetAlertDialog dialog) {
                        dialog.dismiss();
                        Map<String, String> map = new HashMap<>();
                        map.put("ID", item.getID());
                        new LoverLoad<>().setInterface("/location/deleteApologize").setListener(new LoverLoad.IListener<Object>() {
                            @Override
                            public void onCallBack(XModel<Object> result) {
                                if (result.isSuccess()) {
                                    // Event 68 reloads ApologizeNewActivity. The row is not
                                    // removed locally.
                                    EventManager.post(68);
                                }
                                // The server message is shown on both success and failure.
                                result.showDesc();
                            }
                        }).post(map, true);
                    }
                });
                confirmDialog.show();
            }
        });
        // The current user's own letters use their own avatar and nickname; any other author is
        // treated as the partner.
        if (UserManager.getManager().getUser().getUSERID().equals(item.getUSERID())) {
            ImageLoad.loadUserRoundImage(mContext, UserManager.getManager().getUser().getIMAGEPATH(), imageView);
            nickname.setText(UserManager.getManager().getUser().getNICKNAME());
        } else {
            // When app info or partner info is missing, neither nickname nor avatar is set for
            // this row.
            if (AppSetting.extractAppInfo()!=null&&AppSetting.extractAppInfo().getTAINFO()!=null){
                nickname.setText(AppSetting.extractAppInfo().getTAINFO().getNICKNAME());
                ImageLoad.loadUserRoundImage(mContext, AppSetting.extractAppInfo().getTAINFO().getIMAGEPATH(), imageView);
            }
        }

        LinearLayout linearLayout = helper.getView(R.id.linearLayout);
        // Only "Y" counts as replied; null or any other value hides the reply area.
        if ("Y".equals(item.getIS_REPLY())) {
            ImageLoad.load(mContext, item.getMANNER(), apologizeEmoij);
            linearLayout.setVisibility(View.VISIBLE);
            LottieAnimationView lottieAnimationView = helper.getView(R.id.lottieAnimationView);
            // MANNER is used as a lookup key. An empty result falls back to loading MANNER as a
            // static image; otherwise a looping Lottie animation replaces the image view.
            String animation = ConfigConstant.searchAutitudeAnimation(item.getMANNER());
            if (TextUtils.isEmpty(animation)) {
                ImageLoad.load(mContext, item.getMANNER(), apologizeEmoij);

                lottieAnimationView.setVisibility(View.GONE);
                apologizeEmoij.setVisibility(View.VISIBLE);
            } else {
                lottieAnimationView.setVisibility(View.VISIBLE);
                apologizeEmoij.setVisibility(View.GONE);

                lottieAnimationView.setAnimation(animation);
                lottieAnimationView.loop(true);
                lottieAnimationView.playAnimation();
            }

        } else {
            linearLayout.setVisibility(View.GONE);
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the selection changes before the listener runs; a tapped row that was
                // already selected is redrawn all the same.
                selectId = item.getID();
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onClick(item);
                }
            }
        });
    }

    public void setDateNew(String date){
        this.dateNew = date;
    }
}
