package com.dorvevia.loversign.core.config.constant;

import android.content.Context;

import com.dorvevia.loversign.core.config.gson.XGsonManager;
import com.dorvevia.loversign.service.entity.FunctionEntity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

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
     * The function menu: each entry's title and the group (type) it stands in.
     */
    public static final List<FunctionEntity> mainMenu = new ArrayList<>();

    /**
     * The colours of the pull-to-refresh spinner, set from the app's colours at start.
     */
    public static int[] refreshColors = new int[0];

    public static String getServerUrl() {
        return System.getProperty("loversign.server", "http://127.0.0.1:8686");
    }

    public static String getSocketUrl() {
        return getServerUrl().replaceFirst("^http", "ws") + "/websocket";
    }

    public static String getCSJAdAppId() {
        return "YOUR_CSJ_APP_ID";
    }

    public static String getCSJAdJsonConfig() {
        return "csj_mediation_config.json";
    }

    public static String getTencentAdAppId() {
        return "YOUR_GDT_APP_ID";
    }

    public static void initRefreshHead(Context aContext) {
        refreshColors = new int[]{aContext.getResources().getColor(com.dorvevia.loversign.R.color.colorPrimary)};
    }

    /**
     * Gson for server data: strings and string lists are read leniently (XGsonManager's readers).
     */
    public static Gson buildGson() {
        return new GsonBuilder()
                .registerTypeAdapter(String.class, new XGsonManager.XJsonDeserializer())
                .registerTypeAdapter(new TypeToken<List<String>>() {}.getType(), new XGsonManager.XJsonArrayDeserializer())
                .create();
    }
}
