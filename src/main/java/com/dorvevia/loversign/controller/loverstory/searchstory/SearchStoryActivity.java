/*
 * Searches love stories by a typed keyword and lists the results, paged from 0. The search button
 * stores the trimmed keyword, resets PAGE to 0 and loads. Reaching the list's end loads the next
 * page with the same stored keyword. Each successful answer also hands the keyword to the adapter;
 * a first page replaces the list and later pages append to it.
 */
package com.dorvevia.loversign.controller.loverstory.searchstory;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.loverstory.adapter.AllLoverSotryAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.StorySquareData;

import java.util.HashMap;
import java.util.Map;

/**
 * Searches the love stories one may read by title and subtitle, the keyword marked, paged.
 */
@LayoutMapping(mapping = R.layout.activity_search_story, statusBarColor = R.color.white, autoFullScreen = true)
public class SearchStoryActivity extends BaseActivity {
    private final AllLoverSotryAdapter mAdapter = new AllLoverSotryAdapter();
    /**
     * Keyword of the last accepted search. Load-more keeps using it even if the text field has
     * been edited since.
     */
    private String mKeyword;
    private int PAGE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText editText = findViewById(R.id.editText);
        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setShowPermission(false);
        list.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(() -> {
            PAGE++;
            load();
        }, list);
        findViewById(R.id.image).setOnClickListener(v -> finish());
        findViewById(R.id.searchTextView).setOnClickListener(v -> {
            String keyword = editText.getText().toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                XToast.show("请输入关键字");
                return;
            }
            mKeyword = keyword;
            PAGE = 0;
            load();
        });
    }

    private void load() {
        Map<String, String> params = new HashMap<>();
        params.put("KEYWORD", mKeyword);
        params.put("PAGE", String.valueOf(PAGE));
        new LoverLoad<StorySquareData>().setInterface("/lverstory/searchLoveStory").setListener(StorySquareData.class, model -> {
            if (!model.isSuccess()) {
                // A failed later page moves PAGE back, so the next load-more asks for the same
                // page again. A failed first page keeps the previous results.
                if (PAGE > 0) {
                    PAGE--;
                    mAdapter.loadMoreFail();
                }
                XToast.show(model.getDesc());
                return;
            }
            // The keyword is set before the data, so the rows bound from this answer already see
            // it.
            mAdapter.setKeyword(mKeyword);
            if (PAGE == 0) mAdapter.setNewData(model.getData().getDATAS());
            else mAdapter.addData(model.getData().getDATAS());
        }).get(params, PAGE == 0);
    }
}
