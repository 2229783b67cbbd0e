package com.dorvevia.loversign.controller.usersetting;

import android.app.Activity;

import com.dorvevia.loversign.core.base.controller.activity.proxy.AbsProxy;

/**
 * The 账号管理页's proxy; the screen hands it no work of its own yet.
 */
public class UserSettingProxy extends AbsProxy {
    public UserSettingProxy(Activity aContext) {
        super(aContext);
    }
}
