package com.dorvevia.loversign.controller.main.fragment;

import com.dorvevia.loversign.controller.main.dialog.HeartbeatDialog;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;

class WeFragment$15 implements Runnable {
    final WeFragment fragment;

    WeFragment$15(final WeFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if (AppSetting.extractAppInfo() != null && AppSetting.extractAppInfo().getTAINFO() != null) {
            HeartbeatDialog.build(this.fragment.getActivity(), AppSetting.extractAppInfo()).show();
        }
    }
}
