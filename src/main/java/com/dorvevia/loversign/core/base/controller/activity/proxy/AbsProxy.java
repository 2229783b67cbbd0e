package com.dorvevia.loversign.core.base.controller.activity.proxy;

import android.app.Activity;

/**
 * Work that a screen hands off (requests, input checks), kept apart from its views.
 */
public abstract class AbsProxy {
    protected Activity context;

    public AbsProxy(Activity aContext) {
        context = aContext;
    }

}
