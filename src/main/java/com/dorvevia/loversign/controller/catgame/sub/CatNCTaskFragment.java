/*
 * Shows a cat task screen: it binds its views, draws the stored cat appearance, then fetches task
 * info from "/cat/getCatVCTaskInfo" and fills a contribution progress bar, an identity tag, a
 * medal animation and four task rows (sign, work, commit, ad). Each row's button posts its own
 * endpoint, and a successful action calls loadData again, so the screen is always redrawn from the
 * server's state rather than patched locally. Pull-to-refresh also goes through loadData, and the
 * response callback stops the spinner. The fragment registers with EventManager when its views are
 * bound and unregisters in onDestroy. The static show helper is separate from this flow and only
 * opens a bubble popup anchored to a view.
 */
package com.dorvevia.loversign.controller.catgame.sub;

import android.content.Context;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.lxj.xpopup.XPopup;
import com.dorvevia.loversign.controller.catgame.dialog.CatVCScrewInfoDialog;
import com.dorvevia.loversign.controller.catgame.utils.AdRewardVideoManager;
import com.dorvevia.loversign.controller.catgame.utils.CatSvgaRankingManager;
import com.dorvevia.loversign.controller.catgame.view.CatPopupBubbleView;
import com.dorvevia.loversign.controller.catgame.view.CatSvgaImageView;
import com.dorvevia.loversign.core.base.controller.fragment.BaseFragment;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.xpopup.view.XPopupView;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.OutlinedTextView;
import com.dorvevia.loversign.core.view.refresh.XNewRefreshLayout;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.core.view.tooltips.XTooltip;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.CatInfoModel;
import com.dorvevia.loversign.service.entity.CatNCTaskModel;
import com.dorvevia.loversign.service.entity.GoodsItemModel;

import java.util.HashMap;
import java.util.List;

import mrpig.qinglvqian.catandroid.R;

/**
 * Fragment whose content is entirely driven by loadData; most fields are view references bound
 * once in initView and then read by the network callbacks.
 */
public class CatNCTaskFragment extends BaseFragment {
    private TextView adStateTextView;
    private LinearLayout adButtonView;
    private LinearLayout workButtonView;
    private LottieAnimationView lottieAnimationView;
    private ImageView questionImageView;
    private FrameLayout signDescTextView;
    private OutlinedTextView tagLabel;
    private TextView commitStateTextView;
    private LinearLayout linearLayout;
    /**
     * Both refresh_layout and refreshLayout are looked up from the same id, but only
     * refresh_layout gets the refresh listener and is stopped in loadData's callback.
     */
    private XNewRefreshLayout refresh_layout;
    private ConstraintLayout tipConstraintLayout;
    private TextView commitTitleTextView;
    private FrameLayout commitDescFrameLayout;
    private TextView signStateTextView;
    private LinearLayout commitButtonView;
    private TextView noticeLabel;
    private FrameLayout adDescFrameLayout;
    private LinearLayout signButtonView;
    private CatSvgaImageView catView;
    private TextView workTextView;
    private TextView commitTextView;
    private TextView commitLabel;
    private TextView workStateTextView;
    private FrameLayout workDescFrameLayout;
    private FrameLayout progressFrameLayout1;
    private TextView adTitleTextView;
    private TextView adTextView;
    private TextView adLabel;
    private ImageView gantanhaoImageView;
    private TextView signLabel;
    private XNewRefreshLayout refreshLayout;
    private ImageView stateimageView;
    private TextView titleLabel;
    private TextView tipTextView;
    private ProgressBar progressBar1;
    private TextView signTitleTextView;
    private FrameLayout iconBgImageView;
    private ImageView catTipMessageIcon;
    private TextView progressTextView1;
    private TextView exitTextView;
    private TextView workLabel;
    private TextView workTitleTextView;


    @Override
    protected int getLayoutId() {
        // The layout comes from the com.dorvevia.loversign R class, while refresh_layout is looked
        // up through the imported R class, so both classes must resolve ids inside this same
        // layout.
        return com.dorvevia.loversign.R.layout.cat_nc_task_fragment_layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Fetches the task info with an empty parameter map and rebuilds the whole screen in the
     * callback. Every click listener is set again on each load; setOnClickListener replaces the
     * previous one, so repeated reloads do not stack handlers, and each handler reads the newest
     * response. The main request passes false as the second post argument, whereas every task
     * action passes true.
     */
    private void loadData() {
        HashMap<String, String> params = new HashMap<>();
        new LoverLoad<CatNCTaskModel>()
                .setInterface("/cat/getCatVCTaskInfo")
                .setListener(CatNCTaskModel.class, new LoverLoad.IListener<CatNCTaskModel>() {
                    @Override
                    public void onCallBack(final XModel<CatNCTaskModel> xModel) {
                        // Stops the pull-to-refresh spinner before the success check, so a failed
                        // request does not leave it spinning.
                        if (refresh_layout != null){refresh_layout.setRefreshing(false);}
                        if (xModel.isSuccess()){
                            // The listener captures the final xModel, so the tooltip always shows
                            // the QUESTION_TIP text of the response that bound it.
                            questionImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Utils.vibrator(getActivity());
                                    XTooltip.show(questionImageView, xModel.getData().getQUESTION_TIP());
                                }
                            });
                            // 有勋章时显示对应的环形动画
                            if (!TextUtils.isEmpty(xModel.getData().getBEST_HISTORY_MEDAL_IMAGEURL())){
                                lottieAnimationView.setVisibility(View.VISIBLE);
                                lottieAnimationView.setAnimation("anim/circular_loading.json");
                                lottieAnimationView.playAnimation();
                            }else if (!TextUtils.isEmpty(xModel.getData().getLAST_WEEK_MEDAL_IMAGEURL())){
                                lottieAnimationView.setVisibility(View.VISIBLE);
                                lottieAnimationView.setAnimation("anim/circular_loading2.json");
                                lottieAnimationView.playAnimation();
                            }else {
                                lottieAnimationView.setVisibility(View.GONE);
                            }

                            // Example: mine 30 and cap 120 give progress 100*30/120 = 25.0, so the
                            // bar shows 25 and the label reads "30/120"; mine 150 gives 125, which
                            // the bar shows as full.
                            float findKey = xModel.getData().getMINE_CONTRIBUTION_VALUE()*1.0f;
                            float maxKey =  xModel.getData().getCONTRIBUTION_VALUE()*1.0f;
                            // Float division never throws: with a cap of 0, a contribution of 0
                            // gives NaN, which the int cast turns into 0, and a positive
                            // contribution gives Infinity, which casts to Integer.MAX_VALUE.
                            float progress = 100.0f * findKey / maxKey;
                            progressBar1.setProgress((int) progress);
                            progressTextView1.setText((int)findKey+"/"+(int)maxKey);
                            // Once the contribution reaches the cap, the bar turns yellow
                            // (#f9c116); below it, the bar is green (#4CA44D). The same findKey >=
                            // maxKey test later switches every task row to its limit-reached
                            // state.
                            if (findKey >= maxKey){
                                progressBar1.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#f9c116")));
                            }else {
                                progressBar1.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#4CA44D")));
                            }
                            // Only the exact string "Y" shows the upper-limit badge; null, "N" or
                            // any other value hides it. Calling equals on the literal keeps a null
                            // field from throwing.
                            if ("Y".equals( xModel.getData().getIS_UPPER_LIMIT())){
                                stateimageView.setVisibility(View.VISIBLE);
                            }else {
                                stateimageView.setVisibility(View.GONE);
                            }

                            tipTextView.setText(xModel.getData().getBOTTOM_TIP());

                            signTitleTextView.setText(xModel.getData().getSIGN_TASK_SIGN_TITLE());
                            signLabel.setText(xModel.getData().getSIGN_TASK_SIGN_DESC());
                            // A signed state hides the button and shows the state text; otherwise
                            // the button is shown and the state text hidden. The text is set in
                            // both branches, so the state view is always filled before it becomes
                            // visible.
                            if ("Y".equals(xModel.getData().getSIGN_TASK_IS_SIGN())){
                                signButtonView.setVisibility(View.GONE);
                                signStateTextView.setText("已签到");
                                signStateTextView.setVisibility(View.VISIBLE);
                            }else {
                                signButtonView.setVisibility(View.VISIBLE);
                                signStateTextView.setText("已签到");
                                signStateTextView.setVisibility(View.GONE);
                                // The sign listener is attached only in the not-yet-signed branch;
                                // in the signed branch the hidden button is not rebound.
                                signButtonView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Utils.vibrator(getActivity());
                                        // Posts an empty body. A success reloads the screen, and
                                        // showDesc runs on both outcomes, so the server's message
                                        // is shown whether the sign-in worked or not.
                                        new LoverLoad<>()
                                                .setInterface("/cat/signCatVCTask")
                                                .setListener(new LoverLoad.IListener<Object>() {
                                                    @Override
                                                    public void onCallBack(XModel<Object> model) {
                                                        if (model.isSuccess()){
                                                            loadData();
                                                        }
                                                        model.showDesc();
                                                    }
                                                }).post(new HashMap<>(),true);
                                    }
                                });
                            }

                            workTitleTextView.setText(xModel.getData().getWORK_TASK_TITLE());
                            workLabel.setText(xModel.getData().getWORK_TASK_DESC());
                            // The float values are compared with >=, so the task button is hidden
                            // once the value reaches or passes the cap; the same check is repeated
                            // for the commit and ad rows.
                            if (findKey >= maxKey){
                                workStateTextView.setVisibility(View.VISIBLE);
                                workStateTextView.setText("已达上限");
                                workButtonView.setVisibility(View.GONE);
                            }else {
                                workStateTextView.setVisibility(View.GONE);
                                workButtonView.setVisibility(View.VISIBLE);
                            }

                            // The work listener is bound even when the button is hidden at the
                            // cap. On success it posts event id 183 to EventManager subscribers
                            // before reloading, so other screens hear of the work action.
                            workButtonView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Utils.vibrator(getActivity());
                                    new LoverLoad<>()
                                            .setInterface("/cat/workCatVCTask")
                                            .setListener(new LoverLoad.IListener<Object>() {
                                                @Override
                                                public void onCallBack(XModel<Object> model) {
                                                    if (model.isSuccess()){
                                                        EventManager.post(183);
                                                        loadData();
                                                    }
                                                    model.showDesc();
                                                }
                                            }).post(new HashMap<>(),true);
                                }
                            });

                            commitTitleTextView.setText(xModel.getData().getCOMMIT_TASK_TITLE());
                            commitLabel.setText(xModel.getData().getCOMMIT_TASK_DESC());
                            if (findKey >= maxKey){
                                commitStateTextView.setVisibility(View.VISIBLE);
                                commitStateTextView.setText("已达上限");
                                commitButtonView.setVisibility(View.GONE);
                            }else {
                                commitStateTextView.setVisibility(View.GONE);
                                commitButtonView.setVisibility(View.VISIBLE);
                            }

                            // Unlike the other rows, commit does not post an action directly. It
                            // first loads a GoodsItemModel from "/cat/getCatVCScrewInfo" and opens
                            // CatVCScrewInfoDialog; the screen reloads only when that dialog's
                            // listener fires.
                            commitButtonView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Utils.vibrator(getActivity());
                                    new LoverLoad<GoodsItemModel>()
                                            .setInterface("/cat/getCatVCScrewInfo")
                                            .setListener(GoodsItemModel.class, new LoverLoad.IListener<GoodsItemModel>() {
                                                @Override
                                                public void onCallBack(XModel<GoodsItemModel> xModel) {
                                                    // This parameter shadows the outer task response, so
                                                    // getData here is the goods item. On failure the
                                                    // message is shown and no dialog opens.
                                                    if (!xModel.isSuccess()){ xModel.showDesc(); return; }
                                                    new CatVCScrewInfoDialog()
                                                            .show(getContext(), xModel.getData(), new CatVCScrewInfoDialog.IListener() {
                                                                @Override
                                                                public void onListener(CatInfoModel catInfoModel) {
                                                                    loadData();
                                                                }
                                                            });
                                                }
                                            }).post(new HashMap<>(),true);

                                }
                            });
                            //10-村长 5-副村长 其他-村民
                            if (xModel.getData().getIDENTITY() == 10){
                                tagLabel.setText("村长");
                            }else if (xModel.getData().getIDENTITY() == 5){
                                tagLabel.setText("副村长");
                            }else {
                                tagLabel.setText("村民");
                            }
                            adTitleTextView.setText(xModel.getData().getAD_TASK_TITLE());
                            adLabel.setText(xModel.getData().getAD_TASK_DESC());
                            if (findKey >= maxKey){
                                adStateTextView.setVisibility(View.VISIBLE);
                                adStateTextView.setText("已达上限");
                                adButtonView.setVisibility(View.GONE);
                            }else {
                                adStateTextView.setVisibility(View.GONE);
                                adButtonView.setVisibility(View.VISIBLE);
                            }

                            // The ad reward is requested only after the rewarded video reports
                            // success. An ad error only shows its message in a toast and makes no
                            // server call.
                            adButtonView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Utils.vibrator(getActivity());
                                    new AdRewardVideoManager().showAd(new AdRewardVideoManager.AdVideoListener() {
                                        @Override
                                        public void successListener() {
                                            // Posts an empty body to "/cat/adCatVCTask" after the
                                            // video completes. It reloads on success and shows the
                                            // server message on both outcomes, the same pattern as
                                            // the sign and work actions.
                                            new LoverLoad<>()
                                                    .setInterface("/cat/adCatVCTask")
                                                    .setListener(new LoverLoad.IListener<Object>() {
                                                        @Override
                                                        public void onCallBack(XModel<Object> model) {
                                                            if (model.isSuccess()){
                                                                loadData();
                                                            }
                                                            model.showDesc();
                                                        }
                                                    }).post(new HashMap<>(),true);
                                        }

                                        @Override
                                        public void errorListener(String msg) {
                                            XToast.show(msg);
                                        }
                                    });
                                }
                            });
                        }else {
                            // On a failed task-info request only the message is shown; the views
                            // keep whatever the last successful load put in them.
                            xModel.showDesc();
                        }
                    }
                }).post(params,false);
    }

    @Override
    protected void init(final View view, Bundle savedInstanceState) {
        initView(view);
        loadData();
    }

    private void initView(View view){
        // Registration happens here and is undone in onDestroy, not onDestroyView, so
        // subscriptions last for the fragment's lifetime.
        EventManager.register(this);
        refresh_layout = findViewById(R.id.refresh_layout);
        // Pull-to-refresh simply reruns loadData; the spinner is stopped in loadData's callback,
        // not here.
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        commitStateTextView = findViewById(com.dorvevia.loversign.R.id.commitStateTextView);
        signStateTextView = findViewById(com.dorvevia.loversign.R.id.signStateTextView);
        refreshLayout = findViewById(R.id.refresh_layout);
        linearLayout = findViewById(com.dorvevia.loversign.R.id.linearLayout);
        iconBgImageView = findViewById(com.dorvevia.loversign.R.id.iconBgImageView);
        lottieAnimationView = findViewById(com.dorvevia.loversign.R.id.lottieAnimationView);
        catView = findViewById(com.dorvevia.loversign.R.id.catView);
        tagLabel = findViewById(com.dorvevia.loversign.R.id.tagLabel);
        titleLabel = findViewById(com.dorvevia.loversign.R.id.titleLabel);
        questionImageView = findViewById(com.dorvevia.loversign.R.id.questionImageView);
        progressFrameLayout1 = findViewById(com.dorvevia.loversign.R.id.progressFrameLayout1);
        progressBar1 = findViewById(com.dorvevia.loversign.R.id.progress_bar1);
        progressTextView1 = findViewById(com.dorvevia.loversign.R.id.progressTextView1);
        noticeLabel = findViewById(com.dorvevia.loversign.R.id.noticeLabel);
        workStateTextView = findViewById(com.dorvevia.loversign.R.id.workStateTextView);
        signTitleTextView = findViewById(com.dorvevia.loversign.R.id.signTitleTextView);
        signDescTextView = findViewById(com.dorvevia.loversign.R.id.signDescTextView);
        signLabel = findViewById(com.dorvevia.loversign.R.id.signLabel);
        signButtonView = findViewById(com.dorvevia.loversign.R.id.signButtonView);
        exitTextView = findViewById(com.dorvevia.loversign.R.id.exitTextView);
        workTitleTextView = findViewById(com.dorvevia.loversign.R.id.workTitleTextView);
        workDescFrameLayout = findViewById(com.dorvevia.loversign.R.id.workDescFrameLayout);
        workLabel = findViewById(com.dorvevia.loversign.R.id.workLabel);
        workButtonView = findViewById(com.dorvevia.loversign.R.id.workButtonView);
        workTextView = findViewById(com.dorvevia.loversign.R.id.workTextView);
        commitTitleTextView = findViewById(com.dorvevia.loversign.R.id.commitTitleTextView);
        commitDescFrameLayout = findViewById(com.dorvevia.loversign.R.id.commitDescFrameLayout);
        commitLabel = findViewById(com.dorvevia.loversign.R.id.commitLabel);
        commitButtonView = findViewById(com.dorvevia.loversign.R.id.commitButtonView);
        commitTextView = findViewById(com.dorvevia.loversign.R.id.commitTextView);
        adTitleTextView = findViewById(com.dorvevia.loversign.R.id.adTitleTextView);
        adDescFrameLayout = findViewById(com.dorvevia.loversign.R.id.adDescFrameLayout);
        adLabel = findViewById(com.dorvevia.loversign.R.id.adLabel);
        adButtonView = findViewById(com.dorvevia.loversign.R.id.adButtonView);
        adTextView = findViewById(com.dorvevia.loversign.R.id.adTextView);
        tipConstraintLayout = findViewById(com.dorvevia.loversign.R.id.tipConstraintLayout);
        catTipMessageIcon = findViewById(com.dorvevia.loversign.R.id.cat_tip_message_icon);
        gantanhaoImageView = findViewById(com.dorvevia.loversign.R.id.gantanhaoImageView);
        tipTextView = findViewById(com.dorvevia.loversign.R.id.tipTextView);
        adStateTextView = findViewById(com.dorvevia.loversign.R.id.adStateTextView);
        stateimageView = findViewById(com.dorvevia.loversign.R.id.stateimageView);

        // Cat appearance is read from AppSetting. If no cat info is stored, catView is left
        // without an animation. The CatSvgaRankingManager instance is not kept in a field; it gets
        // the sit-still asset path, the target view and the bell, outfit and skin values.
        CatInfoModel model = AppSetting.getCatInfo();
        if (model != null){
            new CatSvgaRankingManager("svga/cat_sit_still.svga",catView,model.getBELL_USE_STATE(),model.getOUTFIT_IMAGE(),model.getSKIN_TYPE(),model.getSKIN_RES());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters what initView registered. onDestroyView above only delegates to the
        // superclass, so the subscription outlives the view until this call.
        EventManager.unRegister(this);
    }

    /**
     * Static helper that does not touch this fragment's state. It anchors a bubble popup at atView
     * with no shadow background, lists the given strings, passes selections to mListener, and
     * destroys the popup on dismiss.
     */
    public static void show(Context context, View atView, List<String> data, XPopupView.IPopupListener mListener){
        new XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .hasShadowBg(false)
                .atView(atView)
                .asCustom(new CatPopupBubbleView(context).setStringList(data).setPopupListener(mListener))
                .show();
    }
}
