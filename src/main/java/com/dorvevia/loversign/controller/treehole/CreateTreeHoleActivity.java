/*
 * Sends a non-empty, trimmed text to the tree-hole save endpoint and closes the screen once the
 * server accepts it; the server's message is shown either way.
 */
package com.dorvevia.loversign.controller.treehole;

import android.os.Bundle;
import android.widget.EditText;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes a tree-hole entry (a confession kept on the server, /treehole/saveTreeHole) and closes with
 * the server's answer.
 */
@LayoutMapping(mapping = R.layout.activity_create_tree_hole, autoFullScreen = true, statusBarColor = R.color.white)
public class CreateTreeHoleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar(findViewById(R.id.toolbar), "树洞");
        EditText editText = findViewById(R.id.editText);
        findViewById(R.id.sureTextView).setOnClickListener(v -> {
            // Trimming makes text of only spaces or line breaks count as empty, so it is stopped
            // here with a warning and no request is sent.
            String content = editText.getText().toString().trim();
            if (content.isEmpty()) {
                XToast.warning("内容不能为空");
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("CONTENT", content);
            // The server's description shows on success and on failure; on failure the screen
            // stays open with the text kept, so the user can send again.
            new LoverLoad<>().setInterface("/treehole/saveTreeHole").setListener(aT -> {
                aT.showDesc();
                if (aT.isSuccess()) finish();
            }).post(params, true);
        });
    }
}
