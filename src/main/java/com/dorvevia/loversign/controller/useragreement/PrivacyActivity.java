/*
 * Shows the privacy policy by giving WebActivity a fixed address instead of one read from the
 * intent.
 */
package com.dorvevia.loversign.controller.useragreement;

import com.dorvevia.loversign.controller.web.WebActivity;

/**
 * The privacy policy (隐私协议).
 */
public class PrivacyActivity extends WebActivity {
    @Override
    protected String getUrl() {
        return "https://static.example/cat/src/privacy.html";
    }
}
