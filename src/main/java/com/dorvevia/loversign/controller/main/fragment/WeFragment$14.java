package com.dorvevia.loversign.controller.main.fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dorvevia.loversign.controller.main.dialog.ChooseDialog;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;

import java.util.HashMap;

class WeFragment$14 implements ChooseDialog.IClick {
    final WeFragment fragment;

    WeFragment$14(final WeFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(String s) {
        if (s.equals("另一半同步我的壁纸")) {
            final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(fragment.getContext(), 3);
            sweetAlertDialog.setCancelText("取消");
            sweetAlertDialog.setCancelClickListener(SweetAlertDialog::dismiss);
            sweetAlertDialog.setConfirmText("同步");
            sweetAlertDialog.setTitleText("温馨提示");
            sweetAlertDialog.setContentText("同步后，另一半则直接使用你当前正在使用的壁纸，是否继续同步？");
            sweetAlertDialog.setConfirmClickListener(clicked -> {
                clicked.dismiss();
                HashMap<String, String> map = new HashMap<>();
                new LoverLoad<>().setInterface("/config/syncMeWallpaper").setListener(new WeFragment$14$1(this)).post(map, true);
            });
            sweetAlertDialog.show();
        } else if (s.equals("我同步另一半的壁纸")) {
            final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(fragment.getContext(), 3);
            sweetAlertDialog.setCancelText("取消");
            sweetAlertDialog.setCancelClickListener(SweetAlertDialog::dismiss);
            sweetAlertDialog.setConfirmText("同步");
            sweetAlertDialog.setTitleText("温馨提示");
            sweetAlertDialog.setContentText("同步后，你将直接使用另一半当前正在使用的壁纸，是否继续同步？");
            sweetAlertDialog.setConfirmClickListener(clicked -> {
                clicked.dismiss();
                HashMap<String, String> map = new HashMap<>();
                new LoverLoad<>().setInterface("/config/syncLoverWallpaper").setListener(new WeFragment$14$2(this)).post(map, true);
            });
            sweetAlertDialog.show();
        }
    }
}
