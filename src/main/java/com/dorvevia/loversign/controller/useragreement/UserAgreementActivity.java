/*
 * Shows the user agreement by giving WebActivity a fixed address instead of one read from the
 * intent.
 */
package com.dorvevia.loversign.controller.useragreement;

import com.dorvevia.loversign.controller.web.WebActivity;

/**
 * The user agreement (用户协议).
 */
public class UserAgreementActivity extends WebActivity {
    @Override
    protected String getUrl() {
        return "https://static.example/cat/src/user_agreement.html";
    }
}
