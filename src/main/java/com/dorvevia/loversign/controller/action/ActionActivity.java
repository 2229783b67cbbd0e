package com.dorvevia.loversign.controller.action;

import com.dorvevia.loversign.controller.web.WebActivity;
import com.dorvevia.loversign.core.config.constant.ConfigConstant;

/**
 * The app's activities for couples, a page from the server.
 */
public class ActionActivity extends WebActivity {
    @Override
    protected String getUrl() {
        return ConfigConstant.getServerUrl() + "/web/action";
    }
}
