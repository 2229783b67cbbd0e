package com.dorvevia.loversign.controller.medal;

import android.content.Context;
import android.content.Intent;

import com.dorvevia.loversign.service.entity.UserInfoEntity;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;

/**
 * Shows one medal. Not yet complete: its screen belongs to a later area.
 */
public class MedalShowActivity extends BaseActivity {
    public static void launch(Context aContext, UserInfoEntity.MedalInfoEntity aMedal) {
        aContext.startActivity(new Intent(aContext, MedalShowActivity.class).putExtra("MEDAL", aMedal));
    }
}
