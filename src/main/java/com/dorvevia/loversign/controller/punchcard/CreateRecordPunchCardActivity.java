/*
 * When the toolbar's sure item is tapped, the trimmed text of the one EditText is posted to
 * /config/savePunchCardRecordContent together with the record id from the launching intent. On
 * success it posts event 46 and closes the screen; the server's description is shown either way.
 * The sure item exists only because onCreateOptionsMenu inflates card_punch_menu, which the
 * listener set in onCreate relies on.
 */
package com.dorvevia.loversign.controller.punchcard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes the log of a check-in (extra "ID": the check-in's record id), shown with it in the
 * records; event 46 tells the punch-card screens.
 */
@LayoutMapping(mapping = R.layout.activity_create_record_punch_card, autoFullScreen = true, statusBarColor = R.color.white)
public class CreateRecordPunchCardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordFootprint("进入打卡日志页面");
        Toolbar toolbar = findViewById(R.id.toolbar);
        initToolbar(toolbar);
        EditText editText = findViewById(R.id.editText);
        toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.sure) {
                // The trimmed text is checked, so a log of only spaces is refused; returning true
                // marks the tap as handled and nothing is sent.
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    XToast.warning("日志内容不能为空");
                    return true;
                }
                Map<String, String> map = new HashMap<>();
                // The id is read from the intent's ID extra at tap time; with no such extra the
                // value put is null.
                map.put("PUNCH_RECORD_ID", getIntent().getStringExtra("ID"));
                map.put("CONTENT", editText.getText().toString().trim());
                new LoverLoad<Object>().setInterface("/config/savePunchCardRecordContent").setListener(result -> {
                    if (result.isSuccess()) {
                        EventManager.post(46);
                        // showDesc still runs after finish, so the result message appears whether
                        // or not the save worked.
                        finish();
                    }
                    result.showDesc();
                }).post(map, true);
            }
            // Taps on the sure item also end here with false, after the request has been started.
            return false;
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.card_punch_menu, menu);
        return true;
    }
}
