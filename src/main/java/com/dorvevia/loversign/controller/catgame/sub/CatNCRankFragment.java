/*
 * Shows a ranking screen with three tabs. A swipe-to-refresh list shows the ranking for the
 * selected tab, and a footprint animates wherever the frame is touched. init wires up the views
 * and loads the first tab. Tab clicks and pull-to-refresh both go through proxyModel, which maps
 * the tab adapter's selected title to a type from 1 to 3. loadData then posts the request for that
 * type and fills the shared list adapter. The fragment registers with EventManager in init and
 * unregisters in onDestroy.
 */
package com.dorvevia.loversign.controller.catgame.sub;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorvevia.loversign.controller.catgame.adapter.CatNCRankAdapter;
import com.dorvevia.loversign.controller.catgame.adapter.CatVCRankTabAdapter;
import com.dorvevia.loversign.core.base.controller.fragment.BaseFragment;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.refresh.XNewRefreshLayout;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.CatNcCatRankModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mrpig.qinglvqian.catandroid.R;

/**
 * All three tabs share one list adapter, so each response replaces whatever the previous tab
 * showed.
 */
public class CatNCRankFragment extends BaseFragment {
    private RecyclerView tabRecyclerView,goodRecyclerView;
    private LinearLayout bgLinearLayout;
    private CatVCRankTabAdapter myGoodsTabAdapter;
    private XNewRefreshLayout refresh_layout;
    private CatNCRankAdapter adapter;
    /**
     * Holds the data of the most recent successful response, whichever tab requested it.
     */
    private CatNcCatRankModel model;
    /**
     * Set only once in init to the first title; later tab changes are read from the tab adapter,
     * not from this field.
     */
    private String selectIndex="";

    @Override
    protected int getLayoutId() {
        return com.dorvevia.loversign.R.layout.cat_nc_rank_layout;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        EventManager.register(this);
        refresh_layout = findViewById(R.id.refresh_layout);
        // Pull-to-refresh reloads the tab that is currently selected; every loadData callback
        // clears the spinner on success and on failure.
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
               proxyModel();
            }
        });
        bgLinearLayout = findViewById(com.dorvevia.loversign.R.id.bgLinearLayout);
        tabRecyclerView = findViewById(com.dorvevia.loversign.R.id.tabRecyclerView);
        goodRecyclerView = findViewById(com.dorvevia.loversign.R.id.goodRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        goodRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new CatNCRankAdapter(getContext());
        goodRecyclerView.setAdapter(adapter);
        LinearLayoutManager tabLinearLayoutManager = new LinearLayoutManager(getContext());
        tabLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tabRecyclerView.setLayoutManager(tabLinearLayoutManager);
        myGoodsTabAdapter = new CatVCRankTabAdapter();
        tabRecyclerView.setAdapter(myGoodsTabAdapter);
        List<CatVCRankTabAdapter.CatNCRankAdapterModel> artificerTabModels = new ArrayList<>();
        artificerTabModels.add(new CatVCRankTabAdapter.CatNCRankAdapterModel("上周最佳喵喵",com.dorvevia.loversign.R.drawable.last_week_cat_rank_icon));
        artificerTabModels.add(new CatVCRankTabAdapter.CatNCRankAdapterModel("历史最佳喵喵",com.dorvevia.loversign.R.drawable.best_history_cat_rank_icon));
        artificerTabModels.add(new CatVCRankTabAdapter.CatNCRankAdapterModel("上周最佳村委会",com.dorvevia.loversign.R.drawable.vc_rank_icon));
        // The first tab starts selected, which is why init calls loadData(1) below rather than
        // going through proxyModel.
        selectIndex = artificerTabModels.get(0).getTitle();
        myGoodsTabAdapter.setSelectIndex(selectIndex);
        myGoodsTabAdapter.setNewData(artificerTabModels);
        // The clicked title is ignored; proxyModel reads the selection back from the tab adapter
        // to decide what to load.
        myGoodsTabAdapter.setListener(new CatVCRankTabAdapter.IListener() {
            @Override
            public void onClick(String title) {
                proxyModel();
            }
        });
        // Loads type 1 to match the first tab selected above.
        loadData(1);
        FrameLayout frameLayout = findViewById(com.dorvevia.loversign.R.id.frameLayout);

        // Shows a fading, growing footprint where the user touches
        frameLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN adds a footprint, so one touch gesture adds one image no matter
                // how many move events follow.
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    final ImageView imageView = new ImageView(getContext());
                    imageView.setImageResource(com.dorvevia.loversign.R.drawable.foot_icon);
                    frameLayout.addView(imageView);
                    // addView gave the image the FrameLayout's default params, so the casts to
                    // FrameLayout.LayoutParams below hold. Subtracting 12 dp from each coordinate
                    // of a 24 dp image centres it on the touch point. For example, if dp2px
                    // returns 24 and 48 px, a touch at x=100 gives leftMargin 76 and width 48, so
                    // the centre is at 100.
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    ((FrameLayout.LayoutParams) layoutParams).topMargin = (int) event.getY() - Utils.dp2px(getContext(),12);
                    ((FrameLayout.LayoutParams) layoutParams).leftMargin = (int) event.getX() - Utils.dp2px(getContext(),12);
                    ((FrameLayout.LayoutParams) layoutParams).height = Utils.dp2px(getContext(),24);
                    ((FrameLayout.LayoutParams) layoutParams).width = Utils.dp2px(getContext(),24);
                    // Scale from 1 to 2 and alpha from 1 to 0 run together, so the footprint grows
                    // to twice its size while fading out.
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, "scaleX",
                            1f, 2f);
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, "scaleY",
                            1f, 2f);
                    ObjectAnimator alpha = ObjectAnimator.ofFloat(imageView,"alpha",1f,0f);
                    AnimatorSet animSet = new AnimatorSet();
                    animSet.playTogether(scaleX, scaleY,alpha);
                    animSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Removing the image when the animation ends keeps finished footprints
                            // from piling up in the frame.
                            frameLayout.removeView(imageView);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    // The whole effect lasts 300 ms.
                    animSet.setDuration(300);
                    animSet.start();
                }
                // Returning false leaves the touch unconsumed, so the frame's normal touch
                // handling still runs after the footprint is drawn.
                return false;
            }
        });
    }

    /**
     * Compares the tab adapter's selected title with the three titles set in init and maps them to
     * types 1, 2 and 3. If no title matches, nothing is loaded.
     */
    private void proxyModel(){
        if("上周最佳喵喵".equals(myGoodsTabAdapter.getSelectIndex())){
           loadData(1);
        }else if("历史最佳喵喵".equals(myGoodsTabAdapter.getSelectIndex())){
          loadData(2);
        }else if("上周最佳村委会".equals(myGoodsTabAdapter.getSelectIndex())){
           loadData(3);
        }
    }

    /**
     * Type 1 and type 2 post to the same endpoint and differ only in the TYPE parameter. Type 3
     * posts an empty map to a different endpoint. Each branch tags the returned rows with its own
     * type before handing them to the shared adapter.
     */
    private void loadData(int type){
        if(type==1){
            Map<String,String> map = new HashMap<>();
            // TYPE 1 asks the shared cat ranking endpoint for the first tab's list.
            map.put("TYPE","1");
            new LoverLoad<CatNcCatRankModel>().setInterface("/cat/getCatVCRank").setListener(CatNcCatRankModel.class, new LoverLoad.IListener<CatNcCatRankModel>() {
                @Override
                public void onCallBack(XModel<CatNcCatRankModel> result) {
                    // The null check guards the refresh layout, because this callback arrives
                    // after the request completes.
                    if(refresh_layout!=null){
                        refresh_layout.setRefreshing(false);
                    }
                    // On failure, the adapter keeps the rows it already had and only the
                    // response's description is shown.
                    if(result.isSuccess()){
                        model = result.getData();
                        if(result.getData().getDATAS()!=null){
                            // Stamps every row with type 1, so the adapter knows which tab these
                            // rows came from.
                            for(int i=0;i<result.getData().getDATAS().size();i++){
                                result.getData().getDATAS().get(i).setType(1);
                            }
                        }
                        // The adapter gets the whole response object before its row list, so both
                        // are in place when the list is redrawn.
                        adapter.setModel(result.getData());
                        adapter.setNewData(result.getData().getDATAS());
                    }else {
                         result.showDesc();
                    }
                }
            }).post(map,true);
        }else if(type == 2){
            Map<String,String> map = new HashMap<>();
            // Same request as type 1, with TYPE 2 selecting the second tab's list from the same
            // endpoint.
            map.put("TYPE","2");
            new LoverLoad<CatNcCatRankModel>().setInterface("/cat/getCatVCRank").setListener(CatNcCatRankModel.class, new LoverLoad.IListener<CatNcCatRankModel>() {
                @Override
                public void onCallBack(XModel<CatNcCatRankModel> result) {
                    if(refresh_layout!=null){
                        refresh_layout.setRefreshing(false);
                    }
                    if(result.isSuccess()){
                        model = result.getData();
                        if(result.getData().getDATAS()!=null){
                            for(int i=0;i<result.getData().getDATAS().size();i++){
                                // Rows from this response are tagged with type 2.
                                result.getData().getDATAS().get(i).setType(2);
                            }
                        }
                        adapter.setModel(result.getData());
                        adapter.setNewData(result.getData().getDATAS());
                    }else {
                        result.showDesc();
                    }
                }
            }).post(map,true);
        }else if(type == 3){
            // The third tab's endpoint is called without parameters, so the map stays empty.
            HashMap<String,String> map = new HashMap<>();
            new LoverLoad<CatNcCatRankModel>().setInterface("/cat/getVCRank").setListener(CatNcCatRankModel.class, new LoverLoad.IListener<CatNcCatRankModel>() {
                @Override
                public void onCallBack(XModel<CatNcCatRankModel> result) {
                    if(refresh_layout!=null){
                        refresh_layout.setRefreshing(false);
                    }
                    if(result.isSuccess()){
                        model = result.getData();
                        if(result.getData().getDATAS()!=null){
                            for(int i=0;i<result.getData().getDATAS().size();i++){
                                // Rows from this response are tagged with type 3.
                                result.getData().getDATAS().get(i).setType(3);
                            }
                        }
                        adapter.setModel(result.getData());
                        adapter.setNewData(result.getData().getDATAS());
                    }else {
                        result.showDesc();
                    }
                }
            }).post(map,true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init, so the fragment stops receiving events once it is
        // destroyed.
        EventManager.unRegister(this);
    }
}
