/*
 * Reuses LoverCurrentQAFragment for one past question. launch stores the record id in the ID
 * extra, and onCreate gives it to the fragment before adding it, so the fragment requests that
 * record instead of the day's question.
 */
package com.dorvevia.loversign.controller.loverqa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.loverqa.fragment.LoverCurrentQAFragment;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;

/**
 * A past daily question with both answers and its comments.
 */
@LayoutMapping(mapping = R.layout.activity_write_time_record, statusBarColor = R.color.white, autoFullScreen = true)
public class LoverQAInfoActivity extends BaseActivity {

    public static void launch(Context aContext, String aId) {
        aContext.startActivity(new Intent(aContext, LoverQAInfoActivity.class).putExtra("ID", aId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar((Toolbar) findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar), "问答详情");
        if (savedInstanceState == null) {
            LoverCurrentQAFragment fragment = new LoverCurrentQAFragment();
            // setID must come before the fragment is added: commitNow runs the fragment's init at
            // once, and its first load reads the id then.
            fragment.setID(getIntent().getStringExtra("ID"));
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentLayout, fragment).commitNow();
        }
    }
}
