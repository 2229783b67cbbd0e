package com.dorvevia.loversign.controller.userinfo;

import android.view.View;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.config.crash.XLog;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;

/**
 * Follow-success callback that works on the activity's package-visible fields. It expects
 * mUserInfoEntityCache to be loaded before it runs.
 */
class FocusSuccessListener implements LoverLoad.IListener<Object> {

    private final UserInfoActivity activity;

    FocusSuccessListener(UserInfoActivity anUserInfoActivity) {
        activity = anUserInfoActivity;
    }

    @Override
    public void onCallBack(XModel<Object> aT) {
        if (aT.isSuccess()) {
            // Mirrors the follow branch in UserInfoActivity: set the flag, swap the icon, show
            // mail, rebuild the menu.
            activity.mUserInfoEntityCache.setISFOCUS("Y");
            activity.focusImageView.setImageResource(R.drawable.profile_following);
            activity.writePostsOffice.setVisibility(View.VISIBLE);
            activity.invalidateOptionsMenu();
            try {
                // A non-numeric fan count is logged and the displayed count is left unchanged.
                int focusNum = Integer.parseInt(activity.mUserInfoEntityCache.getFANSNUMBER());
                activity.mUserInfoEntityCache.setFANSNUMBER(String.valueOf(focusNum + 1));
                activity.fansTextView.setText(activity.mUserInfoEntityCache.getFANSNUMBER());
            } catch (Exception e) {
                try {
                    XLog.e(e);
                } catch (Exception e1) {
                    XLog.e(e1);
                }
            }
        } else {
            XToast.confusing(aT.getDesc());
        }
    }
}
