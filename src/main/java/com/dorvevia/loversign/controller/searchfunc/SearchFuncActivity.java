/*
 * Filters the main menu's entries by a typed keyword and lists the matches. Each text change
 * rebuilds the result list from ConfigConstant.mainMenu and replaces the adapter's data. The
 * adapter is created with the activity and shared between onCreate, which attaches it to the list,
 * and the text watcher, which feeds it.
 */
package com.dorvevia.loversign.controller.searchfunc;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.searchfunc.adapter.SearchFuncAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.config.constant.ConfigConstant;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.service.entity.FunctionEntity;
import com.dorvevia.loversign.service.entity.SearchFuncModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the function menu by title as the user types; a result opens its function.
 */
@LayoutMapping(mapping = R.layout.activity_search_func, statusBarColor = R.color.white, autoFullScreen = true)
public class SearchFuncActivity extends BaseActivity {
    /**
     * Built once per activity. The watcher replaces all of its data on each change rather than
     * appending to it.
     */
    private final SearchFuncAdapter mAdapter = new SearchFuncAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar((Toolbar) findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar), "搜索功能");
        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);
        EditText input = findViewById(R.id.editText);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed so that a keyword made only of spaces counts as empty and matches
                // nothing.
                String keyword = s.toString().trim();
                List<SearchFuncModel.SearchFuncItemEntity> found = new ArrayList<>();
                for (FunctionEntity entry : ConfigConstant.mainMenu) {
                    // An empty keyword adds nothing, so clearing the box empties the list instead
                    // of showing every entry. The match is a case-sensitive substring test: "ab"
                    // matches the title "cab" but not "AB".
                    if (!keyword.isEmpty() && entry.getTitle().contains(keyword)) found.add(new SearchFuncModel.SearchFuncItemEntity(entry));
                }
                // Called even when nothing matched, which clears the earlier results.
                mAdapter.setNewData(found);
            }
        });
    }
}
