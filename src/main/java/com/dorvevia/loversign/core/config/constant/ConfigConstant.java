package com.dorvevia.loversign.core.config.constant;

import android.content.Context;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.clouddisk.CloudDiskActivity;
import com.dorvevia.loversign.controller.creatediary.DiaryActivity;
import com.dorvevia.loversign.controller.laboratory.LaboratoryActivity;
import com.dorvevia.loversign.controller.loverstory.LoverStoryActivity;
import com.dorvevia.loversign.controller.recyclebin.LoverStoryRecyclerActivity;
import com.dorvevia.loversign.controller.searchfunc.SearchFuncActivity;
import com.dorvevia.loversign.controller.timerecord.WriteTimeRecordActivity;
import com.dorvevia.loversign.core.manager.filter.LaunchManager;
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
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String MOB_KEY = "YOUR_MOB_KEY";
    public static final String MOB_SECRET = "YOUR_MOB_SECRET";
    public static final String MANAGER_USERID = "YOUR_MANAGER_USERID";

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
            new FunctionEntity("情侣相册", "多媒体", R.drawable.func_cloud_disk_icon, null, c -> LaunchManager.filterLover(c, CloudDiskActivity.class)),
            new FunctionEntity("爱情故事", "情侣助手", R.drawable.func_lover_story_icon, null, c -> LaunchManager.filterLover(c, LoverStoryActivity.class)),
            new FunctionEntity("故事回收站", "情侣助手", R.drawable.func_story_recycler_icon, null, c -> LaunchManager.filterLover(c, LoverStoryRecyclerActivity.class)),
            new FunctionEntity("日记", "生活", R.drawable.func_diary_icon, null, c -> LaunchManager.filterLover(c, DiaryActivity.class)),
            new FunctionEntity("时光记录", "生活", R.drawable.func_time_record_icon, null, c -> LaunchManager.filterLover(c, WriteTimeRecordActivity.class)),
            new FunctionEntity("搜索功能", "情侣助手", R.drawable.func_search_icon, SearchFuncActivity.class, null)));

    /**
     * The ids of the "me" tab's action views that the user closed, while the app runs.
     */
    public static final Map<String, Boolean> closeIdList = new HashMap<>();

    /**
     * The colours of the pull-to-refresh spinner, set from the app's colours at start.
     */
    public static int[] refreshColors = new int[0];

    public static String getServerUrl() {
        return System.getProperty("loversign.server", "http://127.0.0.1:8686");
    }

    /**
     * The server's websocket: the same host, on the port after the server's.
     */
    public static String getSocketUrl() {
        java.net.URI server = java.net.URI.create(getServerUrl());
        return "ws://" + server.getHost() + ":" + (server.getPort() + 1) + "/websocket";
    }

    public static String getCSJAdAppId() {
        return "YOUR_CSJ_APP_ID";
    }

    public static String getCSJAdJsonConfig() {
        return "csj_mediation_config.json";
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
     * The Lottie animation (an asset path) of a mood by its name; null when the mood has none and
     * shows its picture instead. The app carries no mood animations.
     */
    public static String searchAutitudeAnimation(String aName) {
        return null;
    }

    /**
     * The moods a diary entry can carry.
     */
    public static List<AutitudeEntity> getAutitudeList() {
        return new ArrayList<>(Arrays.asList(new AutitudeEntity("开心", R.drawable.autitude_happy),
                new AutitudeEntity("甜蜜", R.drawable.autitude_sweet), new AutitudeEntity("难过", R.drawable.autitude_sad),
                new AutitudeEntity("生气", R.drawable.autitude_angry)));
    }

    public static String getTencentAdAppId() {
        return "YOUR_GDT_APP_ID";
    }

    public static void initRefreshHead(Context aContext) {
        refreshColors = new int[]{aContext.getResources().getColor(com.dorvevia.loversign.R.color.colorPrimary)};
    }

    /**
     * Gson for server data.
     */
    public static Gson buildGson() {
        return new Gson();
    }
}
