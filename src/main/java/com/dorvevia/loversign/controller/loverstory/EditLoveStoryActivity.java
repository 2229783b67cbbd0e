/*
 * Adds one chapter to an existing love story. The story id arrives as an intent extra from launch,
 * and the send button posts it together with the trimmed text. The server's message is shown
 * either way. On success, event 209 tells listeners such as the reader screen to reload, and this
 * screen closes.
 */
package com.dorvevia.loversign.controller.loverstory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
 * Writes the next chapter of a love story; the lists reload (event 209) once it is added.
 */
@LayoutMapping(mapping = R.layout.activity_edit_love_story, statusBarColor = R.color.white, autoFullScreen = true)
public class EditLoveStoryActivity extends BaseActivity {
    /**
     * Intent extra key under which launch stores the story id; onCreate reads it back when
     * sending.
     */
    private static final String KEY = "com.dorvevia.loversign.controller.loverstory.EditLoveStoryActivity.KEY";

    public static void launch(Context aContext, String aStoryId) {
        // Callers must pass the id of the story to continue, because it travels only in this
        // intent.
        aContext.startActivity(new Intent(aContext, EditLoveStoryActivity.class).putExtra(KEY, aStoryId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar((Toolbar) findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar), "续写故事");
        EditText content = findViewById(R.id.contentEditText);
        findViewById(R.id.sendTextView).setOnClickListener(v -> {
            String text = content.getText().toString().trim();
            // Blank or whitespace-only text is refused before any request is made.
            if (TextUtils.isEmpty(text)) {
                XToast.show("请输入故事内容");
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("LOVER_STORY_ID", getIntent().getStringExtra(KEY));
            params.put("CONTENT", text);
            new LoverLoad<Object>().setInterface("/lverstory/addLoveStoryContent").setListener(model -> {
                XToast.show(model.getDesc());
                // A failed add keeps the screen and the typed text, so the user can send again.
                if (model.isSuccess()) {
                    EventManager.post(209);
                    finish();
                }
            }).post(params, true);
        });
    }
}
