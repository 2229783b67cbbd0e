package com.dorvevia.loversign.controller.main.fragment;

import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;

import java.util.HashMap;
import java.util.Map;

class WeFragment$37 implements View.OnClickListener {
    final WeFragment fragment;

    WeFragment$37(final WeFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        if (Utils.dateDiff(fragment.mAppInfoEntity.getMINE_SLEEP_INFO().getUPDATETIME(), Utils.date2Str()) < 1800000L) {
            final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(fragment.getContext(), 3);
            sweetAlertDialog.setCancelText("不录入");
            sweetAlertDialog.setCancelClickListener(clicked -> {
                clicked.dismiss();
                Map<String, String> map = new HashMap<>();
                map.put("IS_SLEEP", "N");
                map.put("IS_DELETE", "Y");
                new LoverLoad<>().setInterface("/sign/changeSleepInfo").setListener(new WeFragment$37$1(this)).get(map, true);
            });
            sweetAlertDialog.setConfirmText("录入");
            sweetAlertDialog.setTitleText("温馨提示");
            sweetAlertDialog.setContentText("小签提醒您，本此睡眠时间不足30分钟，是否录入本此睡眠记录？");
            sweetAlertDialog.setConfirmClickListener(clicked -> {
                clicked.dismiss();
                Map<String, String> map = new HashMap<>();
                map.put("IS_SLEEP", "N");
                map.put("IS_DELETE", "N");
                new LoverLoad<>().setInterface("/sign/changeSleepInfo").setListener(new WeFragment$37$2(this)).get(map, true);
            });
            sweetAlertDialog.show();
        } else {
            final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(fragment.getContext(), 3);
            sweetAlertDialog.setCancelText("取消");
            sweetAlertDialog.setCancelClickListener(clicked -> clicked.dismiss());
            sweetAlertDialog.setConfirmText("是的，我醒啦");
            sweetAlertDialog.setTitleText("温馨提示");
            sweetAlertDialog.setContentText("是否为您变更睡眠状态为：清醒中？");
            sweetAlertDialog.setConfirmClickListener(clicked -> {
                clicked.dismiss();
                fragment.noReadPostsLinearLayout5.setVisibility(View.GONE);
                Map<String, String> map = new HashMap<>();
                map.put("IS_SLEEP", "N");
                new LoverLoad<>().setInterface("/sign/changeSleepInfo").setListener(new WeFragment$37$3(this)).get(map, true);
            });
            sweetAlertDialog.show();
        }
    }
}
