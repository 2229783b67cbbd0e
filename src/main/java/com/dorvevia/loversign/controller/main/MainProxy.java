package com.dorvevia.loversign.controller.main;

import android.app.Activity;

import com.dorvevia.loversign.core.base.controller.activity.proxy.AbsProxy;

/**
 * The couple's home's proxy, handed to its "me" tab.
 */
public class MainProxy extends AbsProxy {
    public MainProxy(Activity aContext) {
        super(aContext);
    }
}
