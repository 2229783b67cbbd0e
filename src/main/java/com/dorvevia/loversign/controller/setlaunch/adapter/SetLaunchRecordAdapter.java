/*
 * Binds launch-image setting records into list rows and lets each row be deleted on the server.
 * Each bind wires a delete button that asks for confirmation, calls
 * /config/deleteLaunchImageRecordById with the record ID, and removes the row from the adapter's
 * data only after success. It also fills two avatars by comparing the signed-in user's USERID with
 * the record's user IDs. It then loads the launch image, which opens a full view when tapped, and
 * shows the formatted creation time.
 */
package com.dorvevia.loversign.controller.setlaunch.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.showimage.ShowImageView;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.SetLaunchRecordModel;

import java.util.HashMap;
import java.util.Map;

public class SetLaunchRecordAdapter extends XSingleAdapter<SetLaunchRecordModel.SetLaunchRecordEntity> {

    public SetLaunchRecordAdapter() {
        super(R.layout.set_launch_record_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, SetLaunchRecordModel.SetLaunchRecordEntity item) {
        // Listeners are set on every bind, so on a recycled row they replace the previous ones and
        // capture this row's item.
        TextView  textView=helper.getView(R.id.delete);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion takes two steps: the dialog's cancel button only dismisses it, and only
                // the confirm button sends the request.
                SweetAlertDialog alertDialog=new SweetAlertDialog(mContext,SweetAlertDialog.WARNING_TYPE);
                alertDialog.setCancelText("取消");
                alertDialog.setCancelClickListener(sweetAlertDialog -> {
                    sweetAlertDialog.dismiss();
                });
                alertDialog.setConfirmText("删除");
                alertDialog.setTitleText("温馨提示");
                alertDialog.setContentText("删除后无法恢复，是否继续删除？");
                alertDialog.setConfirmClickListener(sweetAlertDialog -> {
                    sweetAlertDialog.dismiss();
                    Map<String,String> map=new HashMap<>();
                    map.put("ID",String.valueOf(item.getID()));
                    // The data returned by the delete call is not used; the callback looks only at
                    // whether it succeeded.
                    new LoverLoad<>()
                            .setInterface("/config/deleteLaunchImageRecordById")
                            .setListener(new LoverLoad.IListener<Object>() {
                                @Override
                                public void onCallBack(XModel<Object> result) {
                                    if (result.isSuccess()){
                                        // The row is removed only on success. The item's current
                                        // index in the data is used rather than the bind-time one,
                                        // because earlier removals may have shifted rows.
                                        int index = getData().indexOf(item);
                                        if (index >= 0) {
                                            remove(index);
                                        }
                                    }
                                    // The server's description is shown after both success and
                                    // failure.
                                    result.showDesc();
                                }
                            }).get(map,true);
                });
                alertDialog.show();
            }
        });
        LinearLayout mineLinearLayout=helper.getView(R.id.mineLinearLayOut);
        ImageView mineImageView=helper.getView(R.id.mineImageView);
        TextView mineTextView=helper.getView(R.id.mineTextView);
        ImageView mineLaunchImageView=helper.getView(R.id.mineLaunchImageView);
        ImageView taImageView=helper.getView(R.id.ta_ImageView);
        // The left avatar shows the signed-in user's image when the record's BE_ALERT_USERID is
        // theirs. Otherwise it uses the TAINFO image from the stored app info, and it loads
        // nothing if that info or its TAINFO is missing.
        if(UserManager.getManager().getUser().getUSERID().equals(item.getBE_ALERT_USERID())){
           ImageLoad.loadUserRoundImage(mContext,UserManager.getManager().getUser().getIMAGEPATH(),mineImageView);
        }else {
            if (AppSetting.extractAppInfo()!=null&&AppSetting.extractAppInfo().getTAINFO()!=null){
                ImageLoad.loadUserRoundImage(mContext, AppSetting.extractAppInfo().getTAINFO().getIMAGEPATH(), mineImageView);
            }
        }
        // The right avatar follows the same rule with the record's USERID. Example: if USERID is
        // the signed-in user's and BE_ALERT_USERID is not, the left avatar gets the TAINFO image
        // and the right one gets the user's own.
        if(UserManager.getManager().getUser().getUSERID().equals(item.getUSERID())){
            ImageLoad.loadUserRoundImage(mContext,UserManager.getManager().getUser().getIMAGEPATH(),taImageView);
        }else {
            if (AppSetting.extractAppInfo()!=null&&AppSetting.extractAppInfo().getTAINFO()!=null){
                ImageLoad.loadUserRoundImage(mContext, AppSetting.extractAppInfo().getTAINFO().getIMAGEPATH(), taImageView);
            }
        }

        // The launch image is drawn with corner radius 8, and tapping it passes the same view and
        // URL to ShowImageView.
        ImageLoad.loadImageForRoundedCorners(mContext,item.getLAUNCH_IMAGE_URL(),mineLaunchImageView,8);
        mineLaunchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowImageView.show(mineLaunchImageView,item.getLAUNCH_IMAGE_URL());
            }
        });
        mineTextView.setText(Utils.formatTime(item.getCREATETIME()));
    }
}
