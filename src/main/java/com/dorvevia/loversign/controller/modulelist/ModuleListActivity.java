/*
 * Shows the list of desktop widgets, with the toolbar titled "桌面小组件" ("desktop widgets"). Each of
 * the four rows opens a bottom-sheet ModuleListDialog filled with that widget's title, description
 * and preview image. The annotations name the layout, with automatic full screen, and a footprint
 * string resource for BaseActivity to use. After the click listeners are set, the fragment manager
 * and the same page name are passed to UserSurveyDialog.UserSurveyManager.proxy.
 */
package com.dorvevia.loversign.controller.modulelist;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.main.dialog.UserSurveyDialog;
import com.dorvevia.loversign.controller.modulelist.dialog.ModuleListDialog;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.footprintmapping.FootprintMapping;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;

@FootprintMapping(mapping = R.string.module_list_activity_string)
@LayoutMapping(mapping = R.layout.activity_module_list, autoFullScreen = true)
public class ModuleListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();
        Toolbar toolbar = findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar);
        initToolbar(toolbar, "桌面小组件");

        findViewById(R.id.littleLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click makes a fresh dialog. The setters run before show because
                // ModuleListDialog copies these values into its views only when its view is built.
                ModuleListDialog dialog = new ModuleListDialog();
                dialog.setTitle("小侦探");
                dialog.setDesc("实时推送另一半的登录与操作");
                dialog.setImageRes(R.drawable.widget_littledetective_icon);
                // All four rows show their dialogs under this one tag, so the tag does not tell
                // them apart in the fragment manager.
                dialog.show(getXSupportFragmentManager(), "ModuleListDialog");
            }
        });
        findViewById(R.id.desctopLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModuleListDialog dialog = new ModuleListDialog();
                dialog.setTitle("桌面传图");
                dialog.setDesc("随时随地接收Ta传送给你的惊喜照片");
                dialog.setImageRes(R.drawable.desc_top_icon_image2);
                dialog.show(getXSupportFragmentManager(), "ModuleListDialog");
            }
        });

        findViewById(R.id.locationLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModuleListDialog dialog = new ModuleListDialog();
                dialog.setTitle("恋人位置");
                dialog.setDesc("实时查看另一半的位置定位");
                dialog.setImageRes(R.drawable.widget_location_icon);
                dialog.show(getXSupportFragmentManager(), "ModuleListDialog");
            }
        });

        findViewById(R.id.memorialDayLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModuleListDialog dialog = new ModuleListDialog();
                dialog.setTitle("纪念日");
                dialog.setDesc("实时查看恋爱天数");
                dialog.setImageRes(R.drawable.widget_memorial_day_icon);
                dialog.show(getXSupportFragmentManager(), "ModuleListDialog");
            }
        });

        // Runs once per onCreate, after the row listeners are attached, with the same page name
        // used for the toolbar title.
        UserSurveyDialog.UserSurveyManager.proxy(getXSupportFragmentManager(), "桌面小组件");
    }

}
