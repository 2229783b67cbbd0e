package com.dorvevia.loversign.core.base.controller.mvvm;

import androidx.lifecycle.ViewModel;

/**
 * Base of the screens' view models; a screen without one of its own names this class.
 */
public class XViewModel extends ViewModel {
}
