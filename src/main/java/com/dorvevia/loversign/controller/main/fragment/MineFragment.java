/*
 * Builds the personal tab. Init wires click handlers that open other screens, paints the cached
 * AppInfoEntity from AppSetting, then fetches a fresh one from "/loveruser/appInfo" and repaints
 * through handleView. handleView fills the profile, VIP, coin, badge and lover-prompt views,
 * inflates two ViewStubs the first time they are needed, and calls proxyActionViewShow for an
 * optional Lottie banner. EventManager events registered in init trigger reloads or badge updates
 * from static counters in MessageManager, and a Timer rotates VIP perk titles through a
 * ViewSwitcher every ten seconds. onDestroy cancels the timer and unregisters, and every handler
 * assumes init has already looked up its views.
 */
package com.dorvevia.loversign.controller.main.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.ai.AiActivity;
import com.dorvevia.loversign.controller.desktopimage.DesktopImageActivity;
import com.dorvevia.loversign.controller.imchat.IMChatActivity;
import com.dorvevia.loversign.controller.loverqa.LoverQAActivity;
import com.dorvevia.loversign.controller.main.MainProxy;
import com.dorvevia.loversign.controller.main.dialog.ChooseDialog;
import com.dorvevia.loversign.controller.message.MessageActivity;
import com.dorvevia.loversign.controller.modulelist.ModuleListActivity;
import com.dorvevia.loversign.controller.setlaunch.SetLaunchActivity;
import com.dorvevia.loversign.controller.setting.SettingActivity;
import com.dorvevia.loversign.controller.userinfo.UserInfoActivity;
import com.dorvevia.loversign.controller.vipcenter.VipCenterActivity;
import com.dorvevia.loversign.controller.web.ActionWebActivity;
import com.dorvevia.loversign.core.base.controller.fragment.BaseFragment;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.config.constant.ConfigConstant;
import com.dorvevia.loversign.core.manager.db.DBManager;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.event.EventType;
import com.dorvevia.loversign.core.manager.filter.LaunchManager;
import com.dorvevia.loversign.core.manager.notification.MessageManager;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.DataManager;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.refresh.XRefreshLayout;
import com.dorvevia.loversign.core.view.shimmer.ShimmerFrameLayout;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.thread.ThreadManager;
import com.dorvevia.loversign.service.entity.AppInfoEntity;
import com.dorvevia.loversign.service.entity.VipEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Overrides getLayoutId and init from BaseFragment; calls to findViewById without a view receiver
 * resolve to a method it inherits.
 */
public class MineFragment  extends BaseFragment {
    /**
     * Visible only in private mode, set either from IS_PRIVATE equal to "Y" in handleView or from
     * event 158; tapping it opens CloseDialog once handleView has attached the listener.
     */
    TextView privateTextView;
    private NestedScrollView nestedScrollView;
    private TextView heartbeatTextView;
    /**
     * Stays null until handleView inflates view_stub for a user without lovers; a ViewStub
     * inflates only once, so the null check in handleView keeps a later call from inflating it
     * again.
     */
    private LinearLayout loverLinearLayout;
    private FrameLayout nicknameFrameLayout;
    private TextView nicknameTextView;

    /**
     * Passed as the second argument of LoverLoad.get; it starts false and the response callback
     * sets it back to false.
     */
    private boolean isInit = false;
    /**
     * Latest AppInfoEntity, from the cache in init or from a successful response; proxyDiary and
     * wateringFinish change its task counters in place and check it for null first.
     */
    private AppInfoEntity entity = null;
    private ImageView taImageView;

    protected MainProxy mProxy;
    private View mView;

    public void setProxy(MainProxy aProxy) {
        mProxy = aProxy;
    }

    public MainProxy getProxy() {
        return mProxy;
    }

    /**
     * Returns the root view stored by init, so it is null before init runs.
     */
    public View getLayoutView() {
        return mView;
    }

    /**
     * Sends ISFIRST=N to the app-info endpoint. On success the data goes to handleView first, then
     * into entity and, when non-null, into AppSetting together with the launch image URL; on
     * failure the server's description is shown in a toast. The refresh spinner stops in both
     * cases.
     */
    private void loadData(){
        Map<String, String> map = new HashMap<>();
        map.put("ISFIRST", "N");
        // bindRefreshView and the callback both use mXRefreshLayout, so loadData may only run
        // after init has assigned it.
        new LoverLoad<AppInfoEntity>().setInterface("/loveruser/appInfo")
                .setListener(AppInfoEntity.class, response -> {
                    isInit = false;
                    mXRefreshLayout.setRefreshing(false);
                    if(response.isSuccess()){
                        handleView(response.getData());
                        entity = response.getData();
                        if(response.getData() != null){
                            // The saved copy is what init later reads back through
                            // AppSetting.extractAppInfo to paint the screen before the request
                            // returns.
                            AppSetting.saveAppInfo(response.getData());
                            AppSetting.setLaunchImageUrl(response.getData().getLAUNCH_IMAGE_URL());
                        }
                    }else {
                        XToast.confusing(response.getDesc());
                    }
                }).bindRefreshView(mXRefreshLayout).get(map,isInit);
    }

    /**
     * Events 31 and 164, handled below, both reload through the same request.
     */
    @EventType(type = 31)
    public void userLogin(){
        loadData();
    }

    @EventType(type = 164)
    public void refreshMineInfo(){
        loadData();
    }

    /**
     * Event 158 passes the private-mode flag. This handler only toggles visibility and leaves the
     * click listener as handleView set it.
     */
    @EventType(type = 158)
    public void updateCurrentOnLine(boolean isPrivateMode){
        if(isPrivateMode){
            privateTextView.setVisibility(View.VISIBLE);
        }else {
            privateTextView.setVisibility(View.GONE);
        }
    }

    /**
     * appInfo and its MINEINFO are used without null checks, so callers must pass a filled entity.
     * The method ends by copying the notice count into MessageManager.noticeCount and posting
     * event 172, which updateNotifyMessageCount listens for.
     */
    private void handleView(AppInfoEntity appInfo) {
        if("Y".equals(appInfo.getIS_PRIVATE())){
            privateTextView.setVisibility(View.VISIBLE);
            privateTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new CloseDialog().show(getChildFragmentManager(),"CloseDialog");
                }
            });
        }else {
            privateTextView.setVisibility(View.GONE);
        }

        proxyActionViewShow(appInfo);

        // The pattern always gives two decimals: a coin value of 12.5 shows as 12.50, and 3 shows
        // as 3.00.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String formatStr = decimalFormat.format(appInfo.getSIGN_COIN());
        heartbeatTextView.setText(formatStr);
        loverQADescTextView.setText(appInfo.getLOVER_DAY_QA_MINE_DESC());
        // With lovers, the prompt is hidden only if it was inflated before. Without lovers, the
        // stub is inflated when first needed and the prompt is shown.
        if(UserManager.getManager().isHaveLovers()){
            if(loverLinearLayout!=null){
                loverLinearLayout.setVisibility(View.GONE);
            }
        }else {
            if(loverLinearLayout==null){
                View loverView = ((ViewStub)mView.findViewById(R.id.view_stub)).inflate();
                loverLinearLayout = loverView.findViewById(R.id.loverLinearLayout);
                Utils.typefaceOtf((TextView) loverView.findViewById(R.id.loverTextView));
            }
            loverLinearLayout.setVisibility(View.VISIBLE);
            loverLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The prompt is hidden by the Runnable passed to isHaveLoversAndLaunch;
                    // UserManager decides when that runs.
                    UserManager.getManager().isHaveLoversAndLaunch(getContext(), new Runnable() {
                        @Override
                        public void run() {
                            loverLinearLayout.setVisibility(View.GONE);
                        }
                    });
                }
            });
        }

        findViewById(R.id.sendLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), ModuleListActivity.class));
            }
        });

        // The user's own avatar always loads. The partner avatar shows only when TAINFO is present
        // and is hidden otherwise, so an image from an earlier response does not stay on screen
        // once TAINFO becomes null.
        ImageLoad.loadUserRoundImage(getActivity(),appInfo.getMINEINFO().getIMAGEPATH(),mineImageView);
        if(appInfo.getTAINFO() != null){
            ImageLoad.loadUserRoundImage(getActivity(),appInfo.getTAINFO().getIMAGEPATH(),taImageView);
            taImageView.setVisibility(View.VISIBLE);
        }else {
            taImageView.setVisibility(View.GONE);
        }
        ImageView vipIconStubImageView = mView.findViewById(R.id.vipIconImageView);
        ShimmerFrameLayout shimmerFrameLayout = mView.findViewById(R.id.shimmer);
        // VIP equal to "Y" gets the VIP artwork, the lit label, the gold tint and a running
        // shimmer. Any other value, null included, gets the non-VIP artwork, the grey tint and a
        // stopped shimmer.
        if("Y".equals(appInfo.getMINEINFO().getVIP())){
            vipImageView.setImageResource(R.drawable.vip_icon);
            openTextView.setText("已点亮");
            vipIconStubImageView.setImageTintList(ColorStateList.valueOf(Color.parseColor("#CDB16D")));
            shimmerFrameLayout.startShimmer();
        }else {
            openTextView.setText("点亮会员");
            vipImageView.setImageResource(R.drawable.novip_icon);
            vipIconStubImageView.setImageTintList(ColorStateList.valueOf(Color.parseColor("#BFBFBF")));
            shimmerFrameLayout.stopShimmer();
        }
        // The same NICKNAME field fills both nickname views.
        nickname.setText(appInfo.getMINEINFO().getNICKNAME());
        nicknameTextView.setText(appInfo.getMINEINFO().getNICKNAME());

        // An empty or null signature falls back to a fixed placeholder sentence.
        if(TextUtils.isEmpty(appInfo.getMINEINFO().getSIGNATURE())){
            signTextView.setText("听说有简介的人都是小天使");
        }else {
            signTextView.setText(appInfo.getMINEINFO().getSIGNATURE());
        }


        // The badge changes only when NOTIFYCOUNT is non-empty and parses as an int. Example: "3"
        // shows 3, "0" hides the badge and clears it, and "" skips the block. A non-numeric value
        // throws NumberFormatException, which the catch absorbs, leaving the badge as it was.
        try {
            if(!TextUtils.isEmpty(appInfo.getNOTIFYCOUNT())){
                int notifyCount = Integer.parseInt(appInfo.getNOTIFYCOUNT());
                if(notifyCount > 0){
                    imageIndexTextView.setText(""+notifyCount);
                    imageIndexTextView.setVisibility(View.VISIBLE);
                }else {
                    imageIndexTextView.setVisibility(View.GONE);
                    imageIndexTextView.setText("");
                }
            }
        }catch (Exception e){

        }

        // noticeCount is set through Utils.switchInt whatever happened in the block above, so it
        // updates even when that block was skipped.
        MessageManager.noticeCount = Utils.switchInt(appInfo.getNOTIFYCOUNT());

        EventManager.post(172);
    }


    /**
     * Event 121 adds one to WRITE_DIARY_COUNT, which is stored as a string: "2" becomes "3"
     * through Utils.switchInt and String.valueOf. Only the in-memory entity changes; the copy in
     * AppSetting does not.
     */
    @EventType(type = 121)
    private void proxyDiary() {
        if(entity !=null){
            if(entity.getTASK() != null){
                entity.getTASK().setWRITE_DIARY_COUNT(String.valueOf(Utils.switchInt(entity.getTASK().getWRITE_DIARY_COUNT()) + 1));
            }
        }
    }

    /**
     * Event 122 does the same string-counter increment for TREE_WATERING_COUNT, so "0" becomes "1"
     * on the in-memory entity only.
     */
    @EventType(type = 122)
    public void wateringFinish() {
        if(entity != null){
            if(entity.getTASK() != null){
                entity.getTASK().setTREE_WATERING_COUNT(String.valueOf(Utils.switchInt(entity.getTASK().getTREE_WATERING_COUNT()) + 1));
            }
        }
    }


    /**
     * 消息通知数量
     */
    private TextView imageIndexTextView;

    /**
     * 点亮会员
     */
    private TextView openTextView;

    /**
     * 个性签名
     */
    private TextView signTextView;

    /**
     * 我的头像
     */
    private ImageView mineImageView;

    /**
     * 点亮提示
     */
    private ImageView vipImageView;


    /**
     * 昵称
     */
    private TextView nickname;
    /**
     * Pull-to-refresh container: its listener calls loadData, and loadData's callback stops the
     * spinner.
     */
    private XRefreshLayout mXRefreshLayout;

    /**
     * TimerTask runs on a background thread, so each tick posts proxySwitcher to mView, and the
     * views are touched on the main thread.
     */
    private Timer timer;

    /**
     * Cancelling the timer stops further ticks from posting to the view; unRegister balances the
     * EventManager.register call in init.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        EventManager.unRegister(this);
    }

    /**
     * Assigns every view that handleView and the event handlers use before the logged-in block at
     * the end, which is why painting and loading come last. It also starts the unread-chat query
     * and the perk rotation and registers for events.
     */
    @Override
    protected void init(View view, Bundle savedInstanceState) {
        mView = view;
        privateTextView = view.findViewById(R.id.privateTextView);
        loverQADescTextView = mView.findViewById(R.id.loverQADescTextView);
        Utils.dp2px(getContext(), 48);
        nicknameFrameLayout = mView.findViewById(R.id.nicknameFrameLayout);
        nicknameTextView = mView.findViewById(R.id.nicknameTextView);
        Utils.typefaceDinBold(nicknameTextView);
        nestedScrollView = mView.findViewById(R.id.nestedScrollView);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            }
        });

        view.findViewById(R.id.discountLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        view.findViewById(R.id.aiLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), AiActivity.class));
            }
        });

        view.findViewById(R.id.catchLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), LoverQAActivity.class));
            }
        });

        chatIndexTextView = view.findViewById(R.id.chatIndexTextView);

        // Pad the top view by the status bar height
        View topView = mView.findViewById(R.id.topView);
        // getIdentifier returns 0 when the platform has no such dimension, and in that case
        // topView keeps the height from its layout.
        int sbar1 = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (sbar1 > 0) {
            int statusBarHeight = getResources().getDimensionPixelSize(sbar1);
            topView.getLayoutParams().height = statusBarHeight;
        }
        chartImageView = view.findViewById(R.id.chatImageView);

        // Opening chat goes through isHaveLoversAndLaunch, which receives the activity start as a
        // Runnable.
        chartImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserManager.getManager().isHaveLoversAndLaunch(getContext(), new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(getContext(), IMChatActivity.class));
                    }
                });
            }
        });

        // The three titles get the DIN bold typeface from Utils.
        Utils.typefaceDinBold((TextView) view.findViewById(R.id.title));
        Utils.typefaceDinBold((TextView) view.findViewById(R.id.title2));
        Utils.typefaceDinBold((TextView) view.findViewById(R.id.title3));

        // The callback compares the chosen label with exact string equality, so the three labels
        // passed to ChooseDialog must stay identical to the strings checked here; any other string
        // does nothing. Each branch shares the same content text, its own URL and a null path
        // through Utils.wxShareProxy.
        view.findViewById(R.id.shareLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseDialog.IClick iClick = new ChooseDialog.IClick() {
                    @Override
                    public void onClick(String msg) {
                        if(msg.equals("分享给安卓手机用户")){
                            String title = "年轻人都在用的恋爱情侣App~";
                            String content = "我给你安利一款超甜蜜的情侣APP，快来下载和你的Ta一起甜蜜互动吧！";
                            String url = "https://sj.qq.com/appdetail/com.dorvevia.loversign";
                            String path = null;
                            Utils.wxShareProxy(getActivity(),title,content,url,path);
                        }else if(msg.equals("分享给苹果手机用户")){
                            String title = "年轻人都在用的恋爱情侣App";
                            String content = "我给你安利一款超甜蜜的情侣APP，快来下载和你的Ta一起甜蜜互动吧！";
                            String url = "https://apps.apple.com/cn/app/%E6%83%85%E4%BE%A3%E7%AD%BE/id6444448747";
                            String path = null;
                            Utils.wxShareProxy(getActivity(),title,content,url,path);
                        }else if(msg.equals("分享给华为（鸿蒙）手机用户")){
                            String title = "年轻人都在用的恋爱情侣App";
                            String content = "我给你安利一款超甜蜜的情侣APP，快来下载和你的Ta一起甜蜜互动吧！";
                            String url = "https://mobile.baidu.com/item?docid=5011031479";
                            String path = null;
                            Utils.wxShareProxy(getActivity(),title,content,url,path);
                        }
                    }
                };
                new ChooseDialog(iClick,"分享给安卓手机用户","分享给苹果手机用户","分享给华为（鸿蒙）手机用户").show(getChildFragmentManager(),"ChooseDialog");

            }
        });

        // On a cache thread, the database is asked for the unread chat count between the partner's
        // USERID and the current user's. This runs only when the user has lovers and the cached
        // app info has TAINFO; otherwise the static unReadChatCount keeps its current value.
        ThreadManager.getInstance().runCacheThread(new Runnable() {
            @Override
            public void run() {
                if(UserManager.getManager().isHaveLovers()){
                    if( AppSetting.extractAppInfo() != null){
                        if( AppSetting.extractAppInfo().getTAINFO() != null){
                            MessageManager.unReadChatCount = DBManager.findAllUnReadMessageByCount(AppSetting.extractAppInfo().getTAINFO().getUSERID(),UserManager.getManager().getUser().getUSERID());
                        }
                    }
                }
                if(chatIndexTextView != null){
                    // The badge update is posted to chatIndexTextView so it runs on the main
                    // thread. A count of 0 or less hides the badge and clears its text.
                    chatIndexTextView.post(new Runnable() {
                        @Override
                        public void run() {
                            if(chatIndexTextView != null){
                                if(MessageManager.unReadChatCount > 0){
                                    chatIndexTextView.setVisibility(View.VISIBLE);
                                    chatIndexTextView.setText(String.valueOf(MessageManager.unReadChatCount));
                                }else {
                                    chatIndexTextView.setVisibility(View.GONE);
                                    chatIndexTextView.setText("");
                                }
                            }
                        }
                    });
                }
            }
        });
        vipImageView = view.findViewById(R.id.vipImageView);
        signTextView = view.findViewById(R.id.signTextView);
        nickname = view.findViewById(R.id.nickname);
        mineImageView = view.findViewById(R.id.mineImageView);
        taImageView = view.findViewById(R.id.taImageView);
        openTextView = view.findViewById(R.id.openTextView);

        mXRefreshLayout = view.findViewById(R.id.refresh_layout);
        // The spinner's resting position is 86 dp, converted to pixels by Utils.dp2px, with
        // scaling on.
        mXRefreshLayout.setProgressViewEndTarget(true,Utils.dp2px(getContext(),86));
        mXRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        findViewById(R.id.writeLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), SetLaunchActivity.class));
            }
        });

        findViewById(R.id.loverDayMessageLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), DesktopImageActivity.class));
            }
        });

        // The factory inflates view_switch_layout for each child of the switcher; proxySwitcher
        // writes into whichever child getNextView returns.
        mViewSwitcher = findViewById(R.id.viewSwitcher);
        mViewSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                return LayoutInflater.from(getContext()).inflate(R.layout.view_switch_layout, mViewSwitcher,false);
            }
        });

        // Any earlier timer is cancelled before a new one is made, so running init again does not
        // start a second rotation. With delay 0 and a period of 10000 ms, the first title appears
        // at once and the next one every ten seconds.
        List<VipEntity> vipEntities = getVipEntities();
        DataManager<VipEntity> dataManager = new DataManager<>(vipEntities);
        if(timer != null){
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mView.post(() -> proxySwitcher(dataManager));
            }
        },0,10000);
        EventManager.register(this);
        imageIndexTextView = view.findViewById(R.id.imageIndexTextView);
        view.findViewById(R.id.mineLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoActivity.launch(getActivity(),UserManager.getManager().getUser().getUSERID());
            }
        });

        view.findViewById(R.id.vipLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VipCenterActivity.launch(getActivity(),UserManager.getManager().getUser().getUSERID());
            }
        });

        // Clears the notice badge, sets MessageManager.noticeCount to zero and posts 172 so
        // listeners refresh. It also writes NOTIFYCOUNT "0" into the cached app info, so a later
        // cached repaint in init does not bring the badge back, and then opens MessageActivity
        // through LaunchManager.filterLogin.
        ImageView remindImageView = findViewById(R.id.remindImageView);
        remindImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageIndexTextView.setText("");
                imageIndexTextView.setVisibility(View.GONE);
                MessageManager.noticeCount = 0;
                EventManager.post(172);

                AppInfoEntity entity = AppSetting.extractAppInfo();
                if(entity != null){
                    entity.setNOTIFYCOUNT("0");
                    AppSetting.saveAppInfo(entity);
                }
                LaunchManager.filterLogin(getActivity(),MessageActivity.class);
            }
        });

        // Settings opens through LaunchManager.filterLogin, like the message screen.
        ImageView settingImageView = findViewById(R.id.settingImageView);
        settingImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LaunchManager.filterLogin(getActivity(),SettingActivity.class);
            }
        });

        heartbeatTextView = findViewById(R.id.heartbeatTextView);
        Utils.typefaceDinBold(heartbeatTextView);
        Utils.typefaceDinBold((TextView) findViewById(R.id.tagTextView));

        // Painting from the cache first fills the screen before the network reply arrives. A
        // logged-out user gets neither step, and the views keep their layout defaults.
        if(UserManager.getManager().isLogin()){
            AppInfoEntity entity = AppSetting.extractAppInfo();
            if(entity != null){
                handleView(entity);
                this.entity = entity;
            }

            loadData();
        }
    }
    /**
     * 切换
     */
    private ViewSwitcher mViewSwitcher;

    /**
     * 切换数据
     * @param dataManager
     */
    private void proxySwitcher(DataManager<VipEntity> dataManager) {
        // The title goes into the hidden child returned by getNextView before showNext, so the
        // switch reveals the new VipEntity's title rather than the old one.
        VipEntity next = dataManager.nextData();
        TextView currentTextView = mViewSwitcher.getNextView().findViewById(R.id.title);
        currentTextView.setText(next.getTitle());
        mViewSwitcher.showNext();
    }

    /**
     * 会员数据
     * @return
     */
    private List<VipEntity> getVipEntities() {
        // A fixed list of six perks, each with an icon resource, a title and a description;
        // proxySwitcher shows only the titles.
        List<VipEntity> list  = new ArrayList<>();
        list.add(new VipEntity(R.drawable.icon_member_7, "买一赠一，为TA开通","一方购买，双方会员"));
        list.add(new VipEntity(R.drawable.icon_member_3, "免广告","会员用户自动屏蔽App里广告展示"));
        list.add(new VipEntity(R.drawable.icon_member_1, "情侣相册无限容量","情侣相册无限容量。"));
        list.add(new VipEntity(R.drawable.icon_member_5, "恢复历史删除的照片","会员用户可查看历史删除的图片，并支持恢复。"));
        list.add(new VipEntity(R.drawable.icon_member_1, "每月赠送一张补签卡","会员用户每月赠送一张补签卡。"));
        list.add(new VipEntity(R.drawable.icon_member_7, "VIP尊贵标识","VIP标识点亮，昵称流光展示。"));
        return list;
    }

    /**
     * Shows noticeCount on the badge when it is positive, and otherwise hides and clears it;
     * handleView and the remind click both post this event.
     */
    @EventType(type = 172)
    public void updateNotifyMessageCount(){
        if(MessageManager.noticeCount > 0){
            imageIndexTextView.setVisibility(View.VISIBLE);
            imageIndexTextView.setText(String.valueOf(MessageManager.noticeCount));
        }else {
            imageIndexTextView.setVisibility(View.GONE);
            imageIndexTextView.setText("");
        }
    }

    /**
     * Applies the same rule as the badge update in init to unReadChatCount: a positive count is
     * shown, and anything else hides the badge with empty text.
     */
    @EventType(type = 173)
    public void mineChatUnreadCount(){
        if(MessageManager.unReadChatCount > 0){
            chatIndexTextView.setVisibility(View.VISIBLE);
            chatIndexTextView.setText(String.valueOf(MessageManager.unReadChatCount));
        }else {
            chatIndexTextView.setVisibility(View.GONE);
            chatIndexTextView.setText("");
        }
    }

    /**
     * All four stay null until proxyActionViewShow inflates action_view_stub.
     */
    FrameLayout actionViewFrameLayout;
    LottieAnimationView actionViewLottieAnimationView;
    TextView actionViewTextView;
    FrameLayout actionViewCloseFrameLayout;
    public void showGui() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_newfragment_layout2;
    }

    private TextView loverQADescTextView;
    private TextView chatIndexTextView;
    private ImageView chartImageView;

    /**
     * Shows the ACTION_VIEW_MINE banner unless it is absent or its ID was marked closed in
     * ConfigConstant.closeIdList. A banner that is already visible is left alone, so a refresh
     * does not reload its animation. Otherwise the stub is inflated once, listeners are bound to
     * this appInfo, and the Lottie file is loaded from its URL.
     */
    public void proxyActionViewShow(AppInfoEntity appInfo){
        boolean isClose = false;
        // containsKey is checked first, so an unknown ID skips the get and isClose stays false.
        if(appInfo.getACTION_VIEW_MINE() != null && ConfigConstant.closeIdList.containsKey(appInfo.getACTION_VIEW_MINE().getID())){
            isClose = ConfigConstant.closeIdList.get(appInfo.getACTION_VIEW_MINE().getID());
        }
        if(appInfo.getACTION_VIEW_MINE() == null || isClose){
            if(actionViewFrameLayout != null){
                actionViewFrameLayout.setVisibility(View.GONE);
            }
            return;
        }

        // Returning here keeps a visible banner's running animation and listeners untouched on
        // repeated handleView calls.
        if(actionViewFrameLayout != null && actionViewFrameLayout.getVisibility() == View.VISIBLE){
            return;
        }
        if(actionViewFrameLayout==null){
            View actionViewStub = ((ViewStub)mView.findViewById(R.id.action_view_stub)).inflate();
            actionViewFrameLayout = actionViewStub.findViewById(R.id.actionViewFrameLayout);
            actionViewLottieAnimationView = actionViewStub.findViewById(R.id.actionViewLottieAnimationView);
            actionViewTextView = actionViewStub.findViewById(R.id.actionViewTextView);
            actionViewCloseFrameLayout = actionViewStub.findViewById(R.id.actionViewCloseFrameLayout);
        }
        actionViewCloseFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(actionViewFrameLayout != null){
                    Utils.vibrator(getActivity());
                    actionViewFrameLayout.setVisibility(View.GONE);
                    // Storing the ID as closed makes later calls with the same banner ID take the
                    // hiding branch at the top.
                    ConfigConstant.closeIdList.put(appInfo.getACTION_VIEW_MINE().getID(),true);
                }
            }
        });

        // The load is asynchronous: the composition is set and played in the success listener, and
        // a failed load hides the frame. Meanwhile the title and visibility are set below right
        // away.
        LottieCompositionFactory.fromUrl(getContext(),appInfo.getACTION_VIEW_MINE().getLOTTIE_URL())
                .addListener(new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition result) {
                actionViewLottieAnimationView.setComposition(result);
                actionViewLottieAnimationView.playAnimation();
            }
        }).addFailureListener(new LottieListener<Throwable>() {
            @Override
            public void onResult(Throwable result) {
                if(actionViewFrameLayout != null){
                    actionViewFrameLayout.setVisibility(View.GONE);
                }
            }
        });
        actionViewTextView.setText(appInfo.getACTION_VIEW_MINE().getTITLE());
        actionViewFrameLayout.setVisibility(View.VISIBLE);
        // Tapping the banner vibrates and opens its WEB_URL in ActionWebActivity.
        actionViewFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.vibrator(getActivity());
                ActionWebActivity.launch(getContext(),appInfo.getACTION_VIEW_MINE().getWEB_URL());
            }
        });

    }
}
