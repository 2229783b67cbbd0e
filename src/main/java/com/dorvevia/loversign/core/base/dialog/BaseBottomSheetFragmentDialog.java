package com.dorvevia.loversign.core.base.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import com.dorvevia.loversign.core.config.tencentcos.TencentCosManager;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * A sheet that slides up from the bottom: its layout (getLayoutId) is set up by initView; it hears
 * EventManager's events while it lives.
 */
public abstract class BaseBottomSheetFragmentDialog extends BottomSheetDialogFragment {

    public abstract int getLayoutId();

    public abstract void initView(View view, Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventManager.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view, savedInstanceState);
    }

    /**
     * Uploads pictures; their URLs come to aCallBack.
     */
    protected void postImages(List<String> aPaths, TencentCosManager.IOnCallBack aCallBack) {
        TencentCosManager.getInstance(getContext()).upload(aPaths, aCallBack);
    }

    @Override
    public void onDestroy() {
        EventManager.unRegister(this);
        super.onDestroy();
    }
}
