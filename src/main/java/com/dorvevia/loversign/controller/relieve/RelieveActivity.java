/*
 * A tap on the sure view opens a warning dialog, and only its confirm button sends
 * /match/relieveLover. On success the locally held user is updated to match, with ISLOVERS set to
 * N and LOVERID cleared, and saved through UserManager.alert before the screen closes.
 */
package com.dorvevia.loversign.controller.relieve;

import android.os.Bundle;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.UserEntity;

/**
 * Ends the couple (解除关系) after a confirmation; both partners become single.
 */
@LayoutMapping(mapping = R.layout.activity_relieve, autoFullScreen = true, statusBarColor = R.color.white)
public class RelieveActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar(findViewById(R.id.toolbar), "解除关系");
        findViewById(R.id.sureTextView).setOnClickListener(v -> {
            SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            dialog.setTitleText("温馨提示");
            dialog.setContentText("解除后你们将不再是情侣，确定解除关系吗？");
            dialog.setCancelText("取消");
            dialog.setConfirmText("解除");
            dialog.setCancelClickListener(SweetAlertDialog::dismiss);
            dialog.setConfirmClickListener(d -> {
                d.dismiss();
                new LoverLoad<>().setInterface("/match/relieveLover").setListener(aT -> {
                    // The description is shown before the success check, so a failure still tells
                    // the user why.
                    aT.showDesc();
                    if (!aT.isSuccess()) return;
                    UserEntity user = UserManager.getManager().getUser();
                    // The local copy changes only after the server reports success, so a failed
                    // request leaves the stored user still paired.
                    user.setISLOVERS("N");
                    user.setLOVERID(null);
                    UserManager.getManager().alert(user);
                    finish();
                }).get(true);
            });
            dialog.show();
        });
    }
}
