/*
 * Shows the player's own cat, up to two friend cats and an optional cub cat as SVGA animations,
 * and lets the player act on one selected friend cat. Cat data comes from the /cat/gainCatInfo
 * request in loadData, or first from the copy cached in AppSetting, and proxyCatView turns each
 * result into view state, creating each animation manager on first use and only updating it
 * afterwards. Tapping a friend cat toggles selectCatInfoModel, which the feed, visit,
 * /cat/catFriendPk, /cat/catFriendGreet, info and gift-wall buttons read; they do nothing while it
 * is null. Several actions end by posting event 183, whose handler calls loadData, so the screen
 * is redrawn through the same render path.
 */
package com.dorvevia.loversign.controller.catgame;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.catgame.adapter.CatGoldBankAdapter;
import com.dorvevia.loversign.controller.catgame.dialog.CatFriendDialog;
import com.dorvevia.loversign.controller.catgame.dialog.CatFriendInfoDialog;
import com.dorvevia.loversign.controller.catgame.dialog.CatInfoDialog;
import com.dorvevia.loversign.controller.catgame.dialog.CatMessageDialog;
import com.dorvevia.loversign.controller.catgame.dialog.MyGoodsByFriendDialog;
import com.dorvevia.loversign.controller.catgame.dialog.MyGoodsDialog;
import com.dorvevia.loversign.controller.catgame.dialog.NPCGiveGiftsInfoDialog;
import com.dorvevia.loversign.controller.catgame.dialog.ReplenishStrengthDialog;
import com.dorvevia.loversign.controller.catgame.utils.CatSvgaManager;
import com.dorvevia.loversign.controller.catgame.utils.CubCatSvgaManager;
import com.dorvevia.loversign.controller.catgame.view.CatSvgaImageView;
import com.dorvevia.loversign.controller.catgame.view.CubCatSvgaImageView;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.event.EventType;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.utils.tool.StatusBarTool;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.CatFriendInfoModel;
import com.dorvevia.loversign.service.entity.CatInfoModel;
import com.dorvevia.loversign.service.entity.CatNpcGiftModel;
import com.dorvevia.loversign.service.entity.CatReplenishmentModel;
import com.dorvevia.loversign.service.entity.CubCatInfoModel;

import java.util.HashMap;
import java.util.Map;

/**
 * The annotation names the layout resource and status bar colour, with autoFullScreen off;
 * initStatus and the margin code in onCreate then lay the screen out under transparent system
 * bars.
 */
@LayoutMapping(mapping = R.layout.cat_friend_layout2 , statusBarColor = R.color.layout_bg, autoFullScreen = false)
public class CatFriendActivity extends BaseActivity {

    private ImageView messageImageView;
    private LottieAnimationView lottie1View;
    private RecyclerView goodRecyclerView;
    /**
     * Friend cat that the action panel (catTeaseLinearLayout) currently targets, or null when no
     * friend is selected. Each render replaces it with the fresh object for the same CATID, or
     * clears it if that friend is gone, so threshold checks such as INTIMACY_VALUE read current
     * data.
     */
    private CatFriendInfoModel selectCatInfoModel = null;
    private CatSvgaImageView catSvgaImageView;
    /**
     * Created lazily by proxyCatView with the animation for the cat's state at first render; later
     * renders only switch death mode, skin and the looping animation on the same instance.
     */
    private CatSvgaManager catSvgaManager;
    private LinearLayout nicknameLinearLayout;
    private TextView nicknameTextView;
    private TextView valueLabel;
    private TextView stateValueTextView;
    private CatSvgaImageView catSvgaImageView1;
    private CatSvgaManager catSvgaManager1;
    private FrameLayout infoLinearLayout;
    private FrameLayout giftLinearLayout;
    private CatGoldBankAdapter adapter;
    private LinearLayout nickname1LinearLayout;
    private TextView nickname1TextView;
    private CatSvgaImageView catSvgaImageView2;
    private CatSvgaManager catSvgaManager2;
    private LinearLayout nickname2LinearLayout;
    private TextView nickname2TextView;
    private LottieAnimationView lottie2View;
    private LinearLayout catTeaseLinearLayout;
    private TextView goldValueTextView;
    /**
     * Last own-cat data, taken from the AppSetting cache in onCreate or from a successful
     * loadData; the friend-list dialog refuses to open while it is null.
     */
    private CatInfoModel catInfoModel;
    private ImageView backImageView;
    private TextView exproleInfoTextView;
    private ImageView messageImageView2;
    private FrameLayout feedLinearLayout;
    private FrameLayout callOnLinearLayout;
    private FrameLayout mutualLinearLayout;
    private FrameLayout greetLinearLayout;
    private FrameLayout addEnergyIcon;
    private TextView exproleInfoTextView1;
    private TextView exproleInfoTextView2;
    /**
     * First and second entries of FRIEND_DATA from the most recent render; each render resets both
     * to null before refilling them, so a missing entry hides its slot.
     */
    private CatFriendInfoModel mCatFriendInfoModel1;
    private CatFriendInfoModel mCatFriendInfoModel2;
    private View redDotView;
    private TextView catNameLabel;

    /**
     * Views and animation manager for the cub cat; proxyCubCatView shows or hides them on each
     * render.
     */
    CubCatSvgaImageView cubCatSvgaView;
    CubCatSvgaManager cubCatSvgaManager;
    LinearLayout cubCatNicknameLinearLayout;
    TextView cubCatNicknameTextView;
    LottieAnimationView cubCatLottie1View;


    /**
     * Makes the status and navigation bars transparent so the layout draws behind them, which is
     * why onCreate adds the status bar height to several margins.
     */
    private void initStatus() {
        StatusBarTool statusBarTool = new StatusBarTool(this);
        statusBarTool.setTransparentBar(0, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // The navigation bar colour set below takes effect only with the translucent
            // navigation flag cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // setSystemUiVisibility replaces, rather than adds to, any visibility flags set
                // earlier on the decor view; these two let content extend under the status and
                // navigation bars on API 26 and above.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else {
            // Before Lollipop there is no navigation bar colour API, so the translucent flag is
            // used instead.
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatus();
        // catFoot looks up its own frame view, so it can run before the field lookups that follow.
        catFoot();
        infoLinearLayout = findViewById(R.id.infoLinearLayout);
        giftLinearLayout = findViewById(R.id.giftLinearLayout);
        lottie1View = findViewById(R.id.lottie1View);
        messageImageView = findViewById(R.id.messageImageView);
        exproleInfoTextView = findViewById(R.id.exproleInfoTextView);
        lottie2View = findViewById(R.id.lottie2View);
        messageImageView2 = findViewById(R.id.messageImageView2);
        exproleInfoTextView1 = findViewById(R.id.exproleInfoTextView1);
        stateValueTextView = findViewById(R.id.stateValueTextView);
        exproleInfoTextView2 = findViewById(R.id.exproleInfoTextView2);
        mutualLinearLayout = findViewById(R.id.mutualLinearLayout);
        valueLabel = findViewById(R.id.valueLabel);
        redDotView = findViewById(R.id.redDotView);
        greetLinearLayout = findViewById(R.id.greetLinearLayout);
        cubCatSvgaView= findViewById(R.id.cubCatSvgaView);
        cubCatNicknameLinearLayout= findViewById(R.id.cubCatNicknameLinearLayout);
        cubCatLottie1View= findViewById(R.id.cubCatLottie1View);
        cubCatNicknameTextView = findViewById(R.id.cubCatNicknameTextView);
        nickname1TextView = findViewById(R.id.nickname1TextView);
        feedLinearLayout = findViewById(R.id.feedLinearLayout);
        nickname2TextView = findViewById(R.id.nickname2TextView);
        backImageView = findViewById(R.id.backImageView);
        nickname1LinearLayout = findViewById(R.id.nickname1LinearLayout);
        nicknameTextView = findViewById(R.id.nicknameTextView);
        nickname2LinearLayout = findViewById(R.id.nickname2LinearLayout);
        nicknameLinearLayout = findViewById(R.id.nicknameLinearLayout);

        // Because content starts under the transparent status bar, the back button's top margin is
        // 4 dp plus the status bar height, which keeps it just below the bar on any device.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) backImageView.getLayoutParams();
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        params.leftMargin = Utils.dp2px(CatFriendActivity.this, 8);
        params.topMargin = Utils.dp2px(CatFriendActivity.this, 4) + Utils.getStateBarHeight(CatFriendActivity.this);
        backImageView.setLayoutParams(params);
        backImageView.setOnClickListener(view -> {
            finish();
        });
        catTeaseLinearLayout = findViewById(R.id.catTeaseLinearLayout);
        callOnLinearLayout = findViewById(R.id.callOnLinearLayout);
        ImageView topImageView = findViewById(R.id.topImageView);
        ConstraintLayout.LayoutParams topParams = (ConstraintLayout.LayoutParams) topImageView.getLayoutParams();
        // The header image is 56 dp plus the status bar tall while the content area starts 48 dp
        // plus the status bar from the top, so the content overlaps the bottom 8 dp of the header.
        topParams.height = Utils.dp2px(CatFriendActivity.this, 56) + Utils.getStateBarHeight(CatFriendActivity.this);
        topImageView.setLayoutParams(topParams);
        ConstraintLayout contentFrameLayout = findViewById(R.id.contentFrameLayout);
        ConstraintLayout.LayoutParams contentParams = (ConstraintLayout.LayoutParams) contentFrameLayout.getLayoutParams();
        contentParams.topMargin = Utils.dp2px(CatFriendActivity.this, 48) + Utils.getStateBarHeight(CatFriendActivity.this);
        contentFrameLayout.setLayoutParams(contentParams);
        catSvgaImageView = findViewById(R.id.catSvgaImageView);
        catSvgaImageView2 = findViewById(R.id.catSvgaImageView2);
        catSvgaImageView1 = findViewById(R.id.catSvgaImageView1);
        findViewById(R.id.messageImageView3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.vibrator(CatFriendActivity.this, 1);
                // catInfoModel is null until the cache or the first load supplies it; until then
                // the tap only shows a loading toast.
                if (catInfoModel != null){
                    CatFriendDialog catFriendDialog = new CatFriendDialog();
                    catFriendDialog.show(CatFriendActivity.this, catInfoModel);
                }else {
                    XToast.show("数据加载中");
                }
            }
        });
        messageImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.vibrator(CatFriendActivity.this, 1);
                // The red dot is hidden at once on opening messages; the next render sets it again
                // from NOREAD_MESSAGE_COUNT.
                redDotView.setVisibility(View.GONE);
                new CatMessageDialog().show(CatFriendActivity.this);
            }
        });
        messageImageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.vibrator(CatFriendActivity.this, 1);
                MyGoodsDialog goodsDialog = new MyGoodsDialog();
                // Preselects the food tab of the player's own goods dialog by its label string.
                goodsDialog.setSelectIndex("食物");
                goodsDialog.show(getXSupportFragmentManager(), "MyGoodsDialog");
            }
        });
        // Tapping the first friend cat toggles its selection and moves the action panel above it.
        catSvgaImageView1.setListener(new CatSvgaImageView.OnListener() {
            @Override
            public void onClick() {
                Utils.vibrator(CatFriendActivity.this, 1);
                // A GONE nickname bar is the marker that this slot is selected, so finding it GONE
                // means the tap deselects: the nickname returns, the panel hides and the selection
                // clears.
                if (nickname1LinearLayout.getVisibility() == View.GONE){
                    nickname1LinearLayout.setVisibility(View.VISIBLE);
                    catTeaseLinearLayout.setVisibility(View.GONE);
                    selectCatInfoModel = null;
                }else {
                    if (mCatFriendInfoModel1 != null){
                        selectCatInfoModel = mCatFriendInfoModel1;
                        if (mCatFriendInfoModel1 != null){
                            // The medicine animation needs both values strictly above 1000, health
                            // state 0 and not sleeping; for example BEFULL_VALUE of exactly 1000
                            // still renders the sit-still pose in proxyCatView, where the test is
                            // >= 1000, but plays no medicine animation here.
                            if (mCatFriendInfoModel1.getBEFULL_VALUE() > 1000 && mCatFriendInfoModel1.getHEALTH_VALUE() > 1000 && mCatFriendInfoModel1.getHEALTH_STATE() == 0 && !"Y".equals(mCatFriendInfoModel1.getIS_SLEEP())){
                                catSvgaManager1.playSvga("svga/cat_medicine2.svga", null);
                            }
                        }
                    }
                    nickname1LinearLayout.setVisibility(View.GONE);
                    catTeaseLinearLayout.setVisibility(View.VISIBLE);
                    // Restoring the other slot's nickname keeps the GONE marker on one slot at
                    // most, so only one friend appears selected.
                    if (mCatFriendInfoModel2 != null){
                        nickname2LinearLayout.setVisibility(View.VISIBLE);
                    }
                    // Pins the panel above the first cat and centred on it by tying both its left
                    // and right edges to that view.
                    ConstraintLayout.LayoutParams catTeaseLinearLayoutParams = (ConstraintLayout.LayoutParams) catTeaseLinearLayout.getLayoutParams();
                    catTeaseLinearLayoutParams.rightToRight = R.id.catSvgaImageView1;
                    catTeaseLinearLayoutParams.leftToLeft = R.id.catSvgaImageView1;
                    catTeaseLinearLayoutParams.bottomToTop = R.id.catSvgaImageView1;
                    catTeaseLinearLayout.setLayoutParams(catTeaseLinearLayoutParams);
                }

            }

            @Override
            public void onScrolling(MotionEvent event) {
            }
            @Override
            public void onScrollEnd() {
            }
        });
        catSvgaImageView2.setListener(new CatSvgaImageView.OnListener() {
            @Override
            public void onClick() {
                Utils.vibrator(CatFriendActivity.this, 1);
                // Same toggle as the first friend cat, with the roles of the two slots swapped.
                if (nickname2LinearLayout.getVisibility() == View.GONE){
                    nickname2LinearLayout.setVisibility(View.VISIBLE);
                    catTeaseLinearLayout.setVisibility(View.GONE);
                    selectCatInfoModel = null;
                }else {
                    if (mCatFriendInfoModel2 != null){
                        selectCatInfoModel = mCatFriendInfoModel2;
                        if (mCatFriendInfoModel2 != null){
                            if (mCatFriendInfoModel2.getBEFULL_VALUE() > 1000 && mCatFriendInfoModel2.getHEALTH_VALUE() > 1000 && mCatFriendInfoModel2.getHEALTH_STATE() == 0 && !"Y".equals(mCatFriendInfoModel2.getIS_SLEEP())){
                                catSvgaManager2.playSvga("svga/cat_medicine2.svga", null);
                            }
                        }
                    }
                    nickname2LinearLayout.setVisibility(View.GONE);
                    catTeaseLinearLayout.setVisibility(View.VISIBLE);
                    if (mCatFriendInfoModel1 != null){
                        nickname1LinearLayout.setVisibility(View.VISIBLE);
                    }
                    ConstraintLayout.LayoutParams catTeaseLinearLayoutParams = (ConstraintLayout.LayoutParams) catTeaseLinearLayout.getLayoutParams();
                    // For the second cat the panel hugs the right edge of the content area with
                    // its left constraint cleared, instead of centring on the cat.
                    catTeaseLinearLayoutParams.rightToRight = R.id.contentFrameLayout;
                    catTeaseLinearLayoutParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
                    catTeaseLinearLayoutParams.bottomToTop = R.id.catSvgaImageView2;
                    catTeaseLinearLayout.setLayoutParams(catTeaseLinearLayoutParams);
                }

            }

            @Override
            public void onScrolling(MotionEvent event) {
            }
            @Override
            public void onScrollEnd() {
            }
        });
        addEnergyIcon = findViewById(R.id.add_energy_icon);
        catNameLabel = findViewById(R.id.catNameLabel);
        // 初始化两只猫为显示状态
        catSvgaImageView1.setVisibility(View.VISIBLE);
        nickname1LinearLayout.setVisibility(View.VISIBLE);
        nickname1TextView.setVisibility(View.VISIBLE);
        lottie1View.setVisibility(View.VISIBLE);
        catSvgaImageView2.setVisibility(View.VISIBLE);
        nickname2LinearLayout.setVisibility(View.VISIBLE);
        nickname2TextView.setVisibility(View.VISIBLE);
        lottie2View.setVisibility(View.VISIBLE);

        feedLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.vibrator(CatFriendActivity.this, 1);
                // Opens the goods dialog on the food tab with the selected friend's CATID as a
                // string, so items are given to that friend instead of the player's own cat.
                if (selectCatInfoModel != null){
                    MyGoodsByFriendDialog dialog = new MyGoodsByFriendDialog();
                    dialog.setSelectIndex("食物");
                    dialog.setFRIEND_CATID(String.valueOf(selectCatInfoModel.getCATID()));
                    dialog.show(getXSupportFragmentManager(), "MyGoodsDialog");
                }
            }
        });

        callOnLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.vibrator(CatFriendActivity.this, 1);

                if (selectCatInfoModel != null){
                    // Visiting needs INTIMACY_VALUE of at least 6000: 6000 shows the coming-soon
                    // toast, 5999 shows the toast asking for more than 6000 friendship.
                    if (selectCatInfoModel.getINTIMACY_VALUE() >= 6000){
                        XToast.show("功能筹备中，敬请期待");
                    }else {
                        XToast.show("友情值大于6000才可以拜访喔");
                    }
                }
            }
        });

        mutualLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.vibrator(CatFriendActivity.this, 1);
                if (selectCatInfoModel != null){
                    // Sends the selected friend's CATID as FRIEND_CATID; the response is handled
                    // on the callback below.
                    Map<String, String> catFriendPkMap = new HashMap<>();
                    catFriendPkMap.put("FRIEND_CATID", String.valueOf(selectCatInfoModel.getCATID()));
                    new LoverLoad<CatReplenishmentModel>()
                            .setInterface("/cat/catFriendPk")
                            .setListener(CatReplenishmentModel.class, new LoverLoad.IListener<CatReplenishmentModel>() {
                                @Override
                                public void onCallBack(XModel<CatReplenishmentModel> model) {
                                    if (model.isSuccess()){
                                        // The selection is read again when the response arrives,
                                        // and the animation plays in whichever slot holds a cat
                                        // with that CATID at that moment.
                                        if (selectCatInfoModel != null && mCatFriendInfoModel1 != null && selectCatInfoModel.getCATID() == mCatFriendInfoModel1.getCATID() && catSvgaManager1 != null){
                                            // The player's own cat and nickname are hidden while
                                            // the friend slot plays the result animation; the end
                                            // callback shows them again and posts event 183 to
                                            // reload the data.
                                            catSvgaImageView.setVisibility(View.GONE);
                                            nicknameLinearLayout.setVisibility(View.GONE);
                                            catSvgaManager1.playSvga("svga/cat_sparring_pk.svga", new Runnable() {
                                                @Override
                                                public void run() {
                                                    catSvgaImageView.setVisibility(View.VISIBLE);
                                                    nicknameLinearLayout.setVisibility(View.VISIBLE);
                                                    EventManager.post(183);
                                                }
                                            });
                                        }
                                        if (selectCatInfoModel != null && mCatFriendInfoModel2 != null && selectCatInfoModel.getCATID() == mCatFriendInfoModel2.getCATID() && catSvgaManager2 != null){
                                            catSvgaImageView.setVisibility(View.GONE);
                                            nicknameLinearLayout.setVisibility(View.GONE);
                                            catSvgaManager2.playSvga("svga/cat_sparring_pk.svga", new Runnable() {
                                                @Override
                                                public void run() {
                                                    catSvgaImageView.setVisibility(View.VISIBLE);
                                                    nicknameLinearLayout.setVisibility(View.VISIBLE);
                                                    EventManager.post(183);
                                                }
                                            });
                                        }
                                    }
                                    // Checked whether or not the request succeeded: when the
                                    // response text is the out-of-stamina message and
                                    // CAN_AD_REWARDS is "Y", the replenish dialog opens, and its
                                    // callback posts event 183 so the stamina figure reloads.
                                    if ("喵~没有体力了哦".equals(model.getDesc())){
                                        if ("Y".equals(model.getData().getCAN_AD_REWARDS())){
                                            new ReplenishStrengthDialog().show(CatFriendActivity.this, model.getData(), new Runnable() {
                                                @Override
                                                public void run() {
                                                    EventManager.post(183);
                                                }
                                            });
                                        }
                                    }
                                    // The response description is shown in every case, after any
                                    // dialog is opened.
                                    model.showDesc();
                                }
                            }).get(catFriendPkMap, true);

                }
            }
        });

        greetLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.vibrator(CatFriendActivity.this, 1);
                // Same flow as the button above, but calls /cat/catFriendGreet and plays the
                // cat_mutual_fight animation in the selected friend's slot.
                if (selectCatInfoModel != null){
                    Map<String, String> catFriendPkMap = new HashMap<>();
                    catFriendPkMap.put("FRIEND_CATID", String.valueOf(selectCatInfoModel.getCATID()));
                    new LoverLoad<CatReplenishmentModel>()
                            .setInterface("/cat/catFriendGreet")
                            .setListener(CatReplenishmentModel.class, new LoverLoad.IListener<CatReplenishmentModel>() {
                                @Override
                                public void onCallBack(XModel<CatReplenishmentModel> model) {
                                    if (model.isSuccess()){
                                        if (selectCatInfoModel != null && mCatFriendInfoModel1 != null && selectCatInfoModel.getCATID() == mCatFriendInfoModel1.getCATID() && catSvgaManager1 != null){
                                            catSvgaImageView.setVisibility(View.GONE);
                                            nicknameLinearLayout.setVisibility(View.GONE);
                                            catSvgaManager1.playSvga("svga/cat_mutual_fight.svga", null);
                                            catSvgaManager1.playSvga("svga/cat_mutual_fight.svga", new Runnable() {
                                                @Override
                                                public void run() {
                                                    catSvgaImageView.setVisibility(View.VISIBLE);
                                                    nicknameLinearLayout.setVisibility(View.VISIBLE);
                                                    EventManager.post(183);
                                                }
                                            });
                                        }
                                        if (selectCatInfoModel != null && mCatFriendInfoModel2 != null && selectCatInfoModel.getCATID() == mCatFriendInfoModel2.getCATID() && catSvgaManager2 != null){
                                            catSvgaImageView.setVisibility(View.GONE);
                                            nicknameLinearLayout.setVisibility(View.GONE);
                                            catSvgaManager2.playSvga("svga/cat_mutual_fight.svga", null);
                                            catSvgaManager2.playSvga("svga/cat_mutual_fight.svga", new Runnable() {
                                                @Override
                                                public void run() {
                                                    catSvgaImageView.setVisibility(View.VISIBLE);
                                                    nicknameLinearLayout.setVisibility(View.VISIBLE);
                                                    EventManager.post(183);
                                                }
                                            });
                                        }
                                    }
                                    if ("喵~没有体力了哦".equals(model.getDesc())){
                                        if ("Y".equals(model.getData().getCAN_AD_REWARDS())){
                                            new ReplenishStrengthDialog().show(CatFriendActivity.this, model.getData(), new Runnable() {
                                                @Override
                                                public void run() {
                                                    EventManager.post(183);
                                                }
                                            });
                                        }
                                    }
                                    model.showDesc();

                                }
                            }).get(catFriendPkMap, true);

                }
            }
        });
        infoLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.vibrator(CatFriendActivity.this, 1);
                // Opens the selected friend's detail dialog with the model from the latest render.
                if (selectCatInfoModel != null){
                    CatFriendInfoDialog dialog = new CatFriendInfoDialog();
                    dialog.show(CatFriendActivity.this, selectCatInfoModel);
                }
            }
        });

        giftLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.vibrator(CatFriendActivity.this, 1);
                // Unlike the other friend actions this is a POST with the CATID built by string
                // concatenation; on success the gift-wall dialog gets the response data and the
                // friend's CATID, otherwise the error text is shown.
                if (selectCatInfoModel != null){
                    Utils.vibrator(CatFriendActivity.this, 1);
                    Map<String, String> map = new HashMap<>();
                    map.put("FRIEND_CATID", ""+selectCatInfoModel.getCATID());
                    new LoverLoad<CatNpcGiftModel>()
                            .setInterface("/cat/getCatNpcGiftWallInfo")
                            .setListener(CatNpcGiftModel.class, new LoverLoad.IListener<CatNpcGiftModel>() {
                                @Override
                                public void onCallBack(XModel<CatNpcGiftModel> model) {
                                    if (model.isSuccess()){
                                        new NPCGiveGiftsInfoDialog().show(CatFriendActivity.this, model.getData(), selectCatInfoModel.getCATID());
                                    }else {
                                        model.showDesc();
                                    }
                                }
                            }).post(map, true);
                }
            }
        });

        // A cached copy is drawn straight away and refreshed quietly; with no cache the first load
        // runs with a visible progress indicator.
        catInfoModel = AppSetting.getCatInfo();
        if (catInfoModel != null){
            proxyCatView(catInfoModel);
            loadData(false);
        }else {
            loadData(true);
        }

    }

    /**
     * Fetches the player's cat data; on success stores it in catInfoModel, caches it in AppSetting
     * and redraws through proxyCatView, and on failure only shows the server message. Several
     * event handlers and dialog callbacks call this to refresh the whole screen.
     */
    public void loadData(boolean showProgress){
        new LoverLoad<CatInfoModel>()
                .setInterface("/cat/gainCatInfo")
                .setListener(CatInfoModel.class, new LoverLoad.IListener<CatInfoModel>() {
                    @Override
                    public void onCallBack(XModel<CatInfoModel> model) {
                        if (model.isSuccess()){
                            // A successful response without data returns early, leaving the
                            // previous data and views in place.
                            if (model.getData() == null) return;
                            catInfoModel = model.getData();
                            AppSetting.saveCatInfo(model.getData());
                            proxyCatView(model.getData());
                        }else {
                            model.showDesc();
                        }
                    }
                }).get(showProgress);
    }

    /**
     * Draws all cats from one response: cub cat, own cat status, labels and animation, then the
     * two friend slots, reconciling the current selection with the new friend list in between.
     */
    private void proxyCatView(CatInfoModel model) {

        // 处理子猫视图
        proxyCubCatView(model.getCUBCAT_INFO());
        proxyCatExprole(model);
        nicknameTextView.setText(model.getCAT_NAME());
        catNameLabel.setText(model.getCAT_NAME());
        stateValueTextView.setText(model.getPHYSICAL_STATE());
        // Shows the red dot on the message icon when NOREAD_MESSAGE_COUNT is above zero, otherwise
        // hides it.
        if (model.getNOREAD_MESSAGE_COUNT() > 0){
            redDotView.setVisibility(View.VISIBLE);
        }else {
            redDotView.setVisibility(View.GONE);
        }
        // Without REPLENISHMENT_DATA the stamina label keeps whatever text it had before.
        if (model.getREPLENISHMENT_DATA() != null){
            valueLabel.setText(""+model.getREPLENISHMENT_DATA().getCURRENT_STAMINA());
        }
        // The listener is set again on every render so the replenish dialog receives this render's
        // REPLENISHMENT_DATA; closing it reloads the data to show the new stamina.
        addEnergyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.vibrator(CatFriendActivity.this, 1);
                new ReplenishStrengthDialog().show(CatFriendActivity.this, model.getREPLENISHMENT_DATA(), new Runnable() {
                    @Override
                    public void run() {
                        loadData(false);
                    }
                });
            }
        });

        // Also set again each render, so the info dialog opens with the latest model rather than
        // the one from the first render.
        catSvgaImageView.setListener(new CatSvgaImageView.OnListener() {
            @Override
            public void onClick() {
                Utils.vibrator(CatFriendActivity.this, 1);
                CatInfoDialog catInfoDialog = new CatInfoDialog();
                catInfoDialog.show(CatFriendActivity.this, CatFriendActivity.this, model);
            }

            @Override
            public void onScrolling(MotionEvent event) {

            }

            @Override
            public void onScrollEnd() {

            }
        });
        // CAT_STATE 2 selects the death animation, otherwise sleeping is checked before health.
        // The manager is built only on the first render with the animation chosen there; later
        // renders switch death mode and post event 184, which updateCatSvgaRegular handles by
        // swapping the looping animation. The death branch posts no such event.
        if (model.getCAT_STATE() == 2){
            if (catSvgaManager == null)
                catSvgaManager = new CatSvgaManager(CatSvgaManager.deathAnimation, catSvgaImageView, true, model.getBELL_USE_STATE(), model.getOUTFIT_IMAGE(), model.getSKIN_TYPE(), model.getSKIN_RES(), model.proxyCleanType());
            catSvgaManager.setDeath(true);
        }else if ("Y".equals(model.getIS_SLEEP())){
            if (catSvgaManager == null)
                catSvgaManager = new CatSvgaManager("svga/cat_sleep.svga", catSvgaImageView, false, model.getBELL_USE_STATE(), model.getOUTFIT_IMAGE(), model.getSKIN_TYPE(), model.getSKIN_RES(), model.proxyCleanType());
            catSvgaManager.setDeath(false);
            EventManager.post(184, "svga/cat_sleep.svga");
        }else {
            //判断小猫咪状态
            final boolean catState = (model.getBEFULL_VALUE() >= 1000 && model.getHEALTH_VALUE() >= 1000) && model.getHEALTH_STATE() == 0;
            if (catState){
                if (catSvgaManager == null)
                    catSvgaManager = new CatSvgaManager("svga/cat_sit_still.svga", catSvgaImageView, false, model.getBELL_USE_STATE(), model.getOUTFIT_IMAGE(), model.getSKIN_TYPE(), model.getSKIN_RES(), model.proxyCleanType());
                catSvgaManager.setDeath(false);
                EventManager.post(184, "svga/cat_sit_still.svga");
            }else {
                if (catSvgaManager == null)
                    catSvgaManager = new CatSvgaManager("svga/cat_faint_from_hunger.svga", catSvgaImageView, false, model.getBELL_USE_STATE(), model.getOUTFIT_IMAGE(), model.getSKIN_TYPE(), model.getSKIN_RES(), model.proxyCleanType());
                catSvgaManager.setDeath(false);
                EventManager.post(184, "svga/cat_faint_from_hunger.svga");
            }
        }

        // Skin and clean type are applied after the state branch, so a manager reused from an
        // earlier render also gets the new appearance.
        if (catSvgaManager != null) catSvgaManager.switchSkinType(model.getSKIN_TYPE(), model.getSKIN_RES(), model.proxyCleanType());
        // Overfeeding, BEFULL_VALUE above LIMIT_BEFULL_VALUE, posts event 185, which plays the
        // stuffed animation once through updateCatSvga.
        if (model.getBEFULL_VALUE() > model.getLIMIT_BEFULL_VALUE()){
            EventManager.post(185, "svga/cat_be_stuffed.svga");
        }

        // Only the first two FRIEND_DATA entries are used: a list of one leaves the second slot
        // null and hidden, and entries after index 1 are ignored.
        mCatFriendInfoModel1 = null;
        mCatFriendInfoModel2 = null;
        if (model.getFRIEND_DATA() != null && model.getFRIEND_DATA().size() > 0){
            mCatFriendInfoModel1 = model.getFRIEND_DATA().get(0);
        }
        if (model.getFRIEND_DATA() != null && model.getFRIEND_DATA().size() > 1){
            mCatFriendInfoModel2 = model.getFRIEND_DATA().get(1);
        }

        // Keeps the selection only if a friend with the same CATID is still in a slot, swapping in
        // the fresh object; otherwise the action panel hides and the selection clears.
        if (selectCatInfoModel != null){
            if (mCatFriendInfoModel1 != null && mCatFriendInfoModel1.getCATID() == selectCatInfoModel.getCATID()) selectCatInfoModel = mCatFriendInfoModel1;
            else if (mCatFriendInfoModel2 != null && mCatFriendInfoModel2.getCATID() == selectCatInfoModel.getCATID()) selectCatInfoModel = mCatFriendInfoModel2;
            else {
                catTeaseLinearLayout.setVisibility(View.GONE);
                selectCatInfoModel = null;
            }
        }

        if (mCatFriendInfoModel1 != null){
            nickname1TextView.setText(mCatFriendInfoModel1.getCAT_NAME());
            // Maps intimacy to Lottie progress as value / 100000 * 6 + 0.3: 0 gives 0.3, 6000
            // gives 0.66 and 10000 gives 0.9.
            float lottie1Progress = mCatFriendInfoModel1.getINTIMACY_VALUE() / 10000f / 10f * 6 + 0.3f;
            lottie1View.setProgress(lottie1Progress);

            // Uses the same state rules as the player's cat, but updates this slot's manager
            // directly instead of going through an event.
            if (mCatFriendInfoModel1.getCAT_STATE() == 2){
                if (catSvgaManager1 == null)
                    catSvgaManager1 = new CatSvgaManager(CatSvgaManager.deathAnimation, catSvgaImageView1, true, mCatFriendInfoModel1.getBELL_USE_STATE(), mCatFriendInfoModel1.getOUTFIT_IMAGE(), mCatFriendInfoModel1.getSKIN_TYPE(), mCatFriendInfoModel1.getSKIN_RES(), mCatFriendInfoModel1.proxyCleanType());
                catSvgaManager1.setDeath(true);
            }else if ("Y".equals(mCatFriendInfoModel1.getIS_SLEEP())){
                if (catSvgaManager1 == null)
                    catSvgaManager1 = new CatSvgaManager("svga/cat_sleep.svga", catSvgaImageView1, false, mCatFriendInfoModel1.getBELL_USE_STATE(), mCatFriendInfoModel1.getOUTFIT_IMAGE(), mCatFriendInfoModel1.getSKIN_TYPE(), mCatFriendInfoModel1.getSKIN_RES(), mCatFriendInfoModel1.proxyCleanType());
                catSvgaManager1.setDeath(false);
                catSvgaManager1.updateRegularSvga("svga/cat_sleep.svga");
            }else {
                //判断小猫咪状态
                final boolean catState1 = (mCatFriendInfoModel1.getBEFULL_VALUE() >= 1000 && mCatFriendInfoModel1.getHEALTH_VALUE() >= 1000) && mCatFriendInfoModel1.getHEALTH_STATE() == 0;
                if (catState1){
                    if (catSvgaManager1 == null)
                        catSvgaManager1 = new CatSvgaManager("svga/cat_sit_still.svga", catSvgaImageView1, false, mCatFriendInfoModel1.getBELL_USE_STATE(), mCatFriendInfoModel1.getOUTFIT_IMAGE(), mCatFriendInfoModel1.getSKIN_TYPE(), mCatFriendInfoModel1.getSKIN_RES(), mCatFriendInfoModel1.proxyCleanType());
                    catSvgaManager1.setDeath(false);
                    catSvgaManager1.updateRegularSvga("svga/cat_sit_still.svga");
                }else {
                    if (catSvgaManager1 == null)
                        catSvgaManager1 = new CatSvgaManager("svga/cat_faint_from_hunger.svga", catSvgaImageView1, false, mCatFriendInfoModel1.getBELL_USE_STATE(), mCatFriendInfoModel1.getOUTFIT_IMAGE(), mCatFriendInfoModel1.getSKIN_TYPE(), mCatFriendInfoModel1.getSKIN_RES(), mCatFriendInfoModel1.proxyCleanType());
                    catSvgaManager1.setDeath(false);
                    catSvgaManager1.updateRegularSvga("svga/cat_faint_from_hunger.svga");
                }
            }

            // Each branch above creates the manager when it is missing, so it is non-null here and
            // the stuffed animation can play on it once.
            if (mCatFriendInfoModel1.getBEFULL_VALUE() > mCatFriendInfoModel1.getLIMIT_BEFULL_VALUE()){
                catSvgaManager1.playSvga("svga/cat_be_stuffed.svga", null);
            }

            // Only one activity label is shown, checked in the order travelling, studying,
            // working, each flagged by "Y"; with none set the label is hidden.
            if ("Y".equals(mCatFriendInfoModel1.getIS_EXPROLE())){
                exproleInfoTextView1.setText("游历中");
                exproleInfoTextView1.setVisibility(View.VISIBLE);
            }else if ("Y".equals(mCatFriendInfoModel1.getIS_STUDY())){
                exproleInfoTextView1.setText("学习中");
                exproleInfoTextView1.setVisibility(View.VISIBLE);
            }else if ("Y".equals(mCatFriendInfoModel1.getIS_WORK())){
                exproleInfoTextView1.setText("工作中");
                exproleInfoTextView1.setVisibility(View.VISIBLE);
            }else {
                exproleInfoTextView1.setVisibility(View.GONE);
            }

            catSvgaImageView1.setVisibility(View.VISIBLE);
            // Hiding the nickname of the selected slot restores the GONE marker that the tap
            // listeners read, so selection survives a reload.
            if (selectCatInfoModel != null && selectCatInfoModel.getCATID()  == mCatFriendInfoModel1.getCATID()){
                nickname1LinearLayout.setVisibility(View.GONE);
            }else {
                nickname1LinearLayout.setVisibility(View.VISIBLE);
            }

            if (catSvgaManager1 != null) catSvgaManager1.switchSkinType(mCatFriendInfoModel1.getSKIN_TYPE(), mCatFriendInfoModel1.getSKIN_RES(), mCatFriendInfoModel1.proxyCleanType());
        }else {
            // With no second-or-first friend data the slot's cat, nickname and activity label are
            // hidden.
            catSvgaImageView1.setVisibility(View.GONE);
            nickname1LinearLayout.setVisibility(View.GONE);
            exproleInfoTextView1.setVisibility(View.GONE);
        }
        if (mCatFriendInfoModel2 != null){
            nickname2TextView.setText(mCatFriendInfoModel2.getCAT_NAME());
            float lottie2Progress = mCatFriendInfoModel2.getINTIMACY_VALUE() / 10000f / 10f * 6 + 0.3f;
            lottie2View.setProgress(lottie2Progress);

            if (mCatFriendInfoModel2.getCAT_STATE() == 2){
                if (catSvgaManager2 == null)
                    catSvgaManager2 = new CatSvgaManager(CatSvgaManager.deathAnimation, catSvgaImageView2, true, mCatFriendInfoModel2.getBELL_USE_STATE(), mCatFriendInfoModel2.getOUTFIT_IMAGE(), mCatFriendInfoModel2.getSKIN_TYPE(), mCatFriendInfoModel2.getSKIN_RES(), mCatFriendInfoModel2.proxyCleanType());
                catSvgaManager2.setDeath(true);
            }else if ("Y".equals(mCatFriendInfoModel2.getIS_SLEEP())){
                if (catSvgaManager2 == null)
                    catSvgaManager2 = new CatSvgaManager("svga/cat_sleep.svga", catSvgaImageView2, false, mCatFriendInfoModel2.getBELL_USE_STATE(), mCatFriendInfoModel2.getOUTFIT_IMAGE(), mCatFriendInfoModel2.getSKIN_TYPE(), mCatFriendInfoModel2.getSKIN_RES(), mCatFriendInfoModel2.proxyCleanType());
                catSvgaManager2.setDeath(false);
                catSvgaManager2.updateRegularSvga("svga/cat_sleep.svga");
            }else {
                //判断小猫咪状态
                final boolean catState2 = (mCatFriendInfoModel2.getBEFULL_VALUE() >= 1000 && mCatFriendInfoModel2.getHEALTH_VALUE() >= 1000) && mCatFriendInfoModel2.getHEALTH_STATE() == 0;
                if (catState2){
                    if (catSvgaManager2 == null)
                        catSvgaManager2 = new CatSvgaManager("svga/cat_sit_still.svga", catSvgaImageView2, false, mCatFriendInfoModel2.getBELL_USE_STATE(), mCatFriendInfoModel2.getOUTFIT_IMAGE(), mCatFriendInfoModel2.getSKIN_TYPE(), mCatFriendInfoModel2.getSKIN_RES(), mCatFriendInfoModel2.proxyCleanType());
                    catSvgaManager2.setDeath(false);
                    catSvgaManager2.updateRegularSvga("svga/cat_sit_still.svga");
                }else {
                    if (catSvgaManager2 == null)
                        catSvgaManager2 = new CatSvgaManager("svga/cat_faint_from_hunger.svga", catSvgaImageView2, false, mCatFriendInfoModel2.getBELL_USE_STATE(), mCatFriendInfoModel2.getOUTFIT_IMAGE(), mCatFriendInfoModel2.getSKIN_TYPE(), mCatFriendInfoModel2.getSKIN_RES(), mCatFriendInfoModel2.proxyCleanType());
                    catSvgaManager2.setDeath(false);
                    catSvgaManager2.updateRegularSvga("svga/cat_faint_from_hunger.svga");
                }
            }
            if (mCatFriendInfoModel2.getBEFULL_VALUE() > mCatFriendInfoModel2.getLIMIT_BEFULL_VALUE()){
                catSvgaManager2.playSvga("svga/cat_be_stuffed.svga", null);
            }

            if ("Y".equals(mCatFriendInfoModel2.getIS_EXPROLE())){
                exproleInfoTextView2.setText("游历中");
                exproleInfoTextView2.setVisibility(View.VISIBLE);
            }else if ("Y".equals(mCatFriendInfoModel2.getIS_STUDY())){
                exproleInfoTextView2.setText("学习中");
                exproleInfoTextView2.setVisibility(View.VISIBLE);
            }else if ("Y".equals(mCatFriendInfoModel2.getIS_WORK())){
                exproleInfoTextView2.setText("工作中");
                exproleInfoTextView2.setVisibility(View.VISIBLE);
            }else {
                exproleInfoTextView2.setVisibility(View.GONE);
            }

            catSvgaImageView2.setVisibility(View.VISIBLE);
            if (selectCatInfoModel != null && selectCatInfoModel.getCATID()  == mCatFriendInfoModel2.getCATID()){
                nickname2LinearLayout.setVisibility(View.GONE);
            }else {
                nickname2LinearLayout.setVisibility(View.VISIBLE);
            }

            if (catSvgaManager2 != null) catSvgaManager2.switchSkinType(mCatFriendInfoModel2.getSKIN_TYPE(), mCatFriendInfoModel2.getSKIN_RES(), mCatFriendInfoModel2.proxyCleanType());
        }else {
            catSvgaImageView2.setVisibility(View.GONE);
            nickname2LinearLayout.setVisibility(View.GONE);
            exproleInfoTextView2.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the player's cat activity label from the nested info objects, with travelling before
     * studying before working, each counting only when its state is 1; a null info object counts
     * as inactive.
     */
    private void proxyCatExprole(CatInfoModel model) {
        if (model.getEXPROLE_INFO() != null && model.getEXPROLE_INFO().getEXPROLE_STATE() == 1){
            exproleInfoTextView.setVisibility(View.VISIBLE);
            exproleInfoTextView.setText("游历中");
        }else if (model.getSTUDY_INFO() != null && model.getSTUDY_INFO().getSTUDY_STATE() == 1){
            exproleInfoTextView.setVisibility(View.VISIBLE);
            exproleInfoTextView.setText("学习中");
        }else if (model.getWORK_INFO() != null && model.getWORK_INFO().getWORK_STATE() == 1){
            exproleInfoTextView.setVisibility(View.VISIBLE);
            exproleInfoTextView.setText("工作中");
        }else {
            exproleInfoTextView.setVisibility(View.GONE);
        }
    }

    /**
     * On each touch-down in the frame, adds a paw-print image at the touch point that grows and
     * fades out.
     */
    private void catFoot(){

        FrameLayout frameLayout = findViewById(R.id.frameLayout);
        frameLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ImageView imageView = new ImageView(CatFriendActivity.this);
                    imageView.setImageResource(R.drawable.foot_icon);
                    frameLayout.addView(imageView);
                    // The image has layout params only after addView gives it the frame's default
                    // ones, so the cast must come after addView; the params are then edited before
                    // the first layout pass.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                    // Subtracting 12 dp, half of the 24 dp size set below, centres the paw print
                    // on the finger.
                    layoutParams.topMargin = (int) event.getY() - Utils.dp2px(CatFriendActivity.this, 12);
                    layoutParams.leftMargin = (int) event.getX() - Utils.dp2px(CatFriendActivity.this, 12);
                    layoutParams.height = Utils.dp2px(CatFriendActivity.this, 24);
                    layoutParams.width = Utils.dp2px(CatFriendActivity.this, 24);

                    // 设置动画效果
                    ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(imageView, "scaleX", 1.0f, 2f);
                    ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(imageView, "scaleY", 1.0f, 2f);
                    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(imageView, "alpha", 1.0f, 0f);

                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);

                    // 设置动画结束后移除ImageView
                    animatorSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            frameLayout.removeView(imageView);
                        }
                        @Override
                        public void onAnimationStart(Animator animator) {}
                        @Override
                        public void onAnimationCancel(Animator animator) {}
                        @Override
                        public void onAnimationRepeat(Animator animator) {}
                    });
                    animatorSet.setDuration(300);
                    animatorSet.start();
                }
                // Returning false leaves the touch event unconsumed, so the listener does not
                // claim the gesture.
                return false;
            }
        });
    }


    /**
     * Event 184 replaces the player's cat looping animation with the given path; it is ignored
     * until proxyCatView has created the manager.
     */
    @EventType(type = 184)
    public void updateCatSvgaRegular(String path){
        if (catSvgaManager != null) catSvgaManager.updateRegularSvga(path);
    }

    /**
     * Event 185 plays a one-off animation on the player's cat, for example the stuffed animation
     * posted by proxyCatView.
     */
    @EventType(type = 185)
    public void updateCatSvga(String path){
        if (catSvgaManager != null) catSvgaManager.playSvga(path, null);
    }

    /**
     * Event 208 plays an animation on whichever friend slot has the given CATID, compared as
     * strings; a slot without a manager or a non-matching id is skipped.
     */
    @EventType(type = 208)
    public void updateCatFriendSvga(String friendCatId, String svgPath){
        if (mCatFriendInfoModel1 != null && String.valueOf(mCatFriendInfoModel1.getCATID()).equals(friendCatId)){
            if (catSvgaManager1 != null){
                catSvgaManager1.playSvga(svgPath, null);
            }
        }
        if (mCatFriendInfoModel2 != null && String.valueOf(mCatFriendInfoModel2.getCATID()).equals(friendCatId)){
            if (catSvgaManager2 != null){
                catSvgaManager2.playSvga(svgPath, null);
            }
        }
    }

    /**
     * Event 183 reloads the cat data without a progress indicator; the action buttons and
     * replenish dialogs post it after changes.
     */
    @EventType(type = 183)
    public void updateCatInfo(){
        loadData(false);
    }

    /**
     * Event 186 also triggers a quiet reload of the cat data.
     */
    @EventType(type = 186)
    public void updateCatSvga(){
        loadData(false);
    }

    /**
     * Event 207 drops a friend: clears the selection and action panel if that friend was selected,
     * hides the matching slot at once, then reloads to redraw from server data.
     */
    @EventType(type = 207)
    public void catBreakFriend(int catId){
        if (selectCatInfoModel != null && selectCatInfoModel.getCATID() == catId){
            catTeaseLinearLayout.setVisibility(View.GONE);
            selectCatInfoModel = null;
        }
        // Hiding the slot here removes the friend from view before the reload answers; if the
        // reload fails, the slot stays hidden while the friend model stays in the field.
        if (mCatFriendInfoModel1 != null){
            if (mCatFriendInfoModel1.getCATID() == catId){
                catSvgaImageView1.setVisibility(View.GONE);
                nickname1LinearLayout.setVisibility(View.GONE);
                exproleInfoTextView1.setVisibility(View.GONE);
            }
        }
        if (mCatFriendInfoModel2 != null){
            if (mCatFriendInfoModel2.getCATID() == catId){
                catSvgaImageView2.setVisibility(View.GONE);
                nickname2LinearLayout.setVisibility(View.GONE);
                exproleInfoTextView2.setVisibility(View.GONE);
            }
        }
        loadData(false);
    }

    /**
     * Shows the cub cat only when CATCUB_STATE is 1, it is not studying and IS_TRUSTEESHIP is not
     * "Y"; a null info object or any other case hides its view and nickname.
     */
    private void proxyCubCatView(CubCatInfoModel cubcatInfo) {
        if (cubcatInfo != null){
            boolean isStudying = cubcatInfo.getSTUDY_INFO() != null && cubcatInfo.getSTUDY_INFO().getSTUDY_STATE() == 1;
            final boolean isTrusteeship = "Y".equals(cubcatInfo.getIS_TRUSTEESHIP());

            if (cubcatInfo.getCATCUB_STATE() == 1 && !isStudying && !isTrusteeship){

                cubCatSvgaView.setVisibility(View.VISIBLE);
                cubCatNicknameLinearLayout.setVisibility(View.VISIBLE);
                cubCatNicknameTextView.setText(cubcatInfo.getCATCUB_NAME());
                // Progress is DEPEND_VALUE / LIMIT_DEPEND_VALUE / 10 * 6 + 0.3: 50 out of 100
                // gives 0.6, and a full value gives 0.9.
                float cubCatLottie1Progress = cubcatInfo.getDEPEND_VALUE() * 1.0f / cubcatInfo.getLIMIT_DEPEND_VALUE() / 10f * 6f + 0.3f;
                cubCatLottie1View.setProgress(cubCatLottie1Progress);

                //判断小猫子状态
                if ("Y".equals(cubcatInfo.getIS_SLEEP())){
                    if (cubCatSvgaManager == null)
                        cubCatSvgaManager = new CubCatSvgaManager("svga/cat_sleep.svga", cubCatSvgaView, false, cubcatInfo.getBELL_USE_STATE(), cubcatInfo.getOUTFIT_IMAGE(), cubcatInfo.getSKIN_TYPE(), cubcatInfo.getSKIN_RES(), cubcatInfo.proxyCleanType());
                    cubCatSvgaManager.setDeath(false);
                    cubCatSvgaManager.updateRegularSvga("svga/cat_sleep.svga");
                }else {
                    //判断小猫咪状态
                    final boolean catState = cubcatInfo.getBEFULL_VALUE()< 200;
                    if (catState){
                        if (cubCatSvgaManager == null)
                            cubCatSvgaManager = new CubCatSvgaManager("svga/cat_faint_from_hunger.svga", cubCatSvgaView, false, cubcatInfo.getBELL_USE_STATE(), cubcatInfo.getOUTFIT_IMAGE(), cubcatInfo.getSKIN_TYPE(), cubcatInfo.getSKIN_RES(), cubcatInfo.proxyCleanType());
                        cubCatSvgaManager.setDeath(false);
                        cubCatSvgaManager.updateRegularSvga("svga/cat_faint_from_hunger.svga");
                    }else {
                        if (cubCatSvgaManager == null)
                            cubCatSvgaManager = new CubCatSvgaManager("svga/cat_sit_still.svga", cubCatSvgaView, false, cubcatInfo.getBELL_USE_STATE(), cubcatInfo.getOUTFIT_IMAGE(), cubcatInfo.getSKIN_TYPE(), cubcatInfo.getSKIN_RES(), cubcatInfo.proxyCleanType());
                        cubCatSvgaManager.setDeath(false);
                        cubCatSvgaManager.updateRegularSvga("svga/cat_sit_still.svga");
                    }
                }
                // Appearance is reapplied on every render so changes to bell, outfit, skin or
                // clean type reach a manager created earlier.
                if (cubCatSvgaManager != null) cubCatSvgaManager.reloadSvga(cubcatInfo.getBELL_USE_STATE(), cubcatInfo.getOUTFIT_IMAGE(), cubcatInfo.getSKIN_TYPE(), cubcatInfo.getSKIN_RES(), cubcatInfo.proxyCleanType());
                if (cubCatSvgaManager != null && cubcatInfo.getBEFULL_VALUE() > cubcatInfo.getLIMIT_BEFULL_VALUE()) cubCatSvgaManager.playSvga("svga/cat_be_stuffed.svga", null);

                // Tapping the cub cat opens CubCatHomeActivity.
                cubCatSvgaView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Utils.vibrator(CatFriendActivity.this, 1);
                        startActivity(new Intent(CatFriendActivity.this, CubCatHomeActivity.class));
                    }
                });
            }else {
                cubCatSvgaView.setVisibility(View.GONE);
                cubCatNicknameLinearLayout.setVisibility(View.GONE);
            }
        }else {
            cubCatSvgaView.setVisibility(View.GONE);
            cubCatNicknameLinearLayout.setVisibility(View.GONE);
        }

    }
}
