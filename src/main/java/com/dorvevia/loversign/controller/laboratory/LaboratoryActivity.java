/*
 * Sets up a menu screen whose tiles each open another screen. After the base setup it reserves top
 * space, initializes the toolbar and applies Utils.typefaceStroke to five title views, then wires
 * click listeners onto the tile views. The scrawl tile starts its activity directly. The website
 * and photo tiles pass their target class to LaunchManager.filterLogin and
 * LaunchManager.filterLover instead, so whether and how those screens open is decided there.
 */
package com.dorvevia.loversign.controller.laboratory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.action.ActionActivity;
import com.dorvevia.loversign.controller.scrawl.ScrawlActivity;
import com.dorvevia.loversign.controller.website.LoverWebsiteActivity;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.filter.LaunchManager;
import com.dorvevia.loversign.core.manager.mapping.footprintmapping.FootprintMapping;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.utils.tool.Utils;

@FootprintMapping(mapping = R.string.laboratory_activity_string)
@LayoutMapping(mapping = R.layout.activity_laboratory, autoFullScreen = false)
public class LaboratoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The findViewById calls below need the content view, which this class never sets itself,
        // so super.onCreate must run before any of them.
        super.onCreate(savedInstanceState);
        totalState();
        topReservedSpace(findViewById(R.id.topview));
        Toolbar toolbar = findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar);
        initToolbar(toolbar);
        Utils.typefaceStroke((TextView) findViewById(R.id.title));
        Utils.typefaceStroke((TextView) findViewById(mrpig.qinglvqian.catandroid.R.id.title1));
        Utils.typefaceStroke((TextView) findViewById(R.id.title2));
        Utils.typefaceStroke((TextView) findViewById(R.id.title3));
        Utils.typefaceStroke((TextView) findViewById(R.id.title4));

        findViewById(R.id.shadowView1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tile starts its target with a plain explicit Intent, unlike the other
                // tiles, so no LaunchManager call sits in front of it.
                startActivity(new Intent(LaboratoryActivity.this, ScrawlActivity.class));
            }
        });
        findViewById(R.id.shadowView2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LaunchManager.filterLogin(LaboratoryActivity.this, LoverWebsiteActivity.class);
            }
        });
        findViewById(R.id.shadowView4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        findViewById(R.id.photoshadowView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LaunchManager.filterLover(LaboratoryActivity.this, ActionActivity.class);
            }
        });
    }
}
