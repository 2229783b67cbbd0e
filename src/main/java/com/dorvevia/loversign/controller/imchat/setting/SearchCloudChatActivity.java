/*
 * Runs one paged search over the couple's backed-up messages. search() sets a single key and
 * resets to page 0, load() sends that key with the page number, and scrolling to the end asks for
 * the next page. The key lives in params and the page in PAGE, and both are shared with the
 * subclass that searches by date. Page 0 replaces the list, later pages append to it, and an empty
 * page ends loading more.
 */
package com.dorvevia.loversign.controller.imchat.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.manager.db.table.TbChatMessage;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.CloudChatData;

import java.util.HashMap;
import java.util.Map;

/**
 * Searches the couple's backed-up chat messages for a word, a page at a time.
 */
@LayoutMapping(mapping = R.layout.activity_cloud_chat, statusBarColor = R.color.black_background3, autoFullScreen = true)
public class SearchCloudChatActivity extends BaseActivity {

    protected EditText keyEditText;
    protected TextView actionTextView;
    /**
     * Holds only the current search key; PAGE is added to a copy in load(), so it never enters
     * params.
     */
    private final Map<String, String> params = new HashMap<>();
    private int PAGE = 0;
    private final XSingleAdapter<TbChatMessage> adapter = new XSingleAdapter<TbChatMessage>(R.layout.cloud_chat_item_layout) {
        @Override
        protected void convert(BaseViewHolder helper, TbChatMessage item) {
            // A message counts as the user's own when its sender ID equals the current user's ID;
            // any other sender is shown with the nickname from the app info's getTAINFO.
            boolean mine = UserManager.getManager().getUser().getUSERID().equals(item.getSEND_USERID());
            helper.setText(R.id.nicknameTextView, mine ? UserManager.getManager().getUser().getNICKNAME()
                    : AppSetting.extractAppInfo().getTAINFO().getNICKNAME());
            // Messages with no text fall back to TACIT_ANSWER_TITLE, so a quiz message shows its
            // question.
            helper.setText(R.id.contentTextView, TextUtils.isEmpty(item.getCHARACTERS()) ? item.getTACIT_ANSWER_TITLE() : item.getCHARACTERS());
            helper.setText(R.id.timeTextView, item.getCREATETIME());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();
        initToolbar((Toolbar) findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar), "聊天记录");
        keyEditText = findViewById(R.id.keyEditText);
        actionTextView = findViewById(R.id.actionTextView);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(() -> {
            // PAGE is raised before the request and lowered again in load() if that request fails;
            // a failed page 3 leaves PAGE at 2, and the next scroll retries page 3.
            PAGE++;
            load();
        }, recyclerView);
        actionTextView.setOnClickListener(v -> {
            // Blank or space-only input shows a toast and sends nothing.
            if (TextUtils.isEmpty(keyEditText.getText().toString().trim())) {
                XToast.show("请输入关键字");
                return;
            }
            search("KEYWORD", keyEditText.getText().toString().trim());
        });
    }

    /**
     * Starts a new search by that key (KEYWORD or DATE) from the first page.
     */
    protected void search(String aKey, String aValue) {
        // Clearing first keeps a single key, so switching from a keyword search to a date search
        // drops the keyword.
        params.clear();
        params.put(aKey, aValue);
        PAGE = 0;
        load();
    }

    private void load() {
        Map<String, String> map = new HashMap<>(params);
        map.put("PAGE", String.valueOf(PAGE));
        new LoverLoad<CloudChatData>().setInterface("/imchat/searchCloudChat")
                .setListener(CloudChatData.class, aT -> {
                    if (!aT.isSuccess()) {
                        aT.showDesc();
                        // A failed first page only shows the error; a failed later page rolls PAGE
                        // back and marks the load-more as failed.
                        if (PAGE > 0) {
                            PAGE--;
                            adapter.loadMoreFail();
                        }
                        return;
                    }
                    if (PAGE == 0) {
                        adapter.setNewData(aT.getData().getDATAS(), findViewById(R.id.emptyTextView));
                    } else {
                        adapter.addData(aT.getData().getDATAS());
                    }
                    // A null or empty page means there is nothing more, so it calls loadMoreEnd
                    // instead of loadMoreComplete.
                    if (aT.getData().getDATAS() == null || aT.getData().getDATAS().isEmpty()) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                    }
                }).get(map, PAGE == 0);
    }
}
