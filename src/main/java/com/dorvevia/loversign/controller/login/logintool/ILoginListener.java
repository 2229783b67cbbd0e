package com.dorvevia.loversign.controller.login.logintool;

/**
 * The result of a QQ sign-in: the account's openid and profile, or why it failed.
 */
public interface ILoginListener {
    void loginSuccess(String oppoid, String nickname, String imgUrl, String gender);

    void loginError(String message);
}
