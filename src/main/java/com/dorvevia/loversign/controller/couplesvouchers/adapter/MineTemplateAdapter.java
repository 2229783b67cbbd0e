/*
 * Lists the user's own voucher templates. Item type 0 is a create tile that opens
 * CreateTemplateActivity, and item type 1 is a template row. A row shows the image, title, usage
 * text, author and a public/private marker taken from IS_PUBLIC, and a tap opens
 * ShowTemplateActivity. The permission area opens AlertPermissionsTemplateDialog, whose callback
 * string repaints the marker. The exception is a user with no bound phone and a template marked
 * "N": they get a warning dialog that leads to BindPhoneActivity instead.
 */
package com.dorvevia.loversign.controller.couplesvouchers.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.couplesvouchers.CreateTemplateActivity;
import com.dorvevia.loversign.controller.couplesvouchers.ShowTemplateActivity;
import com.dorvevia.loversign.controller.couplesvouchers.dialog.AlertPermissionsTemplateDialog;
import com.dorvevia.loversign.controller.usersetting.BindPhoneActivity;
import com.dorvevia.loversign.core.base.adapter.XListener;
import com.dorvevia.loversign.core.base.adapter.XMultiAdapter;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.manager.activity.ActivityManager;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.service.entity.LoverTemplateEntity;

public class MineTemplateAdapter extends XMultiAdapter<LoverTemplateEntity> {
    public MineTemplateAdapter() {
        // Each type gets its own layout. Type 0 carries no bound data beyond its click handler.
        addItemType(0, R.layout.mine_template_adapter_item_layout);
        addItemType(1, R.layout.mine_template_adapter_item_layout2);
    }

    @Override
    protected void convert(BaseViewHolder helper, LoverTemplateEntity item) {
        if (item.getItemType() == 0){
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, CreateTemplateActivity.class));
                }
            });
        }else if (item.getItemType() == 1){

            ImageView imageView = helper.getView(R.id.imageView);
            ImageLoad.loadImageForRounded(mContext, item.getTEMPLATE_IMAGE_URL(),imageView,8);


            TextView titleExTextView = helper.getView(R.id.title);
            titleExTextView.setText(item.getTITLE());
            Utils.typefaceStroke(titleExTextView);
            TextView descTextView = helper.getView(R.id.descTextView);
            descTextView.setText(item.getUSE_INFO());

            ImageView userImageView = helper.getView(R.id.userImageView);
            ImageLoad.loadUserRoundImage(mContext, item.getIMAGEPATH(),userImageView);
            TextView nicknameTextView = helper.getView(R.id.nickname);
            nicknameTextView.setText(""+item.getNICKNAME());

            ImageView tagImageView = helper.getView(R.id.tagImageView);
            TextView permissionTextView = helper.getView(R.id.permissionTextView);
            // Only the exact value "Y" counts as public, so "N", null or any other value is shown
            // as private.
            if ("Y".equals(item.getIS_PUBLIC())){
                tagImageView.setImageResource(R.drawable.jiesuo);
                permissionTextView.setText("公开");
            }else {
                tagImageView.setImageResource(R.drawable.haoyou);
                permissionTextView.setText("私密");
            }
            LinearLayout permissionLinearLayout = helper.getView(R.id.permissionLinearLayout);
            permissionLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // making a private template public requires a bound phone number
                    if (AppSetting.isBindPhoone() || !"N".equals(item.getIS_PUBLIC())){
                        // The dialog is reached when a phone is bound or IS_PUBLIC is anything but
                        // "N". For example, an unbound user with IS_PUBLIC "Y" gets the dialog,
                        // while IS_PUBLIC "N" falls through to the warning below.
                        AlertPermissionsTemplateDialog permissionsLoverStoryDialog = new AlertPermissionsTemplateDialog();
                        permissionsLoverStoryDialog.setData(item);
                        permissionsLoverStoryDialog.setXListener(new XListener<String>() {
                            @Override
                            public void onClick(String s) {
                                // The dialog hands back the chosen value. This listener repaints
                                // only the icon and label, using the same "Y" test as the initial
                                // binding.
                                if ("Y".equals(s)){
                                    tagImageView.setImageResource(R.drawable.jiesuo);
                                    permissionTextView.setText("公开");
                                }else {
                                    tagImageView.setImageResource(R.drawable.haoyou);
                                    permissionTextView.setText("私密");

                                }
                            }
                        });
                        // The dialog is shown on the fragment manager of whichever activity
                        // ActivityManager reports as current, not one taken from mContext.
                        permissionsLoverStoryDialog.show(ActivityManager.getInstance().currentActivity().getXSupportFragmentManager(),"AlertPermissionsLoverStoryDialog");
                        // Returning here stops the phone-binding warning from also appearing.
                        return;
                    }
                    // Reached only with no bound phone and IS_PUBLIC "N". Confirming dismisses the
                    // dialog and opens phone binding, while cancelling only dismisses it.
                    SweetAlertDialog alertDialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
                    alertDialog.setCancelText("取消");
                    alertDialog.setCancelClickListener(sweetAlertDialog -> {
                        sweetAlertDialog.dismiss();
                    });
                    alertDialog.setConfirmText("绑定手机号");
                    alertDialog.setTitleText("温馨提示");
                    alertDialog.setContentText("在发布公开内容之前，请先完成手机号绑定。");
                    alertDialog.setConfirmClickListener(sweetAlertDialog -> {
                        sweetAlertDialog.dismiss();
                        BindPhoneActivity.launchBind(mContext);
                    });
                    alertDialog.show();
                }
            });
            // The permission area is made visible on every type 1 bind.
            permissionLinearLayout.setVisibility(View.VISIBLE);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap elsewhere on the row opens the template detail by its ID.
                    ShowTemplateActivity.launch(mContext,item.getID());
                }
            });
        }
    }
}
