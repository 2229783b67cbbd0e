package com.dorvevia.loversign.core.config.appsetting;

/**
 * Marks the app's settings store (AppSetting, all static).
 */
public interface IAppSetting {
}
