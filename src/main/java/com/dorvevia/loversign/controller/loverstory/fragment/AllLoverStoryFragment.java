/*
 * Shows the combined love story list: it sets up the toolbar, a search bar that opens the search
 * screen, a pull-to-refresh layout and a recycler view, then requests the list from the server.
 * Each response stops the refresh spinner and then does one of two things. On failure it shows the
 * server's description. On success it converts the data with LoveStoryProxy and puts it in the
 * adapter. Pulling to refresh sends the same request again, so a successful response replaces the
 * adapter's content and never appends to it.
 */
package com.dorvevia.loversign.controller.loverstory.fragment;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.controller.loverstory.LoverStoryActivity;
import com.dorvevia.loversign.controller.loverstory.adapter.AllLoverSotryAdapter;
import com.dorvevia.loversign.controller.loverstory.proxy.LoveStoryProxy;
import com.dorvevia.loversign.controller.loverstory.searchstory.SearchStoryActivity;
import com.dorvevia.loversign.core.base.controller.fragment.BaseFragment;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.filter.LaunchManager;
import com.dorvevia.loversign.core.view.layout.api.RefreshLayout;
import com.dorvevia.loversign.core.view.layout.listener.OnRefreshListener;
import com.dorvevia.loversign.core.view.refresh.XNewRefreshLayout;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.AllLoverStoryData;

import mrpig.qinglvqian.catandroid.R;

public class AllLoverStoryFragment extends BaseFragment{

    private AllLoverSotryAdapter adapter;
    private XNewRefreshLayout refresh_layout;
    private RecyclerView recyclerView;

    private TextView editText;
    private ImageView image;

    /**
     * Undoes the EventManager registration made in init, so each register call has a matching
     * unregister.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventManager.unRegister(this);
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        EventManager.register(this);
        // initView must run before loadData, because the response callback uses refresh_layout and
        // adapter, which initView assigns.
        initView(view);
        loadData();
    }

    /**
     * On API 21 and later this opens the search screen with a shared-element transition keyed on
     * the search bar and the name "search", the same transition name initView gives that view.
     * Older versions launch the screen without the animation through LaunchManager.
     */
    private void proxyLaunch(LinearLayout searchLinearLayou, ImageView image, TextView searchTextView){
        if (Build.VERSION.SDK_INT >= 21) {
            ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation(getActivity(), Pair.create((View) searchLinearLayou, "search"));
            Intent intent = new Intent(getContext(),SearchStoryActivity.class);
            startActivity(intent, activityOptions.toBundle());
        } else {
            LaunchManager.activity(getActivity(),SearchStoryActivity.class);
        }
    }

    /**
     * Passed to LoverLoad.get on each request and set to false in the response callback. Since it
     * also starts false, every request from this fragment passes false.
     */
    private boolean isInit = false;

    private void initView(View view) {
        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        // The cast assumes the host is a LoverStoryActivity; when getActivity returns null the
        // toolbar setup is simply skipped.
        LoverStoryActivity activity = ((LoverStoryActivity)getActivity());
        if (activity!=null){
            activity.initToolbar(toolbar,"爱情故事");
        }
        image = view.findViewById(com.dorvevia.loversign.R.id.image);
        editText = view.findViewById(com.dorvevia.loversign.R.id.editText);
        final LinearLayout searchLayout = view.findViewById(com.dorvevia.loversign.R.id.searchLinearLayou);
        // Transition names exist only from API 21, the same bound proxyLaunch checks before
        // animating.
        if(Build.VERSION.SDK_INT>=21){
            searchLayout.setTransitionName("search");
            image.setTransitionName("image");
            editText.setTransitionName("editText");
        }
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proxyLaunch(searchLayout,image,editText);
            }
        });
        refresh_layout = view.findViewById(R.id.refresh_layout);
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });
        adapter = new AllLoverSotryAdapter();
        adapter.setShowPermission(false);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Starts the list empty until the first response arrives.
        adapter.setNewData(null);
    }

    /**
     * Fetches the combined story list with no parameters. Success always replaces the adapter
     * data, so the first load and each refresh behave the same.
     */
    private void loadData(){
        new LoverLoad<AllLoverStoryData>()
                .setInterface("/lverstory/getComprehensiveLoveStoryList")
                .setListener(AllLoverStoryData.class, new LoverLoad.IListener<AllLoverStoryData>() {
                    @Override
                    public void onCallBack(XModel<AllLoverStoryData> model) {
                        isInit = false;
                        // Stops the spinner before the error check, so it stops on both success
                        // and failure.
                        if (refresh_layout!=null) refresh_layout.setRefreshing(false);
                        if (!model.isSuccess()){
                            // On failure the adapter keeps whatever it already shows.
                            XToast.show(model.getDesc());
                            return;
                        }
                        adapter.setNewData(LoveStoryProxy.getAllAdapterData(model.getData()));
                    }
                }).get(this.isInit);
    }

    @Override
    protected int getLayoutId() {
        return com.dorvevia.loversign.R.layout.all_lover_story_list;
    }
}
