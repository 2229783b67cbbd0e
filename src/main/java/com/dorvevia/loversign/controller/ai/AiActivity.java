/*
 * Runs a question-and-answer screen: the send button posts the trimmed question to /ai/chat, and
 * each successful reply is appended as one row of the list. The reply is one entity holding
 * question, answer and time. The adapter lives with the activity and is bound to the list in
 * onCreate, and nothing is loaded on opening, so the rows last only as long as this screen. A
 * failed request leaves the typed text in place and shows the server's description.
 */
package com.dorvevia.loversign.controller.ai;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.AiChatEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * The AI assistant opened from the profile page: the user asks, the server's answering service
 * replies, each question with its answer as a row.
 */
@LayoutMapping(mapping = R.layout.activity_ai, statusBarColor = R.color.white, autoFullScreen = true)
public class AiActivity extends BaseActivity {
    /**
     * Each row reuses the chat item layout: the question goes in its name slot, the answer in its
     * content slot and the creation time in its time slot.
     */
    private final XSingleAdapter<AiChatEntity> adapter = new XSingleAdapter<AiChatEntity>(R.layout.cloud_chat_item_layout) {
        @Override
        protected void convert(BaseViewHolder helper, AiChatEntity item) {
            helper.setText(R.id.nicknameTextView, item.getQUESTION());
            helper.setText(R.id.contentTextView, item.getANSWER());
            helper.setText(R.id.timeTextView, item.getCREATETIME());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();
        initToolbar((Toolbar) findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar), "AI助手");
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        EditText question = findViewById(R.id.edit_text);
        findViewById(R.id.send).setOnClickListener(v -> {
            String text = question.getText().toString().trim();
            // Blank or whitespace-only input is stopped here, before any request is built.
            if (TextUtils.isEmpty(text)) {
                XToast.show("请输入你的问题");
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("QUESTION", text);
            new LoverLoad<AiChatEntity>().setInterface("/ai/chat").setListener(AiChatEntity.class, aT -> {
                if (aT.isSuccess()) {
                    // The input is cleared only after success, so a failed question can be sent
                    // again unchanged; the list then scrolls to the newly added last row.
                    question.setText("");
                    adapter.addData(aT.getData());
                    list.scrollToPosition(adapter.getItemCount() - 1);
                } else {
                    aT.showDesc();
                }
            }).post(params, true);
        });
    }
}
