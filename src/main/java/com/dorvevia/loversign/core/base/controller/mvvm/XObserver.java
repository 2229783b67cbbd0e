package com.dorvevia.loversign.core.base.controller.mvvm;

import androidx.lifecycle.Observer;

/**
 * Hears the values of an XLiveData.
 */
public interface XObserver<T> extends Observer<T> {
}
