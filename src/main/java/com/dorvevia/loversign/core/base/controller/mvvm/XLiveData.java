package com.dorvevia.loversign.core.base.controller.mvvm;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

/**
 * A view model's data for its screen.
 */
public class XLiveData<T> extends MutableLiveData<T> {

    /**
     * Observes while aOwner lives, skipping empty (null) values.
     */
    public void observeSafe(LifecycleOwner aOwner, XObserver<T> aObserver) {
        observe(aOwner, value -> {
            if (value != null) aObserver.onChanged(value);
        });
    }
}
