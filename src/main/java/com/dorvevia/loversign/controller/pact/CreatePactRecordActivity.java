/*
 * Records a breach of the treaty clause whose id arrives through launch. The toolbar's sure item
 * builds the request from the checked radio button and the trimmed note, posts it to
 * /match/saveDefaultRecord, and on success posts the two reload events before closing; the
 * server's message shows either way.
 */
package com.dorvevia.loversign.controller.pact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;

import java.util.HashMap;
import java.util.Map;

/**
 * Records a breach of a treaty clause: who broke it (the user, the partner, or both: "0") and a
 * note. The records list reloads on event 148, the treaty (its counts) on 147.
 */
@LayoutMapping(mapping = R.layout.activity_create_pact_record, autoFullScreen = true, statusBarColor = R.color.white)
public class CreatePactRecordActivity extends BaseActivity {
    /**
     * The class's full name serves as the extra key for the clause id.
     */
    private static final String KEY = "com.dorvevia.loversign.controller.pact.CreatePactRecordActivity";

    public static void launch(Context aContext, String ID) {
        Intent intent = new Intent(aContext, CreatePactRecordActivity.class);
        intent.putExtra(KEY, ID);
        aContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordFootprint("进入记录违约页面");
        Toolbar toolbar = findViewById(R.id.toolbar);
        initToolbar(toolbar);
        RadioGroup radioGroup = findViewById(R.id.radioGroup);
        EditText editText = findViewById(R.id.editText);
        toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.sure) {
                String violation;
                // The partner's id comes from the app info kept in AppSetting, the user's own from
                // UserManager.
                if (radioGroup.getCheckedRadioButtonId() == R.id.taRadioButton) {
                    violation = AppSetting.extractAppInfo().getTAINFO().getUSERID();
                } else if (radioGroup.getCheckedRadioButtonId() == R.id.bothRadioButton) {
                    violation = "0";
                } else {
                    violation = UserManager.getManager().getUser().getUSERID();
                }
                Map<String, String> map = new HashMap<>();
                map.put("ID", getIntent().getStringExtra(KEY));
                map.put("VIOLATION_USERID", violation);
                // The note is trimmed but may be empty; it is sent as is.
                map.put("CONTENT", editText.getText().toString().trim());
                new LoverLoad<Object>().setInterface("/match/saveDefaultRecord").setListener(result -> {
                    if (result.isSuccess()) {
                        // Both events go out before finish, so the lists reload while this screen
                        // closes.
                        EventManager.post(148);
                        EventManager.post(147);
                        finish();
                    }
                    result.showDesc();
                }).post(map, true);
            }
            // Returning false leaves the menu click unconsumed for any further handling.
            return false;
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Adds the sure item the toolbar listener reacts to; returning true lets the menu show.
        getMenuInflater().inflate(R.menu.write_pact_menu, menu);
        return true;
    }
}
