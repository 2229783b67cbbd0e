package com.dorvevia.loversign.core.base.controller.activity;

import android.os.Bundle;

import com.dorvevia.loversign.core.base.controller.activity.proxy.AbsProxy;
import com.dorvevia.loversign.core.base.controller.mvvm.XViewModel;

/**
 * A screen whose requests and checks live in a proxy (see {@link AbsProxy}), made by bindProxy.
 */
public abstract class ProxyActivity<P extends AbsProxy, VM extends XViewModel> extends BaseActivity<VM> {
    protected P proxy;

    protected abstract P bindProxy();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        proxy = bindProxy();
        super.onCreate(savedInstanceState);
    }
}
