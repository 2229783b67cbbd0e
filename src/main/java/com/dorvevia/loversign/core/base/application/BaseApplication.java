package com.dorvevia.loversign.core.base.application;

import android.app.Application;

/**
 * Base of the app's Application; XApplication does the start-up work.
 */
public abstract class BaseApplication extends Application {
}
