/*
 * Bottom sheet for switching letter paper. It lists wallpapers from /souvenir/gainWallpaperList in
 * a RecyclerView with card snapping. Tapping a free wallpaper, or any wallpaper when the user is
 * VIP, passes its image URL to the listener. Tapping a VIP wallpaper as a non-VIP user opens a
 * warning that offers the VIP center instead. initView creates the adapter and onStart fills it,
 * so that order matters.
 */
package com.dorvevia.loversign.controller.writemail.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.vipcenter.VipCenterActivity;
import com.dorvevia.loversign.controller.writemail.adapter.WriteEmailSwitchWallpaperDialogAdapter;
import com.dorvevia.loversign.core.base.dialog.BaseBottomSheetFragmentDialog;
import com.dorvevia.loversign.core.manager.activity.ActivityManager;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.cardslider.CardSnapHelper;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.WallpaperDiaryEntity;
import com.dorvevia.loversign.service.entity.WallpaperEntity;

public class WriteEmailSwitchWallpaperDialog extends BaseBottomSheetFragmentDialog {

    public IListener getListener() {
        return mListener;
    }

    /**
     * Optional; receives only the wallpaper's image string, not the entity.
     */
    private IListener mListener;

    public void setListener(IListener aListener) {
        mListener = aListener;
    }

    private WriteEmailSwitchWallpaperDialogAdapter aSelectTopicAdapter;
    @Override
    public void initView(View aView, Bundle aSavedInstanceState) {
        RecyclerView recyclerView=aView.findViewById(R.id.recycler_view);
        TextView topicTextView=aView.findViewById(R.id.topicTextView);
        topicTextView.setText("更换信纸");
        aSelectTopicAdapter = new WriteEmailSwitchWallpaperDialogAdapter();
        aSelectTopicAdapter.setISelectOnClick(new WriteEmailSwitchWallpaperDialogAdapter.ISelectOnClick() {
            @Override
            public void onClick(WallpaperEntity aWallpaperEntity) {
                // Only wallpapers flagged "Y" are VIP-gated; any other value, including null, is
                // passed through freely.
                if("Y".equals(aWallpaperEntity.getISVIP())){
                    if(UserManager.getManager().isVip()){
                        if(mListener!=null){
                            mListener.onClick(aWallpaperEntity.getWALLPAPERIMG());
                        }
                    }else {
                        // The warning is attached to the activity ActivityManager reports as
                        // current, not to this sheet's own context.
                        SweetAlertDialog dialog=new SweetAlertDialog(ActivityManager.getInstance().currentActivity(),SweetAlertDialog.WARNING_TYPE);
                        dialog.showCancelButton(false);
                        dialog.setCancelClickListener(sweetAlertDialog -> dialog.dismiss());
                        dialog.setConfirmText("开通VIP");
                        dialog.setTitleText("温馨提示");
                        dialog.setContentText("此壁纸需开通VIP！");
                        // Confirming closes the warning and opens the VIP center for the current
                        // user's ID; the sheet itself stays open.
                        dialog.setConfirmClickListener(sweetAlertDialog -> {
                            dialog.dismiss();
                            VipCenterActivity.launch(ActivityManager.getInstance().currentActivity(),
                                    UserManager.getManager().getUser().getUSERID());
                        });
                        dialog.setCancelText("我再想想");
                        dialog.setCancelClickListener(sweetAlertDialog -> dialog.dismiss());
                        dialog.show();
                    }
                }else {
                    if(mListener!=null){
                        mListener.onClick(aWallpaperEntity.getWALLPAPERIMG());
                    }
                }
            }
        });
        recyclerView.setAdapter(aSelectTopicAdapter);
        // Snaps scrolling so one wallpaper card settles in place at a time.
        CardSnapHelper cardSnapHelper = new CardSnapHelper();
        cardSnapHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onStart() {
        super.onStart();
        loadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.book_let_dialog_layout;
    }

    private void loadData(){
        LoverLoad<WallpaperDiaryEntity> loverLoad = new LoverLoad<>();
        loverLoad.setInterface("/souvenir/gainWallpaperList")
                .setListener(WallpaperDiaryEntity.class, new LoverLoad.IListener<WallpaperDiaryEntity>() {
                    @Override
                    public void onCallBack(XModel<WallpaperDiaryEntity> aT) {
                        // A failed request is ignored silently, so the list keeps whatever it
                        // showed before.
                        if(aT.isSuccess()){
                            aSelectTopicAdapter.setNewData(aT.getData().getALL_WALLPAPER());
                        }
                    }
                }).get(true);
    }

    /**
     * Host callback; the parameter is the wallpaper image string despite its name.
     */
    public interface IListener {
        void onClick(String aWallpaperEntity);
    }
}
