package com.dorvevia.loversign.controller.setting;

import android.app.Activity;

import com.dorvevia.loversign.core.base.controller.activity.proxy.AbsProxy;

/**
 * The 设置页's proxy; the screen hands it no work of its own yet.
 */
public class SettingProxy extends AbsProxy {
    public SettingProxy(Activity aContext) {
        super(aContext);
    }
}
