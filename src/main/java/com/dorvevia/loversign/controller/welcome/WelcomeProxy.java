package com.dorvevia.loversign.controller.welcome;

import android.app.Activity;

import com.dorvevia.loversign.core.base.controller.activity.proxy.AbsProxy;

/**
 * The 启动页's proxy; the screen hands it no work of its own yet.
 */
public class WelcomeProxy extends AbsProxy {
    public WelcomeProxy(Activity aContext) {
        super(aContext);
    }
}
