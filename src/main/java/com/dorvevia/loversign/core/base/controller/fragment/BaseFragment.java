package com.dorvevia.loversign.core.base.controller.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.dorvevia.loversign.core.base.controller.mvvm.XViewModel;
import com.dorvevia.loversign.core.manager.event.EventManager;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A tab or page: its layout (getLayoutId) is set up by init; it hears EventManager's events while
 * it lives, and its view model (the class's type argument) comes from getVM.
 */
public abstract class BaseFragment<VM extends XViewModel> extends XBaseFragment {
    private VM mViewModel;

    protected abstract int getLayoutId();

    protected abstract void init(View layoutView, Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventManager.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(getLayoutId(), container, false);
        init(mView, savedInstanceState);
        return mView;
    }

    @SuppressWarnings("unchecked")
    protected VM getVM() {
        if (mViewModel == null) mViewModel = new ViewModelProvider(this).get((Class<VM>) viewModelClass(getClass()));
        return mViewModel;
    }

    /**
     * The type argument given for VM by the first generic superclass, XViewModel when there is none.
     */
    public static Class<?> viewModelClass(Class<?> aClass) {
        for (Class<?> c = aClass; c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type argument : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (argument instanceof Class && XViewModel.class.isAssignableFrom((Class<?>) argument)) return (Class<?>) argument;
                }
            }
        }
        return XViewModel.class;
    }

    @Override
    public void onDestroy() {
        EventManager.unRegister(this);
        super.onDestroy();
    }
}
