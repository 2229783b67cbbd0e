/*
 * Adds a password check to the phone-number checks inherited from LoginProxy. checkPassword shows
 * a warning and returns false when the password is empty or shorter than MIN_PASSWORD_LENGTH, and
 * returns true otherwise.
 */
package com.dorvevia.loversign.controller.register;

import android.app.Activity;
import android.text.TextUtils;

import com.dorvevia.loversign.controller.login.LoginProxy;
import com.dorvevia.loversign.core.view.snackbar.XToast;

/**
 * Registration's checks: the phone number as at login, and the password.
 */
public class RegisterProxy extends LoginProxy {
    public static final int MIN_PASSWORD_LENGTH = 6;

    public RegisterProxy(Activity aContext) {
        super(aContext);
    }

    public boolean checkPassword(String aPassword) {
        if (TextUtils.isEmpty(aPassword)) {
            XToast.warning("密码不能为空");
            return false;
        }
        // The length is counted in chars, so a five-character password fails and a six-character
        // one passes.
        if (aPassword.length() < MIN_PASSWORD_LENGTH) {
            XToast.warning("密码不能少于" + MIN_PASSWORD_LENGTH + "位");
            return false;
        }
        return true;
    }
}
