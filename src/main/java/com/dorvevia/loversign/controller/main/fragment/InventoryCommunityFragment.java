/*
 * Shows community inventory items in a two-column staggered grid, paged by the PAGE counter, with
 * a header entry added at the top of the first page. init creates the ad client, builds the views
 * and loads page 0. It also fetches a comment list, and a Timer shows those comments as toasts
 * every 10 seconds until a newer fetch or onDestroyView cancels it. loadAd can request one feed ad
 * and, once it renders, insert it as a type-3 entry at position 2 or 3 of the list. Refresh resets
 * PAGE to 0; load-more raises it, and loadData lowers it again when a later page fails.
 */
package com.dorvevia.loversign.controller.main.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvevia.loversign.controller.inventory.viewmodel.InventoryCommunityViewModel;
import com.dorvevia.loversign.controller.main.adapter.FramentInventoryCommunityAdapter;
import com.dorvevia.loversign.core.base.controller.fragment.BaseFragment;
import com.dorvevia.loversign.core.config.constant.ConfigConstant;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.log.Logs;
import com.dorvevia.loversign.core.utils.tool.DataManager;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.refresh.XNewRefreshLayout;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.InventoryData;
import com.dorvevia.loversign.service.entity.MineInventoryData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import mrpig.qinglvqian.catandroid.R;

public class InventoryCommunityFragment extends BaseFragment<InventoryCommunityViewModel> {

    /**
     * Zero-based page number, sent as the "PAGE" parameter. The callback reads it when the
     * response arrives, not when the request is sent, to choose between replacing and appending.
     */
    private int PAGE = 0;
    RecyclerView recyclerView;
    private XNewRefreshLayout refresh_layout;
    private FramentInventoryCommunityAdapter adapter;
    /**
     * Keeps the single active comment timer, so that a new comment fetch or onDestroyView can
     * cancel it.
     */
    private Timer commentTimer;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer from posting toast ticks for a view that no longer exists. It is set to
        // null so a second call skips the cancel.
        if (commentTimer != null){
            commentTimer.cancel();
            commentTimer = null;
        }
    }

    private void loadData() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("PAGE",String.valueOf(PAGE));
        new LoverLoad<>().setInterface("/postsoffice/getCommunityInventoryList")
                .setListener(MineInventoryData.class, new LoverLoad.IListener<MineInventoryData>() {
                    @Override
                    public void onCallBack(XModel<MineInventoryData> xModel) {
                        if (refresh_layout != null){
                            refresh_layout.setRefreshing(false);
                        }
                        if (xModel.isSuccess()){
                            // On the first page, an empty entity of type 2 is put at index 0
                            // before the list is replaced. For example, 10 items from the server
                            // become 11 in the adapter, with the header first.
                            if (PAGE == 0){
                                MineInventoryData.MineInventoryEntity mineInventoryEntity = new MineInventoryData.MineInventoryEntity();
                                mineInventoryEntity.setType(2);
                                xModel.getData().getDATAS().add(0,mineInventoryEntity);
                                adapter.setNewData(xModel.getData().getDATAS());
                            }else {
                                List<MineInventoryData.MineInventoryEntity> more = xModel.getData().getDATAS();
                                adapter.addData(more);
                                // An empty or null page ends load-more; otherwise load-more is
                                // re-armed for the next page.
                                if (more == null || more.isEmpty()){
                                    adapter.loadMoreEnd();
                                }else {
                                    adapter.loadMoreComplete();
                                }
                            }
                        }else if (PAGE > 0){
                            PAGE--;
                            adapter.loadMoreFail();
                        }
                    }
                }).get(mParams,false);
    }

    //穿山甲广告
    private TTAdNative mTTAdNative;
    void loadAd() {
        // Width of one grid column: half the screen width minus 12dp. On a 1080px screen where
        // 12dp is 36px, w = 540 - 36 = 504. It is used for both the requested ad size and the
        // inserted ad entry.
        int w = (Utils.getScreenWidth(getContext()))/2-Utils.dp2px(getContext(),12);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ConfigConstant.getCSJAdByFlowId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(w, 0)
                .setMediationAdSlot(new MediationAdSlot.Builder().setMuted(true).build())
                .setExpressViewAcceptedSize(w,0)
                .setAdLoadType(TTAdLoadType.PRELOAD)//推荐使用，用于标注此次的广告请求用途为预加载（当做缓存）还是实时加载，方便后续为开发者优化相关策略
                .build();
        // mTTAdNative is created in init. Until then loadAd builds the slot but returns without
        // making a request.
        if (mTTAdNative == null){
            return;
        }
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                Logs.d("onError = "+s);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                Logs.d("onFeedAdLoad = "+list.size());
                if (list != null && list.size()>0){
                    // Only the first returned ad is used.
                    TTFeedAd ad = list.get(0);
                    if (ad == null){
                        return;
                    }
                    list.get(0).setDislikeCallback(getActivity(), new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onShow() {
                            Logs.d("onShow = "+list.size());
                        }

                        // When the user dismisses the ad, the first type-3 entry is removed. The
                        // loop stops at that match, so at most one ad entry is removed.
                        @Override
                        public void onSelected(int i, String s, boolean b) {
                            List<MineInventoryData.MineInventoryEntity> datas = adapter.getData();
                            if (datas != null){
                                for (int a=0;a<datas.size();a++){
                                    if (datas.get(a).getItemType() == 3){
                                        adapter.remove(a);
                                        break;
                                    }
                                }
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    list.get(0).setExpressRenderListener(new TTNativeAd.ExpressRenderListener() {
                        @Override
                        public void onRenderSuccess(View view, float v, float v1, boolean b) {
                            View adView = list.get(0).getAdView();
                            List<MineInventoryData.MineInventoryEntity> datas = adapter.getData();
                            // The ad is inserted only once the list has more than 3 entries and
                            // the ad view exists; otherwise the rendered ad is not placed.
                            if (datas != null && datas.size() >3 && adView != null){
                                // If entry 1 is type 1 with an image more than twice as tall as it
                                // is wide, the ad goes at position 2, otherwise at 3. For example,
                                // an image 300 wide and 700 tall gives 700 > 600, so position 2.
                                // Either way the entry is sized w by w + w/2, for example 504 by
                                // 756.
                                if (datas.get(1).getItemType() == 1 && datas.get(1).getARGUMENT() != null && datas.get(1).getARGUMENT().getIMAGE_HEIGHT()> datas.get(1).getARGUMENT().getIMAGE_WIDTH()*2){
                                    MineInventoryData.MineInventoryEntity mineInventoryEntity = new MineInventoryData.MineInventoryEntity();
                                    mineInventoryEntity.setType(3);
                                    mineInventoryEntity.setAdView(adView,w,w+w/2);
                                    // The list returned by adapter.getData() is changed in place,
                                    // so notifyItemInserted is needed for the RecyclerView to show
                                    // the new row.
                                    datas.add(2,mineInventoryEntity);
                                    adapter.notifyItemInserted(2);
                                }else {
                                    MineInventoryData.MineInventoryEntity mineInventoryEntity = new MineInventoryData.MineInventoryEntity();
                                    mineInventoryEntity.setType(3);
                                    mineInventoryEntity.setAdView(adView,w,w+w/2);
                                    datas.add(3,mineInventoryEntity);
                                    adapter.notifyItemInserted(3);
                                }
                                Logs.d("onRenderSuccess 完成嵌入");
                            }
                        }
                    });
                    // Starts rendering. Insertion happens only in onRenderSuccess above, so an ad
                    // that never renders never reaches the list.
                    list.get(0).render();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return com.dorvevia.loversign.R.layout.fragment_inventory_community;
    }

    @Override
    protected void init(View layoutView, Bundle savedInstanceState) {
        // Must exist before loadAd is called, or loadAd returns without a request.
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(getContext());
        initView(layoutView);
        // Resets paging, so a recreated view starts again from the first page.
        PAGE = 0;
        loadData();
        // The comment fetch runs on its own and does not depend on the feed request above.
        new LoverLoad<>()
                .setInterface("/postsoffice/getCommentLoverInventoryList")
                .setListener(InventoryData.class, xModel -> {
                    if (xModel.isSuccess()){
                        List<String> datas = xModel.getData().getALL_DATAS();
                        DataManager<String> dataManager = new DataManager<>(datas);
                        // Cancels the previous timer, so only one comment rotation runs at a time.
                        if (commentTimer != null){
                            commentTimer.cancel();
                        }
                        Timer timer = new Timer();
                        commentTimer = timer;
                        // Every 10 seconds, show the next comment on the UI thread
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // The TimerTask runs on the Timer's own background thread, and a
                                // delay of 0 makes the first comment appear at once. A null or
                                // empty value skips that tick without showing a toast.
                                layoutView.post(() -> {
                                    String value = dataManager.getValue();
                                    if (!TextUtils.isEmpty(value)){
                                        XToast.confusing(value);
                                    }
                                });
                            }
                        },0,10 * 1000);
                    }else {
                        // On failure, the server's description is shown once and no timer is
                        // started.
                        XToast.confusing(xModel.getDesc());
                    }
                }).get(false);
    }

    public void goToTop() {
        if (recyclerView != null){
            recyclerView.scrollToPosition(0);
        }
    }

    private void initView(View view) {
        refresh_layout = findViewById(R.id.refresh_layout);
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                PAGE = 0;
                loadData();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        // Two vertical columns, which match the half-screen width w used for ad sizing.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        adapter = new FramentInventoryCommunityAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // PAGE is raised before the request, and loadData lowers it again if that page
                // fails.
                PAGE++;
                loadData();
            }
        },recyclerView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventManager.unRegister(adapter);
    }
}
