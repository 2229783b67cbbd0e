/*
 * Search runs from two entry points: the keyboard's search action asks for page 0, and the
 * adapter's load-more callback asks for mPage + 1. Each request sends the trimmed keyword and the
 * page number to /souvenir/searchLoverTemplate. A successful reply replaces the grid on page 0 and
 * appends to it otherwise. It also records mPage, so the next load-more asks for the following
 * page. An empty page ends load-more for this result set.
 */
package com.dorvevia.loversign.controller.couplesvouchers;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.couplesvouchers.adapter.PublicTemplateAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.LoverTemplateData;

import java.util.HashMap;
import java.util.Map;

/**
 * Searches the public templates and the couple's own by title, page by page.
 */
@LayoutMapping(mapping = R.layout.activity_search_couplesvouchers, autoFullScreen = true, statusBarColor = R.color.white)
public class SearchCouplesvouchersActivity extends BaseActivity {
    private EditText mEditText;
    private PublicTemplateAdapter mAdapter;
    /**
     * Last page that loaded successfully; it is only written on success, so a failed load-more
     * repeats the same page next time. Example: pages 0 and 1 loaded (mPage 1), page 2 fails,
     * mPage stays 1, and the next scroll asks for page 2 again.
     */
    private int mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordFootprint("进入搜索情侣券模板页面");
        findViewById(R.id.cancelTextView).setOnClickListener(v -> finish());
        mEditText = findViewById(R.id.editText);
        mEditText.setOnEditorActionListener((v, id, e) -> {
            if (id == EditorInfo.IME_ACTION_SEARCH) search(0);
            // Returning false leaves the editor's own handling of the action in place after the
            // search starts.
            return false;
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(mAdapter = new PublicTemplateAdapter());
        mAdapter.setOnLoadMoreListener(() -> search(mPage + 1), recyclerView);
    }

    private void search(int aPage) {
        String keyword = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            // On load-more an empty box gives no toast, but loadMoreFail is called so the adapter
            // leaves its loading state.
            if (aPage > 0) {
                mAdapter.loadMoreFail();
                return;
            }
            XToast.warning("请输入关键字");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("KEYWORD", keyword);
        map.put("PAGE", String.valueOf(aPage));
        new LoverLoad<LoverTemplateData>().setInterface("/souvenir/searchLoverTemplate")
                .setListener(LoverTemplateData.class, aT -> {
                    if (!aT.isSuccess()) {
                        // Only a load-more failure needs loadMoreFail; a failed first search just
                        // shows the server message.
                        if (aPage > 0) mAdapter.loadMoreFail();
                        aT.showDesc();
                        return;
                    }
                    // mPage moves only after a success, before the rows are applied.
                    mPage = aPage;
                    if (aPage == 0) mAdapter.setNewData(aT.getData().getDATAS());
                    else mAdapter.addData(aT.getData().getDATAS());
                    // Only an empty page signals the end; there is no page-size check, so a full
                    // last page costs one more request that returns nothing.
                    if (aT.getData().getDATAS().isEmpty()) mAdapter.loadMoreEnd();
                    else mAdapter.loadMoreComplete();
                }).get(map, aPage == 0);
    }
}
