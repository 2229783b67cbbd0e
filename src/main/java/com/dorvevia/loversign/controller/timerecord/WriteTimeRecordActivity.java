/*
 * Reads an optional record from the intent, titles the toolbar for writing or editing to match,
 * and hosts a WriteTimeFragment that receives the same record. launch stores the record under KEY,
 * and onCreate reads it back as a Serializable extra, which is null for a new record.
 */
package com.dorvevia.loversign.controller.timerecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.service.entity.TimeRecordEntity;

/**
 * Writes a time record (a dated note of the couple's life), or edits the one handed in; the form
 * is WriteTimeFragment.
 */
@LayoutMapping(mapping = R.layout.activity_write_time_record, statusBarColor = R.color.white, autoFullScreen = true)
public class WriteTimeRecordActivity extends BaseActivity {
    /**
     * The extra key for the record, shared by launch and onCreate.
     */
    private static final String KEY = "com.dorvevia.loversign.controller.timerecord.WriteTimeRecordActivity.KEY";

    public static void launch(Context aContext, TimeRecordEntity aEntity) {
        aContext.startActivity(new Intent(aContext, WriteTimeRecordActivity.class).putExtra(KEY, aEntity));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TimeRecordEntity entity = (TimeRecordEntity) getIntent().getSerializableExtra(KEY);
        initToolbar((Toolbar) findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar), entity == null ? "写时光记录" : "编辑时光记录");
        // Runs only on first creation. After a recreation, the fragment manager restores the
        // earlier form, so adding another one would stack two forms.
        if (savedInstanceState == null) {
            WriteTimeFragment form = new WriteTimeFragment();
            form.setEntity(entity);
            // commitNow attaches the form at once, before onCreate returns.
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentLayout, form).commitNow();
        }
    }
}
