/*
 * Lists posts through FocusPostsViewModel, with pull-to-refresh and load-more paging, for a
 * logged-in user. init builds the views first. Only when the user is logged in at that moment does
 * it observe the view model, whose results either replace the list (page 0), append to it, or end
 * paging. When logged out, the list is cleared and pull-to-refresh opens login instead of loading.
 * An event of type 32 also asks the view model to refresh.
 */
package com.dorvevia.loversign.controller.main.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvevia.loversign.controller.main.adapter.NewestPostsAdapter;
import com.dorvevia.loversign.controller.main.viewmodel.FocusPostsViewModel;
import com.dorvevia.loversign.core.base.controller.fragment.BaseFragment;
import com.dorvevia.loversign.core.base.controller.mvvm.XObserver;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.event.EventType;
import com.dorvevia.loversign.core.manager.filter.LaunchManager;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.view.refresh.XNewRefreshLayout;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.PostsDataEntity;

import mrpig.qinglvqian.catandroid.R;

public class FocusPostsFragment extends BaseFragment<FocusPostsViewModel> {


    private RecyclerView mRecyclerView;
    private XNewRefreshLayout mRefreshLayout;

    private NewestPostsAdapter newestPostsAdapter;

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventManager.unRegister(newestPostsAdapter);
    }

    @Override
    protected int getLayoutId() {
        return com.dorvevia.loversign.R.layout.mine_fragment_layout;
    }

    @Override
    protected void init(View layoutView, Bundle savedInstanceState) {
        // Must run before the login check, because both branches and the observer use
        // mRefreshLayout and newestPostsAdapter, which initView creates.
        initView(layoutView);
        if (UserManager.getManager().isLogin()){
            // The observer is registered only if the user is logged in when init runs, so a later
            // login does not add it from this method.
            getVM().getMData().observeSafe(getActivity(), new XObserver<XModel<PostsDataEntity>>() {
                @Override
                public void onChanged(XModel<PostsDataEntity> xModel) {
                    mRefreshLayout.setRefreshing(false);
                    if (mRefreshLayout != null){
                        mRefreshLayout.finishRefresh();
                    }
                    if (xModel.isSuccess()){
                        // A page-0 result replaces the whole list, so a refresh drops pages
                        // appended earlier. A later page that is null or empty calls loadMoreEnd
                        // to stop further requests; otherwise the items are appended and load-more
                        // is re-armed. A failed result leaves the list as it is.
                        if (xModel.getPage() == 0){
                            newestPostsAdapter.setNewData(xModel.getData().getDATAS());
                        }else if (xModel.getData().getDATAS() == null || xModel.getData().getDATAS().isEmpty()){
                            newestPostsAdapter.loadMoreEnd();
                        }else {
                            newestPostsAdapter.addData(xModel.getData().getDATAS());
                            newestPostsAdapter.loadMoreComplete();
                        }
                    }
                }
            });
        }else {
            mRefreshLayout.setRefreshing(false);
            newestPostsAdapter.setNewData(null);
        }
    }
    /**
     * Runs on event type 32. Unlike pull-to-refresh, it does not check login before reloading.
     */
    @EventType(type = 32)
    public void updatePosts(){
        getVM().refresh();
    }

    private void initView(View layoutView){
        mRecyclerView = layoutView.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        newestPostsAdapter = new NewestPostsAdapter();
        mRecyclerView.setAdapter(newestPostsAdapter);
        newestPostsAdapter.setNewData(null);
        newestPostsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Its result comes back through the observer set in init, with a page above zero.
                getVM().nextPageData();
            }
        },mRecyclerView);
        mRefreshLayout = layoutView.findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(() -> {
            // When logged out, the spinner is stopped and the login screen is opened, so no
            // request is made.
            if (UserManager.getManager().isLogin()){
                getVM().refresh();
            }else {
                mRefreshLayout.setRefreshing(false);
                LaunchManager.launchLogin(getContext());
            }
        });
    }

    public void goToTop() {
        // Does nothing if init has not built the list yet.
        if (mRecyclerView != null){
            mRecyclerView.scrollToPosition(0);
        }
    }

}
