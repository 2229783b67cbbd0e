/*
 * Shows the cub cat only from the cat info cached in AppSetting, with no request of its own, so it
 * reflects whatever the last cat load stored. Without a cached cat or a cub it shows 还没有小猫 and
 * stops there. Otherwise it fills the name and dependence labels and starts a CubCatSvgaManager on
 * the cub's view.
 */
package com.dorvevia.loversign.controller.catgame;

import android.os.Bundle;
import android.widget.TextView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.catgame.utils.CubCatSvgaManager;
import com.dorvevia.loversign.controller.catgame.view.CubCatSvgaImageView;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.service.entity.CatInfoModel;
import com.dorvevia.loversign.service.entity.CubCatInfoModel;

/**
 * The cub cat's home: the cub with its name and how much it depends on its parents.
 */
@LayoutMapping(mapping = R.layout.core_activity_cub_cat_home, statusBarColor = R.color.white)
public class CubCatHomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.backTextView).setOnClickListener(v -> finish());
        CatInfoModel cat = AppSetting.getCatInfo();
        // A missing cat and a cat without a cub both lead to the same empty state below.
        CubCatInfoModel cub = cat == null ? null : cat.getCUBCAT_INFO();
        if (cub == null) {
            ((TextView) findViewById(R.id.cubCatNicknameTextView)).setText("还没有小猫");
            return;
        }
        ((TextView) findViewById(R.id.cubCatNicknameTextView)).setText(cub.getCATCUB_NAME());
        ((TextView) findViewById(R.id.dependTextView)).setText("依赖值：" + cub.getDEPEND_VALUE() + "/" + cub.getLIMIT_DEPEND_VALUE());
        // Built once and never kept in a field: the cub is never drawn dead here, and IS_SLEEP "Y"
        // picks the sleeping animation over sitting.
        new CubCatSvgaManager("Y".equals(cub.getIS_SLEEP()) ? "svga/cat_sleep.svga" : "svga/cat_sit_still.svga",
                (CubCatSvgaImageView) findViewById(R.id.cubCatSvgaView), false, cub.getBELL_USE_STATE(), cub.getOUTFIT_IMAGE(),
                cub.getSKIN_TYPE(), cub.getSKIN_RES(), cub.proxyCleanType());
    }
}
