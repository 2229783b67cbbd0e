/*
 * Shows a home screen for a cat-game group. It fetches one CatVCHomeModel from
 * "/cat/getCatVCHomeInfo" and fills header labels, images, role-dependent buttons, an experience
 * bar and a sortable member list from it. init binds every view in initView and then calls
 * loadData. The network callback passes the model to proxyHeaderView, which ends by calling
 * proxyRanking to sort the members and feed CatNCHomeAdapter. loadData runs again on
 * pull-to-refresh and when EventManager delivers event type 223, so every click listener is
 * rebound to the newest model; the chosen sort mode lives in RANKING_TYPE and survives these
 * reloads.
 */
package com.dorvevia.loversign.controller.catgame.sub;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorvevia.loversign.controller.catgame.adapter.CatNCHomeAdapter;
import com.dorvevia.loversign.controller.catgame.dialog.CatEditNCDialog;
import com.dorvevia.loversign.controller.catgame.dialog.CatNCLogDialog;
import com.dorvevia.loversign.controller.catgame.dialog.CatVCSupplementaryFundDialog;
import com.dorvevia.loversign.core.base.controller.fragment.BaseFragment;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.event.EventType;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.OutlinedTextView;
import com.dorvevia.loversign.core.view.refresh.XNewRefreshLayout;
import com.dorvevia.loversign.core.view.tooltips.XTooltip;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.CatVCHomeModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import mrpig.qinglvqian.catandroid.R;

/**
 * The view fields below are null until initView has run, so nothing may call loadData or
 * proxyHeaderView before init.
 */
public class CatNCHomeFragment extends BaseFragment {

    private ConstraintLayout rankingBgView;
    private FrameLayout iconBgImageView;
    private ImageView badgeImageView;
    private ImageView lvImageView;
    private OutlinedTextView titleLabel;
    private ImageView badgeImageView2;
    private LinearLayout editButtonView;
    private TextView goldLabel;
    private TextView noticeLabel;
    private LinearLayout logBgLinearLayout;
    private TextView logTitleView;
    private ConstraintLayout contentBgView;
    private FrameLayout progressFrameLayout;
    private ProgressBar progressBar;
    private TextView progressTextView;
    private TextView todayExpLabel;
    private LinearLayout subsidyButtonView;
    private TextView subsidyLabel;
    private ImageView subsidyGoldImageView;
    private Guideline guideLineLeft;
    private Guideline guideLineRight;
    private TextView subsidyTagLabel;
    LinearLayout linearLayout;
    private TextView openTagLabel;
    private TextView openLabel;
    private TextView memberNumberLabel;
    private ImageView switchImageView;
    private TextView rankingLabel;
    private TextView todayExpTagLabel;
    private TextView currentExpTagLabel;
    private ImageView subsidyQuestionImageView;
    private ImageView todayExpQuestionImageView;
    private ImageView currentExpQuestionImageView;
    private LinearLayout exitButtonView;
    private TextView exitTextView;
    RecyclerView aRecyclerView;
    /**
     * Current member sort mode, from 1 to 5, starting at 1 (level order). It is kept in a field
     * rather than in the model, so a reload re-sorts the new list with whatever mode the user last
     * picked.
     */
    private int RANKING_TYPE=1;

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Posts one request and, on success, hands the returned model to proxyHeaderView. Callers are
     * init, the pull-to-refresh listener and refreshInfo, so several loads can be in flight and
     * each one repaints the screen when it returns.
     */
    private void loadData(){

        // The request sends no parameters of its own.
        final HashMap<String, String> map = new HashMap<>();
        new LoverLoad<CatVCHomeModel>()
                .setInterface("/cat/getCatVCHomeInfo")
                .setListener(CatVCHomeModel.class, new LoverLoad.IListener<CatVCHomeModel>() {
                    @Override
                    public void onCallBack(XModel<CatVCHomeModel> result) {
                        // The spinner is stopped before checking the result, so a failed reload
                        // does not leave the pull-to-refresh indicator running.
                        if (refresh_layout!=null){
                            refresh_layout.setRefreshing(false);
                        }
                        if (result.isSuccess()){
                            // Only a successful result reaches the views; on failure the screen
                            // keeps whatever the previous load painted.
                            proxyHeaderView(result.getData());
                        }else {
                            // Failure is reported through the model's own showDesc instead of any
                            // handling here.
                            result.showDesc();
                        }
                    }
                }).post(map,false);
    }

    /**
     * Paints the whole header from one model and rebinds every listener to that model, then
     * delegates the member list to proxyRanking. Each section below overwrites both states of its
     * views (visible and gone, text and colour), because the same views are reused on every
     * reload.
     */
    private void proxyHeaderView(CatVCHomeModel catVCHomeModel){
        ImageLoad.load(getContext(),catVCHomeModel.getVC_DATA().getVC_ICON(),badgeImageView);
        ImageLoad.load(getContext(),catVCHomeModel.getVC_DATA().getVC_LV_IMAGEURL(),lvImageView);
        noticeLabel.setText(catVCHomeModel.getVC_DATA().getANNOUNCEMENT());
        titleLabel.setText(catVCHomeModel.getVC_DATA().getVC_NAME());
        // Concatenating with "" hands setText text rather than a bare number.
        subsidyLabel.setText( ""+catVCHomeModel.getVC_DATA().getGOLD_SUM());

        // Reassigned on every load; setOnClickListener replaces the previous listener rather than
        // adding a second one.
        logBgLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CatNCLogDialog().show(getActivity());
            }
        });
        //村委会主席和委员
        if(catVCHomeModel.getMINE_INFO().getIDENTITY()==10||catVCHomeModel.getMINE_INFO().getIDENTITY()==5){
            // Identity 10 or 5 shows the edit and fund buttons; the edit dialog receives this
            // load's VC_DATA, so it opens with the data from the latest refresh.
            editButtonView.setVisibility(View.VISIBLE);
            subsidyButtonView.setVisibility(View.VISIBLE);
            editButtonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new CatEditNCDialog().show(getActivity(),catVCHomeModel.getVC_DATA());
                }
            });
            //补充资金
            subsidyButtonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new CatVCSupplementaryFundDialog().show(getActivity(), () -> {});
                }
            });
        }else {
            // Hiding both buttons in the else branch matters on reload: if the identity changes
            // between loads, buttons shown earlier would otherwise stay visible.
            editButtonView.setVisibility(View.GONE);
            subsidyButtonView.setVisibility(View.GONE);
        }

        //身份判断
        if(catVCHomeModel.getMINE_INFO().getIDENTITY()==10){
            // Only identity 10 gets this label; every other identity, including 5, falls to the
            // else branch and its label.
            exitTextView.setText("解散村委会");
            exitButtonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }else {
            exitTextView.setText("退出村委会");
            exitButtonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }

        //标记
        if(TextUtils.isEmpty(catVCHomeModel.getVC_DATA().getMEDAL_IMAGEURL())){
            // TextUtils.isEmpty is true for null as well as "", so a missing medal URL hides the
            // second badge instead of loading nothing into it.
            badgeImageView2.setVisibility(View.GONE);
        }else {
            badgeImageView2.setVisibility(View.VISIBLE);
            ImageLoad.load(getContext(),catVCHomeModel.getVC_DATA().getMEDAL_IMAGEURL(),badgeImageView2);
        }
        //开放模式 0公开
        if(catVCHomeModel.getVC_DATA().getVC_OPEN_STATE()==0){
            // Open state 0 gives the allow-joining label in brown; any other value, not just 1,
            // gives the closed label in grey.
            openLabel.setText("允许加入");
            openLabel.setTextColor(Color.parseColor("#AD7255"));
        }else {
            openLabel.setText("禁止加入");
            openLabel.setTextColor(Color.parseColor("#C1B6A3"));
        }
        //成员
        memberNumberLabel.setText("成员"+" ("+catVCHomeModel.getVC_DATA().getMEMBER_COUNT()+"/"+catVCHomeModel.getVC_DATA().getLIMIT_MEMBER_COUNT()+")");
        //等级
        if(catVCHomeModel.getVC_DATA().getLEVEL_VALUE()==5){
            // Level 5 skips the experience maths: the bar is forced to 100, the text becomes the
            // max-level label and the tint turns yellow.
            progressBar.setProgress(100);
            progressTextView.setText("满级");
            progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#f9c116")));
        }else {
            // Both values are widened to float first so the percentage below is not cut down by
            // integer division before the multiply.
            float current = catVCHomeModel.getVC_DATA().getCURRENT_EXP() *1f;
            float max = catVCHomeModel.getVC_DATA().getLIMIT_EXP() *1f;
            // Percentage of the way to LIMIT_EXP, truncated. For example, 30 of 120 gives
            // 30*100/120 = 25.
            int divide = (int) (((current*1f)*100f/max)*1f);
            // A truncated result of 0 is raised to 1 so the bar still shows a sliver. For example,
            // 2 of 300 gives 0.67, cast to 0, then shown as 1.
            if(divide==0){
                progressBar.setProgress(1);
            }else {
                progressBar.setProgress(divide);
            }
            // The text shows the raw counts, cast back to int, for example "30/120".
            progressTextView.setText((int) current+"/"+(int) max);
            // The tint is set again in this branch because an earlier load may have left the bar
            // yellow from the max-level branch.
            progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#4CA44D")));
        }

        //今日经验贡献
        todayExpLabel.setText(""+catVCHomeModel.getVC_DATA().getCUTTENT_DAY_CONTRIBUTION_VALUE());
        // The tag label and its question icon share one tooltip anchored on the icon, so tapping
        // either shows the same text in the same place; each tap vibrates first.
        currentExpQuestionImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.vibrator(getActivity());
                XTooltip.show(currentExpQuestionImageView,catVCHomeModel.getVC_DATA().getCURRENT_EXP_QUESTION_TIP());
            }
        });
        currentExpTagLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.vibrator(getActivity());
                XTooltip.show(currentExpQuestionImageView,catVCHomeModel.getVC_DATA().getCURRENT_EXP_QUESTION_TIP());
            }
        });

        // Same pairing for the today-experience tag and icon, both showing SUM_EXP_QUESTION_TIP.
        todayExpTagLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.vibrator(getActivity());
                XTooltip.show(todayExpQuestionImageView,catVCHomeModel.getVC_DATA().getSUM_EXP_QUESTION_TIP());
            }
        });
        todayExpQuestionImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.vibrator(getActivity());
                XTooltip.show(todayExpQuestionImageView,catVCHomeModel.getVC_DATA().getSUM_EXP_QUESTION_TIP());
            }
        });
        // Same pairing for the subsidy tag and icon, both showing GOLD_SUM_TIP.
        subsidyTagLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.vibrator(getActivity());
                XTooltip.show(subsidyQuestionImageView,catVCHomeModel.getVC_DATA().getGOLD_SUM_TIP());
            }
        });
        subsidyQuestionImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.vibrator(getActivity());
                XTooltip.show(subsidyQuestionImageView,catVCHomeModel.getVC_DATA().getGOLD_SUM_TIP());
            }
        });
        // The first paint uses whatever mode RANKING_TYPE already holds, so a refresh does not
        // reset the sort to level order.
        proxyRanking(catVCHomeModel);

        // Each tap advances the mode 1→2→3→4→5 and wraps from 5 back to 1. It then re-sorts the
        // model captured by this load, not a newly fetched one.
        rankingBgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.vibrator(getActivity());
                if(RANKING_TYPE>=5){
                    RANKING_TYPE=1;
                }else {
                    RANKING_TYPE++;
                }
                proxyRanking(catVCHomeModel);
            }
        });
    }

    /**
     * Sorts the model's member list in place, in descending order by the field the mode selects,
     * and passes the model, the mode and that same list to the adapter. Because the list is
     * modified in place, later sorts start from the previous order.
     */
    private void proxyRanking(CatVCHomeModel catVCHomeModel){
        //按等级排
        if(RANKING_TYPE==1){
            rankingLabel.setText("按等级排名");
            Collections.sort(catVCHomeModel.getMEMBER_LIST(), new Comparator<CatVCHomeModel.CatVCMemberEntity>() {
                @Override
                public int compare(CatVCHomeModel.CatVCMemberEntity o1, CatVCHomeModel.CatVCMemberEntity o2) {
                    // Subtracting o1 from o2 puts larger values first, for example levels 3, 7, 5
                    // become 7, 5, 3. Collections.sort is stable, so members with equal values
                    // keep the order the previous mode left them in.
                    return o2.getLEVEL_VALUE()-o1.getLEVEL_VALUE();
                }
            });
        }else if(RANKING_TYPE==2){
            rankingLabel.setText("按职位排名");
            Collections.sort(catVCHomeModel.getMEMBER_LIST(), new Comparator<CatVCHomeModel.CatVCMemberEntity>() {
                @Override
                public int compare(CatVCHomeModel.CatVCMemberEntity o1, CatVCHomeModel.CatVCMemberEntity o2) {
                    // Descending by identity, so higher identity values come first, for example 10
                    // before 5.
                    return o2.getIDENTITY()-o1.getIDENTITY();
                }
            });
        }else if(RANKING_TYPE==3){
            rankingLabel.setText("按总贡献排名");
            Collections.sort(catVCHomeModel.getMEMBER_LIST(), new Comparator<CatVCHomeModel.CatVCMemberEntity>() {
                @Override
                public int compare(CatVCHomeModel.CatVCMemberEntity o1, CatVCHomeModel.CatVCMemberEntity o2) {
                    // Descending by total contribution.
                    return o2.getSUM_CONTRIBUTION_VALUE()-o1.getSUM_CONTRIBUTION_VALUE();
                }
            });
        }else if(RANKING_TYPE==4){
            rankingLabel.setText("按本周贡献排名");
            Collections.sort(catVCHomeModel.getMEMBER_LIST(), new Comparator<CatVCHomeModel.CatVCMemberEntity>() {
                @Override
                public int compare(CatVCHomeModel.CatVCMemberEntity o1, CatVCHomeModel.CatVCMemberEntity o2) {
                    // Descending by this week's contribution.
                    return o2.getWEEK_DAY_CONTRIBUTION_VALUE()-o1.getWEEK_DAY_CONTRIBUTION_VALUE();
                }
            });
        }else if(RANKING_TYPE==5){
            rankingLabel.setText("按今日贡献排名");
            Collections.sort(catVCHomeModel.getMEMBER_LIST(), new Comparator<CatVCHomeModel.CatVCMemberEntity>() {
                @Override
                public int compare(CatVCHomeModel.CatVCMemberEntity o1, CatVCHomeModel.CatVCMemberEntity o2) {
                    // Descending by today's contribution.
                    return o2.getCUTTENT_DAY_CONTRIBUTION_VALUE()-o1.getCUTTENT_DAY_CONTRIBUTION_VALUE();
                }
            });
        }
        // The adapter receives the model and the mode before setNewData hands it the sorted list.
        aAdapter.setHomeModel(catVCHomeModel);
        aAdapter.setRANKING_TYPE(RANKING_TYPE);
        aAdapter.setNewData(catVCHomeModel.getMEMBER_LIST());
    }

    @Override
    protected int getLayoutId() {
        return com.dorvevia.loversign.R.layout.cat_nc_home_fragment_layout;
    }

    /**
     * Created in initView; proxyRanking depends on it, so it must exist before any load returns.
     */
    private CatNCHomeAdapter aAdapter;
    private XNewRefreshLayout refresh_layout;
    @Override
    protected void init(View view, Bundle savedInstanceState) {
        initView(view);
        loadData();
    }

    /**
     * EventManager calls this for event type 223 once the fragment is registered in initView; it
     * simply reloads everything.
     */
    @EventType(type = 223)
    public void refreshInfo(){
        loadData();
    }

    private void initView(View view){
        // Registers this fragment so that refreshInfo can receive its event.
        EventManager.register(this);
        refresh_layout =
                (XNewRefreshLayout) findViewById(R.id.refresh_layout);
        // A pull runs a full reload; the spinner it starts is stopped in loadData's callback.
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        exitButtonView = findViewById(com.dorvevia.loversign.R.id.exitButtonView);
        exitTextView = findViewById(com.dorvevia.loversign.R.id.exitTextView);

        aRecyclerView =
                (RecyclerView) findViewById(R.id.recyclerView);
        // Vertical list of member rows fed by CatNCHomeAdapter.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        aRecyclerView.setLayoutManager(linearLayoutManager);
        aAdapter = new CatNCHomeAdapter(getContext());
        aRecyclerView.setAdapter(aAdapter);

        rankingBgView = findViewById(com.dorvevia.loversign.R.id.rankingBgView);
        iconBgImageView = findViewById(com.dorvevia.loversign.R.id.iconBgImageView);
        badgeImageView = findViewById(com.dorvevia.loversign.R.id.badgeImageView);
        lvImageView = findViewById(com.dorvevia.loversign.R.id.lvImageView);
        titleLabel = findViewById(com.dorvevia.loversign.R.id.titleLabel);
        badgeImageView2 = findViewById(com.dorvevia.loversign.R.id.badgeImageView2);
        editButtonView = findViewById(com.dorvevia.loversign.R.id.editButtonView);
        goldLabel = findViewById(com.dorvevia.loversign.R.id.goldLabel);
        noticeLabel = findViewById(com.dorvevia.loversign.R.id.noticeLabel);
        logBgLinearLayout = findViewById(com.dorvevia.loversign.R.id.logBgLinearLayout);
        logTitleView = findViewById(com.dorvevia.loversign.R.id.logTitleView);
        contentBgView = findViewById(com.dorvevia.loversign.R.id.contentBgView);
        currentExpTagLabel = findViewById(com.dorvevia.loversign.R.id.currentExpTagLabel);
        currentExpQuestionImageView = findViewById(com.dorvevia.loversign.R.id.currentExpQuestionImageView);
        guideLineLeft = findViewById(com.dorvevia.loversign.R.id.guideLineLeft);
        guideLineRight = findViewById(com.dorvevia.loversign.R.id.guideLineRight);
        progressFrameLayout = findViewById(com.dorvevia.loversign.R.id.progressFrameLayout);
        progressBar = findViewById(com.dorvevia.loversign.R.id.progress_bar);
        progressTextView = findViewById(com.dorvevia.loversign.R.id.progressTextView);
        todayExpTagLabel = findViewById(com.dorvevia.loversign.R.id.todayExpTagLabel);
        todayExpQuestionImageView = findViewById(com.dorvevia.loversign.R.id.todayExpQuestionImageView);
        todayExpLabel = findViewById(com.dorvevia.loversign.R.id.todayExpLabel);
        subsidyTagLabel = findViewById(com.dorvevia.loversign.R.id.subsidyTagLabel);
        subsidyQuestionImageView = findViewById(com.dorvevia.loversign.R.id.subsidyQuestionImageView);
        subsidyButtonView = findViewById(com.dorvevia.loversign.R.id.subsidyButtonView);
        subsidyLabel = findViewById(com.dorvevia.loversign.R.id.subsidyLabel);
        subsidyGoldImageView = findViewById(com.dorvevia.loversign.R.id.subsidyGoldImageView);
        linearLayout = findViewById(com.dorvevia.loversign.R.id.linearLayout);
        openTagLabel = findViewById(com.dorvevia.loversign.R.id.openTagLabel);
        openLabel = findViewById(com.dorvevia.loversign.R.id.openLabel);
        memberNumberLabel = findViewById(com.dorvevia.loversign.R.id.memberNumberLabel);
        switchImageView = findViewById(com.dorvevia.loversign.R.id.switchImageView);
        rankingLabel = findViewById(com.dorvevia.loversign.R.id.rankingLabel);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the adapter from EventManager when the fragment is destroyed.
        EventManager.unRegister(aAdapter);
    }

}
