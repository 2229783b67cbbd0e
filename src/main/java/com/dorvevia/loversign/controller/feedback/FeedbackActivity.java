package com.dorvevia.loversign.controller.feedback;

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
 * Sends a question or suggestion to the app's makers (/config/commitQuestion); their reply comes as
 * a system notice.
 */
@LayoutMapping(mapping = R.layout.activity_feedback, autoFullScreen = true, statusBarColor = R.color.white)
public class FeedbackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar(findViewById(R.id.toolbar), "意见反馈");
        EditText editText = findViewById(R.id.editText);
        findViewById(R.id.sureTextView).setOnClickListener(v -> {
            String content = editText.getText().toString().trim();
            if (content.isEmpty()) {
                XToast.warning("请输入反馈内容");
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("QUESTION_CONTENT", content);
            new LoverLoad<>().setInterface("/config/commitQuestion").setListener(aT -> {
                aT.showDesc();
                if (aT.isSuccess()) finish();
            }).post(params, true);
        });
    }
}
