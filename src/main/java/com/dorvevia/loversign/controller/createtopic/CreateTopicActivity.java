/*
 * The text box starts with the topic passed in. Any toolbar menu item confirms the box's trimmed
 * text, and a tap on a listed topic confirms that topic; both go through choose, which posts event
 * 25 and finishes. The list loads /posts/getAllTopic page by page. PAGE is raised before each
 * load-more and lowered again if that load fails.
 */
package com.dorvevia.loversign.controller.createtopic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.alltopic.adapter.AllTopicAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.AllTopicData;

import java.util.HashMap;
import java.util.Map;

/**
 * Picks or creates the topic of a post, given the current one (null for none): a tap on a topic
 * of /posts/getAllTopic, or a new one typed and confirmed, goes back as event 25 (an empty
 * topic clears it).
 */
@LayoutMapping(mapping = R.layout.activity_create_topic, statusBarColor = R.color.white, autoFullScreen = true)
public class CreateTopicActivity extends BaseActivity {
    private AllTopicAdapter mAdapter;
    /**
     * The page last requested, starting at 0. load-more raises it before calling loadData, which
     * reads it.
     */
    private int PAGE = 0;

    public static void launch(Context aContext, String aTopic) {
        aContext.startActivity(new Intent(aContext, CreateTopicActivity.class).putExtra("TOPIC", aTopic));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        initToolbar(toolbar, "选择话题");
        EditText editText = findViewById(R.id.editText);
        // A null extra leaves the box empty.
        editText.setText(getIntent().getStringExtra("TOPIC"));
        // Every menu item confirms the text box; the menu has no other actions.
        toolbar.setOnMenuItemClickListener(item -> {
            choose(editText.getText().toString().trim());
            return true;
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AllTopicAdapter();
        mAdapter.setOnTopicClick(this::choose);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(() -> {
            PAGE++;
            loadData();
        }, recyclerView);
        loadData();
    }

    private void choose(String aTopic) {
        // An empty string becomes null, so receivers see one value for "no topic".
        EventManager.post(25, TextUtils.isEmpty(aTopic) ? null : aTopic);
        finish();
    }

    private void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("PAGE", String.valueOf(PAGE));
        new LoverLoad<AllTopicData>().setInterface("/posts/getAllTopic")
                .setListener(AllTopicData.class, result -> {
                    if (!result.isSuccess()) {
                        XToast.confusing(result.getDesc());
                        // Rolling back makes the next scroll retry the failed page: PAGE 2 fails,
                        // drops to 1, and the next load-more asks for 2 again. A failed first page
                        // keeps PAGE at 0.
                        if (PAGE > 0) {
                            PAGE--;
                            mAdapter.loadMoreFail();
                        }
                    } else if (PAGE == 0) {
                        // Page 0 replaces the list; later pages append.
                        mAdapter.setNewData(result.getData().getDATAS());
                    } else {
                        mAdapter.addData(result.getData().getDATAS());
                    }
                }).get(map, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The menu resource is the one the match-question screen uses.
        getMenuInflater().inflate(R.menu.create_match_question, menu);
        return true;
    }
}
