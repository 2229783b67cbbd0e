/*
 * Loads the followed feed into one live value, page by page: refresh asks for page 0, nextPageData
 * for the page after the last one that loaded, and both go through load. Each answer, success or
 * not, is tagged with the page it asked for and posted to mData, but only a success moves mPage
 * forward.
 */
package com.dorvevia.loversign.controller.main.viewmodel;

import com.dorvevia.loversign.core.base.controller.mvvm.XLiveData;
import com.dorvevia.loversign.core.base.controller.mvvm.XViewModel;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.PostsDataEntity;
import com.dorvevia.loversign.service.core.network.model.XModel;

import java.util.HashMap;
import java.util.Map;

/**
 * The followed feed: the posts of the users the user follows, page by page (PAGE from 0); the
 * first page loads when the view model is made.
 */
public class FocusPostsViewModel extends XViewModel {
    private final XLiveData<XModel<PostsDataEntity>> mData = new XLiveData<>();
    /**
     * Last page that loaded; a failed request leaves it unchanged, so the next nextPageData call
     * asks for the same page again.
     */
    private int mPage;

    public FocusPostsViewModel() {
        refresh();
    }

    public XLiveData<XModel<PostsDataEntity>> getMData() {
        return mData;
    }

    public void refresh() {
        load(0);
    }

    public void nextPageData() {
        load(mPage + 1);
    }

    private void load(int aPage) {
        Map<String, String> params = new HashMap<>();
        params.put("PAGE", String.valueOf(aPage));
        new LoverLoad<PostsDataEntity>().setInterface("/posts/gainFocusPosts")
                .setListener(PostsDataEntity.class, aT -> {
                    if (aT.isSuccess()) mPage = aPage;
                    aT.setPage(aPage);
                    mData.setValue(aT);
                }).get(params, false);
    }
}
