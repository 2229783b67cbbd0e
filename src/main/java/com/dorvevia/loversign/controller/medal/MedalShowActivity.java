/*
 * Shows a single medal passed in serialized form through the "MEDAL" extra: onCreate reads it back
 * and fills the title and picture.
 */
package com.dorvevia.loversign.controller.medal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.service.entity.UserInfoEntity;

/**
 * Shows one medal: its picture and title.
 */
@LayoutMapping(mapping = R.layout.activity_medal_show, autoFullScreen = true, statusBarColor = R.color.white)
public class MedalShowActivity extends BaseActivity {
    public static void launch(Context aContext, UserInfoEntity.MedalInfoEntity aMedal) {
        // The medal is passed whole as a Serializable extra, so its type has to stay Serializable
        // for this call to work.
        aContext.startActivity(new Intent(aContext, MedalShowActivity.class).putExtra("MEDAL", aMedal));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar(findViewById(R.id.toolbar), "勋章");
        UserInfoEntity.MedalInfoEntity medal = (UserInfoEntity.MedalInfoEntity) getIntent().getSerializableExtra("MEDAL");
        // Without a medal extra the page stays with only its toolbar titled 勋章.
        if (medal == null) return;
        ((TextView) findViewById(R.id.title)).setText(medal.getTITLE());
        ImageLoad.load(this, medal.getGAINIMAGE(), findViewById(R.id.medalImageView));
    }
}
