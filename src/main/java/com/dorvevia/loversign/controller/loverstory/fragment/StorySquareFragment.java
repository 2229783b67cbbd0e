/*
 * Lists the user's own love stories with paging, pull-to-refresh and load-more, plus a search bar
 * and buttons that open story creation. The PAGE field is shared by the refresh listener, the
 * load-more listener, the event handlers and the response callback. Refresh and the reload events
 * set it to 0, load-more increments it, and the callback uses it to choose between replacing and
 * appending and to roll it back on failure. Handlers registered with EventManager patch or reload
 * the list when stories are edited, deleted or created elsewhere. Creating a story needs a bound
 * phone number; without one, a dialog offers to open the binding screen.
 */
package com.dorvevia.loversign.controller.loverstory.fragment;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.loverstory.CreateLoveStoryActivity;
import com.dorvevia.loversign.controller.loverstory.LoverStoryActivity;
import com.dorvevia.loversign.controller.loverstory.adapter.StorySquareAdapter;
import com.dorvevia.loversign.controller.loverstory.searchstory.SearchStoryActivity;
import com.dorvevia.loversign.controller.usersetting.BindPhoneActivity;
import com.dorvevia.loversign.core.base.controller.fragment.BaseFragment;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.event.EventType;
import com.dorvevia.loversign.core.manager.filter.LaunchManager;
import com.dorvevia.loversign.core.view.layout.api.RefreshLayout;
import com.dorvevia.loversign.core.view.layout.listener.OnRefreshListener;
import com.dorvevia.loversign.core.view.refresh.XNewRefreshLayout;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.LoverStoryInfoEntity;
import com.dorvevia.loversign.service.entity.StorySquareData;

import java.util.HashMap;
import java.util.Map;

public class StorySquareFragment extends BaseFragment {

    /**
     * Zero-based page index sent as the "PAGE" request parameter. At 0, the next successful
     * response replaces the list instead of appending to it.
     */
    private int PAGE = 0;
    private StorySquareAdapter adapter;
    private XNewRefreshLayout refreshLayout;
    /**
     * Passed to LoverLoad.get with each request. It is true only until the first response arrives,
     * because the callback and the reload events set it to false.
     */
    private boolean isInit = true;

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventManager.unRegister(this);
    }
    /**
     * On API 21+ this animates the search bar into the search screen as a shared element named
     * "search", matching the transition name set in init. Older versions use a plain launch
     * through LaunchManager.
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
    private TextView editText;
    private ImageView image;

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        EventManager.register(this);
        ((TextView)view.findViewById(R.id.toolbar_title)).setText("我们的故事");
        final Toolbar toolbar = view.findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar);
        // A null activity skips toolbar setup; a host that is not LoverStoryActivity would fail
        // this cast.
        LoverStoryActivity activity = ((LoverStoryActivity)getActivity());
        if (activity!=null){
            activity.initToolbar(toolbar);
        }
        image = view.findViewById(R.id.image);
        editText = view.findViewById(R.id.editText);
        final LinearLayout searchLayout = view.findViewById(R.id.searchLinearLayou);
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
        RecyclerView recyclerView = view.findViewById(mrpig.qinglvqian.catandroid.R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter= new StorySquareAdapter());
        // Inflated without a parent and given to the adapter as its empty view, so its
        // create-story button is what the user sees when no stories are loaded.
        View noDataView = LayoutInflater.from(getContext()).inflate(R.layout.story_no_data, null);
        adapter.setEmptyView(noDataView);
        // Starts the list empty until the first response arrives.
        adapter.setNewData(null);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts from the first page, so its response replaces every appended
                // page.
                PAGE = 0;
                loadData();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request. If the request fails, the callback
                // decrements it again so the same page is retried. Example: PAGE 2 becomes 3, the
                // request fails and PAGE returns to 2, and the next scroll asks for page 3 again.
                PAGE +=1;
                loadData();
            }
        },recyclerView);
        noDataView.findViewById(R.id.create_story_linearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing needs a bound phone. Without one, confirm dismisses the dialog and
                // opens the binding screen, and cancel only dismisses it. In both cases the create
                // screen does not open.
                if (!AppSetting.isBindPhoone()) {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE);
                    sweetAlertDialog.setCancelText("取消");
                    sweetAlertDialog.setCancelClickListener((sweetAlertDialog1 -> sweetAlertDialog1.dismiss()));
                    sweetAlertDialog.setConfirmText("绑定手机号");
                    sweetAlertDialog.setTitleText("温馨提示");
                    sweetAlertDialog.setContentText("在发布公开内容之前，请先完成手机号绑定。");
                    sweetAlertDialog.setConfirmClickListener((sweetAlertDialog1 -> {
                        sweetAlertDialog1.dismiss();
                        BindPhoneActivity.launchBind(getContext());
                    }));
                    sweetAlertDialog.show();
                    return;
                }
                startActivity(new Intent(getContext(), CreateLoveStoryActivity.class));
            }
        });
        view.findViewById(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same phone-binding check as the empty-view button, applied to the add icon in
                // the main layout.
                if (!AppSetting.isBindPhoone()) {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE);
                    sweetAlertDialog.setCancelText("取消");
                    sweetAlertDialog.setCancelClickListener((sweetAlertDialog1 -> sweetAlertDialog1.dismiss()));
                    sweetAlertDialog.setConfirmText("绑定手机号");
                    sweetAlertDialog.setTitleText("温馨提示");
                    sweetAlertDialog.setContentText("在发布公开内容之前，请先完成手机号绑定。");
                    sweetAlertDialog.setConfirmClickListener((sweetAlertDialog1 -> {
                        sweetAlertDialog1.dismiss();
                        BindPhoneActivity.launchBind(getContext());
                    }));
                    sweetAlertDialog.show();
                    return;
                }
                startActivity(new Intent(getContext(), CreateLoveStoryActivity.class));
            }
        });

        // Runs only after the adapter, refresh layout and listeners exist, because the callback
        // uses adapter and refreshLayout.
        loadData();
    }

    /**
     * Replaces the first loaded story whose ID equals the incoming entity's ID, then redraws. If
     * no loaded story matches, nothing changes.
     */
    @EventType(type = 115)
    public void updateLoverStoryInfo(LoverStoryInfoEntity storyInfoEntity){
        if (adapter!=null && adapter.getData().size()>0){
            for(int i = 0 ; i < adapter.getData().size() ; i++){
                LoverStoryInfoEntity loverStoryInfoEntity = adapter.getData().get(i);
                if (loverStoryInfoEntity.getID().equals(storyInfoEntity.getID())){
                    adapter.getData().set(i,storyInfoEntity);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }

    }

    /**
     * Removes the first loaded story whose ID equals OID, then redraws. If none matches, nothing
     * happens.
     */
    @EventType(type = 116)
    public void deleteLoverStoryInfo(String OID){
        if (adapter!=null && adapter.getData().size()>0){
            for(int i = 0 ; i < adapter.getData().size() ; i++){
                LoverStoryInfoEntity loverStoryInfoEntity = adapter.getData().get(i);
                if (loverStoryInfoEntity.getID().equals(OID)){
                    adapter.getData().remove(i);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * After a story is created, reloads from the first page so the new list replaces all appended
     * pages.
     */
    @EventType(type = 110)
    public void notifyCreateLoverStoryRefresh(){
        PAGE = 0 ;
        isInit = false;
        loadData();
    }

    /**
     * The same full reload from page 0 as the creation event, triggered by event type 209.
     */
    @EventType(type = 209)
    public void refreshLoverStoryList(){
        PAGE = 0 ;
        isInit = false;
        loadData();
    }

    private void loadData(){
        // The page is sent as a string parameter; for example, PAGE 3 is sent as "3".
        Map<String,String> map = new HashMap<>();
        map.put("PAGE",String.valueOf(PAGE));
        new LoverLoad<StorySquareData>()
                .setInterface("/lverstory/getMineLoveStory")
                .setListener(StorySquareData.class, new LoverLoad.IListener<StorySquareData>() {
                    @Override
                    public void onCallBack(XModel<StorySquareData> model) {
                        if (refreshLayout!=null) refreshLayout.setRefreshing(false);
                        isInit = false;
                        if (!model.isSuccess()){
                            // Only load-more failures roll the page back and tell the adapter. A
                            // failed first-page load keeps the current list and only shows the
                            // message.
                            if (PAGE > 0){
                                PAGE--;
                                adapter.loadMoreFail();
                            }
                            model.showDesc();
                            return;
                        }
                        // The first page replaces the list; later pages are appended to it.
                        if (PAGE==0) adapter.setNewData(model.getData().getDATAS());
                        else adapter.addData(model.getData().getDATAS());
                        // A null or empty page ends paging, so the adapter stops asking for more;
                        // this also applies at page 0. Otherwise load-more is re-armed for the
                        // next scroll.
                        if (model.getData().getDATAS()==null || model.getData().getDATAS().isEmpty()) adapter.loadMoreEnd();
                        else adapter.loadMoreComplete();
                    }
                }).get(map,isInit);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.story_square_fragment_layout;
    }
}
