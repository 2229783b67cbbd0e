package com.dorvevia.loversign.controller.website;

import com.dorvevia.loversign.controller.web.WebActivity;
import com.dorvevia.loversign.core.config.constant.ConfigConstant;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;

/**
 * The couple's website, a page the server makes for the user and the partner.
 */
public class LoverWebsiteActivity extends WebActivity {
    @Override
    protected String getUrl() {
        return ConfigConstant.getServerUrl() + "/web/website?USERID=" + UserManager.getManager().getUser().getUSERID();
    }
}
