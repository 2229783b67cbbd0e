/*
 * Holds the fixed strings that are handed to outside SDKs and the ad getters, plus a few public
 * mutable statics that other code writes and reads: IS_MANAGER, refreshColors and closeIdList.
 * getServerUrl reads the server setting on every call, and getSocketUrl builds the websocket
 * address from it. mainMenu lists the function entries; an entry gives either a screen class, or a
 * lambda that decides at tap time what opens. The mood helpers map a mood name to an asset path
 * under anim/, and searchAutitudeAnimation checks that the asset exists. initRefreshHead must run
 * before screens set up pull-to-refresh, or they keep the spinner's default colours.
 */
package com.dorvevia.loversign.core.config.constant;

import android.content.Context;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.XApplication;
import com.dorvevia.loversign.controller.alltopic.AllTopicActivity;
import com.dorvevia.loversign.controller.blacklist.BlackListActivity;
import com.dorvevia.loversign.controller.broadcast.BroadcastActivity;
import com.dorvevia.loversign.controller.brokenhearted.BrokenheartedActivity;
import com.dorvevia.loversign.controller.clouddisk.CloudDiskActivity;
import com.dorvevia.loversign.controller.collectingstamps.CollectingStampsActivity;
import com.dorvevia.loversign.controller.couplesvouchers.CouplesVouchersActivity;
import com.dorvevia.loversign.controller.creatediary.DiaryActivity;
import com.dorvevia.loversign.controller.detective.DetectiveRecordActivity;
import com.dorvevia.loversign.controller.imchat.setting.CosImInfoActivity;
import com.dorvevia.loversign.controller.inventory.InventoryActivity;
import com.dorvevia.loversign.controller.invite.InviteActivity;
import com.dorvevia.loversign.controller.laboratory.LaboratoryActivity;
import com.dorvevia.loversign.controller.leavemessage.LeaveMessageActivity;
import com.dorvevia.loversign.controller.leavemessage.dialog.LeaveReplyShowDialog;
import com.dorvevia.loversign.controller.location.LocationRecordMapActivity;
import com.dorvevia.loversign.controller.loverstory.LoverStoryActivity;
import com.dorvevia.loversign.controller.manager.ManagerSettingActivity;
import com.dorvevia.loversign.controller.pact.PactActivity;
import com.dorvevia.loversign.controller.postoffice.PostOfficeActivity;
import com.dorvevia.loversign.controller.punchcard.PunchCardActivity;
import com.dorvevia.loversign.controller.punchcard.PunchCardManagerActivity;
import com.dorvevia.loversign.controller.punchcard.PunchCardRecordActivity;
import com.dorvevia.loversign.controller.recyclebin.LoverStoryRecyclerActivity;
import com.dorvevia.loversign.controller.searchfunc.SearchFuncActivity;
import com.dorvevia.loversign.controller.stampshop.StampShopActivity;
import com.dorvevia.loversign.controller.teenager.TeenagerSettingActivity;
import com.dorvevia.loversign.controller.timerecord.WriteTimeRecordActivity;
import com.dorvevia.loversign.controller.wakeup.WakeUpActivity;
import com.dorvevia.loversign.controller.walkietalkie.WalkieTalkieRecordActivity;
import com.dorvevia.loversign.controller.wish.WishActivity;
import com.dorvevia.loversign.core.manager.filter.LaunchManager;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.entity.AutitudeEntity;
import com.dorvevia.loversign.service.entity.FunctionEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's constants: its server's addresses (a setting: the system property loversign.server,
 * by default this machine), the ids given to outside SDKs, the function menu and the admin flag.
 */
public final class ConfigConstant {
    /**
     * Compile-time constants: code that reads them gets these fixed strings, and no setting
     * changes them at run time.
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String MOB_KEY = "YOUR_MOB_KEY";
    public static final String MOB_SECRET = "YOUR_MOB_SECRET";
    /** The manager account's id (the server stand-in's first account, signed in by SMS code to 13800000000). */
    public static final String MANAGER_USERID = "100001";
    /** The app's download page, shared with invites. */
    public static final String DOWNLOAD_APP_SHOP = "https://sj.qq.com/appdetail/com.dorvevia.loversign";

    /**
     * Set by tapping the About screen's icon three times; with MANAGER_USERID it opens the admin menu.
     */
    public static boolean IS_MANAGER = false;

    /**
     * The function menu: each entry's title, the group (type) it stands in (情侣助手, 生活 or
     * 多媒体), its icon and what it opens; one entry for each feature screen that nothing else opens.
     */
    public static final List<FunctionEntity> mainMenu = new ArrayList<>(Arrays.asList(
            new FunctionEntity("实验室", "多媒体", R.drawable.func_laboratory_icon, LaboratoryActivity.class, null),
            new FunctionEntity("留言板", "情侣助手", R.drawable.func_leave_message_icon, null, c -> LaunchManager.filterLover(c, LeaveMessageActivity.class)),
            new FunctionEntity("留言回复", "情侣助手", R.drawable.func_leave_reply_icon, null,
                    c -> UserManager.getManager().isHaveLoversAndLaunch(c, () -> new LeaveReplyShowDialog().build(c).show())),
            new FunctionEntity("黑名单", "生活", R.drawable.func_blacklist_icon, BlackListActivity.class, null),
            new FunctionEntity("青少年模式", "生活", R.drawable.func_teenager_icon, TeenagerSettingActivity.class, null),
            new FunctionEntity("邀请好友", "生活", R.drawable.func_invite_icon, InviteActivity.class, null),
            new FunctionEntity("管理后台", "生活", R.drawable.func_manager_icon, null, c -> {
                // IS_MANAGER is read on each tap, not when the list is built, so setting the flag
                // later takes effect without rebuilding the menu.
                if (IS_MANAGER) LaunchManager.activity(c, ManagerSettingActivity.class);
                else XToast.show("仅管理员可用");
            }),
            new FunctionEntity("情侣条约", "情侣助手", R.drawable.func_pact_icon, null, c -> LaunchManager.filterLover(c, PactActivity.class)),
            new FunctionEntity("情侣打卡", "情侣助手", R.drawable.func_punch_card_icon, null, c -> LaunchManager.filterLover(c, PunchCardActivity.class)),
            new FunctionEntity("打卡管理", "情侣助手", R.drawable.func_punch_card_manager_icon, null, c -> LaunchManager.filterLover(c, PunchCardManagerActivity.class)),
            new FunctionEntity("打卡记录", "情侣助手", R.drawable.func_punch_card_record_icon, null, c -> LaunchManager.filterLover(c, PunchCardRecordActivity.class)),
            new FunctionEntity("邮局", "生活", R.drawable.func_post_office_icon, PostOfficeActivity.class, null),
            new FunctionEntity("集邮册", "生活", R.drawable.func_collecting_stamps_icon, CollectingStampsActivity.class, null),
            new FunctionEntity("邮票商店", "生活", R.drawable.func_stamp_shop_icon, StampShopActivity.class, null),
            new FunctionEntity("聊天备份", "情侣助手", R.drawable.func_chat_backup_icon, null, c -> LaunchManager.filterLover(c, CosImInfoActivity.class)),
            new FunctionEntity("对讲记录", "情侣助手", R.drawable.func_walkie_talkie_icon, null, c -> LaunchManager.filterLover(c, WalkieTalkieRecordActivity.class)),
            new FunctionEntity("情侣定位", "情侣助手", R.drawable.widget_location_icon, null, c -> LaunchManager.filterLover(c, LocationRecordMapActivity.class)),
            new FunctionEntity("小侦探", "情侣助手", R.drawable.widget_littledetective_icon, null, c -> LaunchManager.filterLover(c, DetectiveRecordActivity.class)),
            new FunctionEntity("情侣愿望", "情侣助手", R.drawable.func_wish_icon, null, c -> LaunchManager.filterLover(c, WishActivity.class)),
            new FunctionEntity("情侣清单", "情侣助手", R.drawable.func_inventory_icon, null, c -> LaunchManager.filterLover(c, InventoryActivity.class)),
            new FunctionEntity("情侣券", "情侣助手", R.drawable.func_vouchers_icon, null, c -> LaunchManager.filterLover(c, CouplesVouchersActivity.class)),
            new FunctionEntity("全部话题", "生活", R.drawable.func_topic_icon, AllTopicActivity.class, null),
            new FunctionEntity("弹幕", "多媒体", R.drawable.func_broadcast_icon, BroadcastActivity.class, null),
            new FunctionEntity("情侣睡眠", "情侣助手", R.drawable.func_sleep_icon, null, c -> LaunchManager.filterLover(c, WakeUpActivity.class)),
            new FunctionEntity("情侣相册", "多媒体", R.drawable.func_cloud_disk_icon, null, c -> LaunchManager.filterLover(c, CloudDiskActivity.class)),
            new FunctionEntity("爱情故事", "情侣助手", R.drawable.func_lover_story_icon, null, c -> LaunchManager.filterLover(c, LoverStoryActivity.class)),
            new FunctionEntity("故事回收站", "情侣助手", R.drawable.func_story_recycler_icon, null, c -> LaunchManager.filterLover(c, LoverStoryRecyclerActivity.class)),
            new FunctionEntity("日记", "生活", R.drawable.func_diary_icon, null, c -> LaunchManager.filterLover(c, DiaryActivity.class)),
            new FunctionEntity("时光记录", "生活", R.drawable.func_time_record_icon, null, c -> LaunchManager.filterLover(c, WriteTimeRecordActivity.class)),
            new FunctionEntity("失恋博物馆", "生活", R.drawable.func_brokenhearted_icon, null, c -> LaunchManager.filterLogin(c, BrokenheartedActivity.class)),
            new FunctionEntity("搜索功能", "情侣助手", R.drawable.func_search_icon, SearchFuncActivity.class, null)));

    /**
     * The ids of the "me" tab's action views that the user closed, while the app runs.
     */
    public static final Map<String, Boolean> closeIdList = new HashMap<>();

    /**
     * The colours of the pull-to-refresh spinner, set from the app's colours at start.
     */
    public static int[] refreshColors = new int[0];

    /**
     * The property is read on every call, so changing loversign.server changes the address that
     * later callers get.
     */
    public static String getServerUrl() {
        return System.getProperty("loversign.server", "http://127.0.0.1:8686");
    }

    /**
     * The server's websocket: the same host, on the port after the server's.
     */
    public static String getSocketUrl() {
        // A malformed server setting makes URI.create throw an IllegalArgumentException here,
        // since nothing catches it.
        java.net.URI server = java.net.URI.create(getServerUrl());
        // With no port in the URL, the port comes from the scheme: 443 for https, 80 for anything
        // else.
        int port = server.getPort() != -1 ? server.getPort() : ("https".equalsIgnoreCase(server.getScheme()) ? 443 : 80);
        // The socket always takes the next port number with the ws scheme: a server on port 8686
        // gives 8687, and an https server with no port gives 444.
        return "ws://" + server.getHost() + ":" + (port + 1) + "/websocket";
    }

    /**
     * Each ad id getter from here on returns the same fixed string on every call.
     */
    public static String getCSJAdAppId() {
        return "YOUR_CSJ_APP_ID";
    }

    public static String getCSJAdJsonConfig() {
        // Returns a file name only; nothing is opened or checked here.
        return "csj_mediation_config.json";
    }

    public static String getCSJAdInsertScreenId() {
        return "YOUR_CSJ_INSERT_SCREEN_ID";
    }

    public static String getCSJAdBannerId() {
        return "YOUR_CSJ_BANNER_ID";
    }

    public static String getCSJAdVideoId() {
        return "YOUR_CSJ_VIDEO_ID";
    }

    public static String getCSJAdBySecondVideoId() {
        return "YOUR_CSJ_SECOND_VIDEO_ID";
    }

    public static String getTencentAdVideoId() {
        return "YOUR_GDT_VIDEO_ID";
    }

    public static String getCSJAdByFlowId() {
        return "YOUR_CSJ_FLOW_ID";
    }

    /**
     * The Lottie animation (the asset anim/animation_NAME.json) of a mood or reaction by its name;
     * null when the app carries none for it, and the mood shows its picture instead.
     */
    public static String searchAutitudeAnimation(String aName) {
        // For the mood 开心 the path is anim/animation_开心.json, the same path that getAutitudeList
        // builds.
        String path = "anim/animation_" + aName + ".json";
        // The asset is opened only to test that it exists, and try-with-resources closes it
        // straight away.
        try (java.io.InputStream in = XApplication.getApplication().getAssets().open(path)) {
            return path;
        } catch (java.io.IOException e) {
            // A missing asset raises an IOException and becomes null, which tells the caller to
            // show the mood's picture.
            return null;
        }
    }

    /**
     * The moods a diary entry can carry, each with its animation.
     */
    public static List<AutitudeEntity> getAutitudeList() {
        // A new list on every call, so callers may change it without affecting other callers.
        List<AutitudeEntity> moods = new ArrayList<>();
        // Four moods in this fixed order; their paths are built as in searchAutitudeAnimation but
        // are not checked against the assets.
        for (String mood : new String[]{"开心", "幸福", "伤心", "不开心"}) moods.add(new AutitudeEntity(mood, "anim/animation_" + mood + ".json"));
        return moods;
    }

    public static String getTencentAdAppId() {
        return "YOUR_GDT_APP_ID";
    }

    public static void initRefreshHead(Context aContext) {
        // Replaces the empty array with a single colour, colorPrimary;
        // BaseActivity.initSwipeRefreshLayout applies colours only once this array is non-empty.
        refreshColors = new int[]{aContext.getResources().getColor(com.dorvevia.loversign.R.color.colorPrimary)};
    }

    /**
     * Gson for server data.
     */
    public static Gson buildGson() {
        // A new Gson with default settings on every call, so no type adapters or naming rules are
        // shared between callers.
        return new Gson();
    }
}
