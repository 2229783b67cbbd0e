/*
 * Keeps the app's settings, flags and cached server data in two SharedPreferences files behind
 * static methods, turning objects to and from JSON with Gson. The default preferences file holds
 * per-user data and is wiped wholesale by clearUser, while the file named "LoverSign" holds
 * device-wide values such as first-run markers, search histories, menu orders and the saved
 * account, which survive logout. A few values are memoised in static fields (app info, tree data,
 * cat info, some switches and a string map), so later reads skip the file until a save or
 * clearUser changes them. Many flag getters are one-shot: they return their default once, write
 * the opposite, and report the stored value from then on. The class must not be loaded before
 * XApplication.getApplication() returns a usable context, because its static fields open both
 * files during class initialisation, and several per-user keys also need UserManager to hold a
 * current user.
 */
package com.dorvevia.loversign.core.config.appsetting;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvevia.loversign.XApplication;
import com.dorvevia.loversign.controller.catgame.entitys.CatNpcHuLuIsLandModel;
import com.dorvevia.loversign.controller.lovetree.entity.LoverTreeNewData;
import com.dorvevia.loversign.core.config.constant.ConfigConstant;
import com.dorvevia.loversign.core.config.crash.XLog;
import com.dorvevia.loversign.core.config.gson.XGsonManager;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.service.entity.AppInfoEntity;
import com.dorvevia.loversign.service.entity.CatInfoModel;
import com.dorvevia.loversign.service.entity.CatNpcElfIsLandModel;
import com.dorvevia.loversign.service.entity.CatNpcQiYiIsLandModel;
import com.dorvevia.loversign.service.entity.CloudDiskEntity;
import com.dorvevia.loversign.service.entity.DiaryParameterData;
import com.dorvevia.loversign.service.entity.FlatTaEntity;
import com.dorvevia.loversign.service.entity.FunctionEntity;
import com.dorvevia.loversign.service.entity.IMEmojiModel;
import com.dorvevia.loversign.service.entity.InventoryData;
import com.dorvevia.loversign.service.entity.LeaveDraftsEntity;
import com.dorvevia.loversign.service.entity.LoverShowData;
import com.dorvevia.loversign.service.entity.PostsDataEntity;
import com.dorvevia.loversign.service.entity.SendPostsSaveEntity;
import com.dorvevia.loversign.service.entity.SouvenirBgData;
import com.dorvevia.loversign.service.entity.UserEntity;
import com.dorvevia.loversign.service.entity.ViewSizeEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static, so all callers share the same two files, the same two editors and the
 * same memo fields.
 */
public final class AppSetting implements IAppSetting {

    /**
     * Prefixes the caller's key, so key "x" is stored as "DateNew:x" and cannot clash with the
     * fixed keys below; commit writes synchronously before returning.
     */
    public static void saveDateNew(String key,String date){
        sUserEditor.putString("DateNew:"+key, date);
        sUserEditor.commit();
    }

    /**
     * Returns "" rather than null when nothing was saved under "DateNew:" plus the key.
     */
    public static String getDateNew(String key){
        return sUserSharedPreferences.getString("DateNew:"+key, "");
    }

    /**
     * Stores the user as one JSON string in the default file; commit makes the write finish before
     * the method returns. extractUser reads the same key back.
     */
    public static void saveUser(UserEntity aEntity) {
        sUserEditor.putString("com.dorvevia.loversign.core.config.manager_app_user_key", XGsonManager.toJson(aEntity));
        sUserEditor.commit();
    }

    /**
     * Removes every key in the default file, not just the user entry: lock flag and password,
     * drafts, cached feeds and per-user keys all go. Static caches such as sAppInfoEntity,
     * treeNewData, sCatInfoModel and the lazily loaded switches are reset as well.
     */
    public static void clearUser() {
        // Only the default file is cleared; the "LoverSign" file keeps its flags, histories and
        // saved account. The memo fields are reset so the next getters reload from the now-empty
        // file instead of returning data of the previous user.
        sUserEditor.clear().commit();
        sAppInfoEntity = null;
        treeNewData = null;
        sCatInfoModel = null;
        isInitBroadcast = false;
        isPostsIsOpenInit = false;
        isOpenIntelligentRecommendationInit = false;
    }
    /**
     * Per-user file, opened once when the class initialises; every method writing here goes
     * through the single shared editor below.
     */
    private static SharedPreferences sUserSharedPreferences = PreferenceManager.getDefaultSharedPreferences(XApplication.getApplication());
    /**
     * One Editor is shared by all methods, so any pending put is flushed by whichever commit or
     * apply runs next; each put here is therefore followed at once by its own commit or apply.
     */
    private static SharedPreferences.Editor sUserEditor = sUserSharedPreferences.edit();

    /**
     * Device-wide file opened with mode 0 (Context.MODE_PRIVATE); clearUser does not touch it.
     */
    private static SharedPreferences sCommonSharedPreferences = XApplication.getApplication().getSharedPreferences("LoverSign",0);
    private static SharedPreferences.Editor sCommonEditor = sCommonSharedPreferences.edit();

    /**
     * 这个配置在没有用户登录的时候也能生效,同样defalut值为false
     * @param isPermission
     */
    public static void savePermissionsSetting(boolean isPermission){
        // Written to the common file rather than the per-user one, which is why clearUser leaves
        // this choice in place.
        sCommonEditor.putBoolean("com.dorvevia.loversign.core.core.config.appsetting.APP_USER_PERMISSIONS", isPermission);
        sCommonEditor.commit();
    }

    public static boolean getPermissionsSetting(){
        return sCommonSharedPreferences.getBoolean("com.dorvevia.loversign.core.core.config.appsetting.APP_USER_PERMISSIONS",false);
    }

    /**
     * Returns null when the key is missing or holds an empty string; otherwise the result is
     * whatever XGsonManager.fromJson yields for the stored text.
     */
    public static UserEntity extractUser() {
        String user = sUserSharedPreferences.getString("com.dorvevia.loversign.core.config.manager_app_user_key", null);
        if (!TextUtils.isEmpty(user)) return XGsonManager.fromJson(user, UserEntity.class);
        return null;
    }
    /**
     * Memo for extractAppInfo; public, filled by saveAppInfo or by the first successful read, and
     * set back to null by clearUser.
     */
    public static AppInfoEntity sAppInfoEntity;
    private static boolean showWeCase;
    /**
     * Synchronized on the class so two saves cannot interleave their memo update and write. The
     * memo is set before the JSON is written, so readers in this process see the new value even
     * before apply reaches disk.
     */
    public static synchronized void saveAppInfo(AppInfoEntity aAppInfoEntity) {
        sAppInfoEntity = aAppInfoEntity;
        sUserEditor.putString("com.dorvevia.loversign.core.config.appsetting.APP_INFO", XGsonManager.toJson(aAppInfoEntity));
        sUserEditor.apply();

        // After saving, the ISLOVERS flag is copied onto the current user and pushed back through
        // UserManager.alert, keeping the cached user in step with the app info; nothing is copied
        // when the entity is null or no user is held.
        if(sAppInfoEntity != null){
            UserEntity userEntity = UserManager.getManager().getUser();
            if(userEntity != null){
                userEntity.setISLOVERS(sAppInfoEntity.getISLOVERS());
                UserManager.getManager().alert(userEntity);
            }
        }
    }

    /**
     * Returns the memo when present; otherwise parses the stored JSON once and keeps it. When
     * nothing is stored the memo stays null, so each such call reads the file again.
     */
    public static AppInfoEntity extractAppInfo() {
        if(sAppInfoEntity != null){
            return sAppInfoEntity;
        }
        String json = sUserSharedPreferences.getString("com.dorvevia.loversign.core.config.appsetting.APP_INFO", null);
        if (!TextUtils.isEmpty(json)) {
            sAppInfoEntity = XGsonManager.fromJson(json, AppInfoEntity.class);
            return sAppInfoEntity;
        }
        return null;
    }

    /**
     * 用户是否绑定手机号
     * @return
     */
    public static  boolean isBindPhoone(){
        // False when there is no app info at all; the second extractAppInfo call below is served
        // from the memo filled by the first.
        if(extractAppInfo() == null) return false;
        // Only the exact string "Y" counts as bound; null, "N" or any other value gives false.
        if("Y".equals(extractAppInfo().getIS_BIND_PHONE())){
            return true;
        }
        return false;
    }

    public static String extractDeviceLockPassword(){
        // Returns "" when no password was ever saved, so callers can test emptiness instead of
        // null.
        return sUserSharedPreferences.getString("com.dorvevia.loversign.core.config.appsetting.LOCK_PASSWORD","");
    }

    public static void saveDeviceLockPassword(String password){
        // Stored as the plain string passed in, under a key in the per-user file, so clearUser
        // removes it together with the lock flag.
        sUserEditor.putString("com.dorvevia.loversign.core.config.appsetting.LOCK_PASSWORD",password);
        sUserEditor.apply();
    }

    public static boolean isLock(){
        // Defaults to false, so a fresh install or a cleared user is unlocked.
        return sUserSharedPreferences.getBoolean("com.dorvevia.loversign.core.config.appsetting.IS_LOCK",false);
    }

    public static void lock(boolean isLock){
        sUserEditor.putBoolean("com.dorvevia.loversign.core.config.appsetting.IS_LOCK", isLock);
        // commit rather than apply, so the lock state is on disk before the caller continues.
        sUserEditor.commit();
    }

    public static boolean isOpenNotice() {
        // Defaults to true: notices count as on until openNotice(false) is saved.
        return sUserSharedPreferences.getBoolean("isOpenNotice", true);
    }

    public static void openNotice(boolean isOpen) {
        sUserEditor.putBoolean("isOpenNotice",isOpen);
        sUserEditor.apply();
    }

    /**
     * One-shot per key: the first call for a key reads the default true, stores false and returns
     * true; every later call returns false. Because the flag lives in the per-user file, clearUser
     * makes it show again.
     */
    public static boolean isShowCase(String aKey){
        boolean is = sUserSharedPreferences.getBoolean(aKey, true);
        // Writes only when the flag is still true, so repeated calls after the first do no further
        // writes.
        if(is){
            sUserEditor.putBoolean(aKey, false);
            sUserEditor.apply();
        }
        return is;
    }

    public static void setLaunchImageUrl(String aLaunchImageUrl) {
        sUserEditor.putString("com.dorvevia.loversign.core.config.appsetting.LAUNCH_IMAGE", aLaunchImageUrl);
        sUserEditor.apply();
    }

    public static String getLaunchImageUrl() {
        // Returns null when no launch image has been stored.
        return sUserSharedPreferences.getString("com.dorvevia.loversign.core.config.appsetting.LAUNCH_IMAGE", null);
    }

    public static void saveWallpaper(String aOutfile) {
        sUserEditor.putString("com.dorvevia.loversign.core.config.appsetting.WALLPAPER",aOutfile);
        sUserEditor.apply();
    }

    public static String extractWallpaper(){
        // Returns null when no wallpaper path has been stored.
        return sUserSharedPreferences.getString("com.dorvevia.loversign.core.config.appsetting.WALLPAPER",null);
    }

    /**
     * Written by saveChatBgImage and overwritten on every getChatBgImage call, which always reads
     * the file rather than returning this field.
     */
    private static String chatBgImage;
    public static void saveChatBgImage(String aO) {
        chatBgImage = aO;
        sUserEditor.putString("ChatBgImage",aO);
        sUserEditor.apply();
    }

    public static String getChatBgImage() {
        // Reads the file every time, so a value stored by any path is returned; null when unset.
        chatBgImage = sUserSharedPreferences.getString("ChatBgImage",null);
        return chatBgImage;
    }

    public static void saveUserInfoWallpaper(String key, String aO) {
        // The caller's key is put in front of the fixed suffix, so key "42" gives "42" followed by
        // the suffix; each key gets its own wallpaper entry.
        sUserEditor.putString(key+"com.dorvevia.loversign.core.config.appsetting.USER_INFO_WALLPAPER",aO);
        sUserEditor.apply();
    }

    public static String getUserInfoWallpaper(String key) {
        return sUserSharedPreferences.getString(key+"com.dorvevia.loversign.core.config.appsetting.USER_INFO_WALLPAPER",null);
    }

    public static boolean isShowNotifyDialog(Context aContext, String aID) {
        // The id is used directly as a key in the common file; it defaults to true until
        // saveShowNotifyDialog stores false for it.
        return sCommonSharedPreferences.getBoolean(aID,true);
    }

    public static void saveShowNotifyDialog(Context aContext, String aID,boolean aB){
        // Stored in the common file, so the choice outlasts logout.
        sCommonEditor.putBoolean(aID,aB);
        sCommonEditor.apply();
    }

    /**
     * Process-wide guard for isMineFragmentGui; once set, the method stops reading the file until
     * the process restarts.
     */
    private static boolean isInitShowMineCase;
    /**
     * Returns false at most once per install, and only on the first call of a process. Example:
     * fresh install, first call reads false, stores true, returns false; the next call in that
     * process returns true from the guard, and in a new process the stored true is returned.
     */
    public static boolean isMineFragmentGui(Context aContext) {
        if(isInitShowMineCase) return true;
        isInitShowMineCase = true;
        boolean isGui = sCommonSharedPreferences.getBoolean("isMineFragmentGui1",false);
        if(isGui){
            return true;
        }else {
            sCommonEditor.putBoolean("isMineFragmentGui1", true);
            sCommonEditor.apply();
            return false;
        }
    }

    private static boolean isInit = false;
    /**
     * First-run check in the common file: the very first call stores true and returns false; every
     * later call, also after logout, returns true.
     */
    public static boolean isInit(Context aContext) {
        boolean isInit  = sCommonSharedPreferences.getBoolean("LOVERSIGN_INIT", false);
        if(isInit){
            return true;
        }else {
            sCommonEditor.putBoolean("LOVERSIGN_INIT", true);
            sCommonEditor.apply();
            return false;
        }
    }

    /**
     * Same first-run pattern as isInit under its own key: false once, then true for good.
     */
    public static boolean isInitEmailGuide(Context aContext) {
        boolean isInit  = sCommonSharedPreferences.getBoolean("EmailGuide_INIT", false);
        if(isInit){
            return true;
        }else {
            sCommonEditor.putBoolean("EmailGuide_INIT", true);
            sCommonEditor.apply();
            return false;
        }
    }


    /**
     * Same first-run pattern under the key "isInitShowOfficial".
     */
    public static boolean isInitShowOfficial(Context aContext) {
        boolean isInit  = sCommonSharedPreferences.getBoolean("isInitShowOfficial", false);
         if(isInit){
            return true;
        }else {
            sCommonEditor.putBoolean("isInitShowOfficial", true);
            sCommonEditor.apply();
            return false;
        }
    }

    /**
     * Written with a plain Gson but read back with ConfigConstant.buildGson(), so both must agree
     * on the field format.
     */
    public static void saveNewestPostsFragmentData(PostsDataEntity aData) {
        sUserEditor.putString("NewestPostsFragment",new Gson().toJson(aData));
        sUserEditor.apply();
    }

    /**
     * Returns null when nothing is cached or the cached JSON fails to parse; the failure is only
     * printed.
     */
    public static PostsDataEntity getNewestPostsFragmentData() {
        String json = sUserSharedPreferences.getString("NewestPostsFragment", null);
        if (!TextUtils.isEmpty(json)) {
            try {
                return ConfigConstant.buildGson().fromJson(json, PostsDataEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Same read as the newest feed, under the "RecommendPostsFragment" key.
     */
    public static PostsDataEntity getRecommendPostsFragmentData() {
        String json = sUserSharedPreferences.getString("RecommendPostsFragment", null);
        if (!TextUtils.isEmpty(json)) {
            try {
                return ConfigConstant.buildGson().fromJson(json, PostsDataEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Overwrites the whole cached recommend page with the given entity's JSON.
     */
    public static void saveRecommendPostsFragmentData(PostsDataEntity aData) {
        sUserEditor.putString("RecommendPostsFragment",new Gson().toJson(aData));
        sUserEditor.apply();
    }

    /**
     * Same read as the newest feed, under the "FocusPostsFragment" key.
     */
    public static PostsDataEntity getFocusPostsFragmentData() {
        String json = sUserSharedPreferences.getString("FocusPostsFragment", null);
        if (!TextUtils.isEmpty(json)) {
            try {
                return ConfigConstant.buildGson().fromJson(json, PostsDataEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Overwrites the whole cached focus page with the given entity's JSON.
     */
    public static void saveFocusPostsFragmentData(PostsDataEntity aData) {
        sUserEditor.putString("FocusPostsFragment",new Gson().toJson(aData));
        sUserEditor.apply();
    }

    /**
     * Marks the given key as seen by storing true; no method here writes false back, so only
     * clearUser resets it.
     */
    public static void saveBroadcast(String aS) {
        sUserEditor.putBoolean(aS,true);
        sUserEditor.apply();
    }

    public static boolean isHaveBroadcast(String aS) {
        // Defaults to false, meaning the key has not been marked by saveBroadcast.
        return sUserSharedPreferences.getBoolean(aS,false);
    }

    /**
     * Runs the runnable on every call while "WE_CASE_1" is still true; unlike isShowShowCase it
     * does not clear the flag, which stays set until initShowWeCase is called.
     */
    public static void isShowWeCase(Runnable aRunnable) {
        showWeCase = sCommonSharedPreferences.getBoolean("WE_CASE_1",true);
        if(showWeCase){ aRunnable.run(); }
    }

    private static boolean showWeCase2;
    /**
     * One-shot: when the flag is true it is set to false before the runnable runs, so a runnable
     * that throws still counts as shown.
     */
    public static void isShowShowCase(Runnable aRunnable) {
        showWeCase2 = sCommonSharedPreferences.getBoolean("WE_CASE_2",true);
        if(showWeCase2){
            sCommonEditor.putBoolean("WE_CASE_2",false);
            sCommonEditor.apply();
            aRunnable.run();
        }
    }

    /**
     * Side-effect-free read of the same flag used by isShowWeCase(Runnable).
     */
    public static boolean isShowWeCase() {
         return sCommonSharedPreferences.getBoolean("WE_CASE_1",true);
    }


    /**
     * Clears the flag that isShowWeCase checks, ending the repeated runs of its runnable.
     */
    public static void initShowWeCase(){
        sCommonEditor.putBoolean("WE_CASE_1",false);
        sCommonEditor.apply();
    }

    /**
     * Keeps the five newest searches, newest first. Example: stored ["a","b","c","d","e"] plus "f"
     * becomes ["f","a","b","c","d"]. Duplicates are not removed, so adding "a" to ["a"] gives
     * ["a","a"].
     */
    public static void addPostsHistorySearch(String string) {
        List<String> histories = null;
        String history = sCommonSharedPreferences.getString("HISTORY_SEARCH",null);
        if(TextUtils.isEmpty(history)){
            histories = new ArrayList<>();
        }else {
            try {
                Type token = new TypeToken<ArrayList<String>>() {}.getType();
                // Malformed stored JSON is logged and then treated like an empty history, so a bad
                // value is replaced on this save rather than blocking it.
                histories = ConfigConstant.buildGson().fromJson(history,token);
            } catch (Exception e) {
                XLog.e(e);
            }
            if(histories == null){
                histories = new ArrayList<>();
            }
        }
        histories.add(0,string);
        if(histories.size() > 5){
            // subList is a view of the list, which is fine here because it is serialized straight
            // away and not kept.
            histories = histories.subList(0,5);
        }
        sCommonEditor.putString("HISTORY_SEARCH",new Gson().toJson(histories));
        sCommonEditor.apply();
    }

    /**
     * Never returns null: a missing, empty or unparsable value yields an empty list; entries come
     * newest first as addPostsHistorySearch wrote them.
     */
    public static List<String> getPostsHistorySearch() {
        List<String> histories = null;
        String history = sCommonSharedPreferences.getString("HISTORY_SEARCH",null);
        if(TextUtils.isEmpty(history)){
            histories = new ArrayList<>();
        }else {
            try {
                Type token = new TypeToken<ArrayList<String>>() {}.getType();
                histories = ConfigConstant.buildGson().fromJson(history,token);
            } catch (Exception e) {
                XLog.e(e);
            }
            if(histories == null){
                histories = new ArrayList<>();
            }
        }
        return histories;
    }

    public static void clearPostsHistorySearch() {
        // Removes the key, so the next read returns an empty list.
        sCommonEditor.remove("HISTORY_SEARCH");
        sCommonEditor.apply();
    }

    /**
     * Same five-item, newest-first history as addPostsHistorySearch, kept under the separate
     * "HISTORY_WHISPER_SEARCH" key in the common file.
     */
    public static void addHistoryWhisperSearch(String string) {
        List<String> histories = null;
        String history = sCommonSharedPreferences.getString("HISTORY_WHISPER_SEARCH",null);
        if(TextUtils.isEmpty(history)){
            histories = new ArrayList<>();
        }else {
            try {
                Type token = new TypeToken<ArrayList<String>>() {}.getType();
                histories = ConfigConstant.buildGson().fromJson(history,token);
            } catch (Exception e) {
                XLog.e(e);
            }
            if(histories == null){
                histories = new ArrayList<>();
            }
        }
        histories.add(0,string);
        if(histories.size() > 5){
            histories = histories.subList(0,5);
        }
        sCommonEditor.putString("HISTORY_WHISPER_SEARCH",new Gson().toJson(histories));
        sCommonEditor.apply();
    }

    /**
     * Never returns null; missing or unparsable data gives an empty list.
     */
    public static List<String> getHistoryWhisperSearch() {
        List<String> histories = null;
        String history = sCommonSharedPreferences.getString("HISTORY_WHISPER_SEARCH",null);
        if(TextUtils.isEmpty(history)){
            histories = new ArrayList<>();
        }else {
            try {
                Type token = new TypeToken<ArrayList<String>>() {}.getType();
                histories = ConfigConstant.buildGson().fromJson(history,token);
            } catch (Exception e) {
                XLog.e(e);
            }
            if(histories == null){
                histories = new ArrayList<>();
            }
        }
        return histories;
    }

    public static void clearHistoryWhisperSearch() {
        // Removes the whole whisper history key.
        sCommonEditor.remove("HISTORY_WHISPER_SEARCH");
        sCommonEditor.apply();
    }

    public static void saveAnonymousPostsDraft(SendPostsSaveEntity aS) {
        // A null draft is ignored and the previous draft stays; clearAnonymousPostsDraft is the
        // way to delete it.
        if(aS == null) return;
        sUserEditor.putString("SAVE_ANONYMOUS_POSTS_DRAFT",new Gson().toJson(aS));
        sUserEditor.apply();
    }

    /**
     * Any failure while reading or parsing is swallowed and reported as null, the same result as
     * having no draft.
     */
    public static SendPostsSaveEntity getAnonymousPostsDraft() {
        try{
            String content = sUserSharedPreferences.getString("SAVE_ANONYMOUS_POSTS_DRAFT",null);
            if(!TextUtils.isEmpty(content)){
                return ConfigConstant.buildGson().fromJson(content,SendPostsSaveEntity.class);
            }
        }catch (Exception e){

        }
        return null;
    }

    public static void clearAnonymousPostsDraft() {
        // Removing the key makes getAnonymousPostsDraft return null.
        sUserEditor.remove("SAVE_ANONYMOUS_POSTS_DRAFT");
        sUserEditor.apply();
    }


    public static void savePostsDraft(SendPostsSaveEntity aS) {
        // Null is ignored, as for the anonymous draft; the key ends in an underscore and is
        // distinct from the anonymous one.
        if(aS == null) return;
        sUserEditor.putString("SAVE_POSTS_DRAFT_",new Gson().toJson(aS));
        sUserEditor.apply();
    }

    /**
     * Returns null both when no draft exists and when parsing fails.
     */
    public static SendPostsSaveEntity getPostsDraft() {
        try{
            String content = sUserSharedPreferences.getString("SAVE_POSTS_DRAFT_",null);
            if(!TextUtils.isEmpty(content)){
                return ConfigConstant.buildGson().fromJson(content,SendPostsSaveEntity.class);
            }
        }catch (Exception e){
        }
        return null;
    }

    public static void clearPostsDraft() {
        // Removing the key makes getPostsDraft return null.
        sUserEditor.remove("SAVE_POSTS_DRAFT_");
        sUserEditor.apply();
    }

    public static void saveAccount(String aAccount) {
        // Kept in the common file, so the last account stays available after logout.
        sCommonEditor.putString("ACCOUNT_SAVE",aAccount);
        sCommonEditor.apply();
    }

    public static String getSaveAccount(){
        // Null when no account was saved.
        return sCommonSharedPreferences.getString("ACCOUNT_SAVE",null);
    }

    /**
     * In-memory front for the common file used by putData and getData.
     */
    private static Map<String,String> mMap = new HashMap<>();
    /**
     * Updates the map and the file together, with commit, so getData's cache matches what is on
     * disk.
     */
    public static void putData(String aROOT_url, String aROOT) {
        mMap.put(aROOT_url,aROOT);
        sCommonEditor.putString(aROOT_url,aROOT);
        sCommonEditor.commit();
    }

    /**
     * The first read of a key loads it from the file and caches the result, including null for a
     * missing key, so later reads of that key never touch the file until putData replaces the
     * entry.
     */
    public static String getData(String aROOT_url) {
        if(mMap.containsKey(aROOT_url)){
            return mMap.get(aROOT_url);
        }
        String s = sCommonSharedPreferences.getString(aROOT_url,null);
        mMap.put(aROOT_url,s);
        return s;
    }

    public static void saveDiaryWallpaper(String aFinalUSERID, String aDIARY_wallpaper) {
        // The user id is the key prefix, so id "7" is stored under "7_DIARY_WALLPAPER" and each
        // user keeps a separate value.
        sUserEditor.putString(aFinalUSERID+"_DIARY_WALLPAPER",aDIARY_wallpaper);
        sUserEditor.apply();
    }

    public static String getDiaryWallpaper(String aFinalUSERID) {
        return sUserSharedPreferences.getString(aFinalUSERID+"_DIARY_WALLPAPER",null);
    }

    /**
     * Once per day: the key ends with Utils.currentDate(new Date()), so each new date string
     * starts at the default true. The first call on a date stores false and returns true; later
     * calls that day return false.
     */
    public static boolean isShowLoveSignToday() {
        boolean show = sUserSharedPreferences.getBoolean("SHOW_LOVE_SIGN_TODAY"+ Utils.currentDate(new Date()),true);
        if(show){
            sUserEditor.putBoolean("SHOW_LOVE_SIGN_TODAY"+Utils.currentDate(new Date()),false);
            sUserEditor.apply();
            return true;
        }
        return false;
    }

    public static boolean isRemindLike() {
        // One-shot in the common file: true on the first call after install, false afterwards,
        // also across logins.
        boolean init = sCommonSharedPreferences.getBoolean("REMIND_LIKE_INIT",true);
        if(init){
            sCommonEditor.putBoolean("REMIND_LIKE_INIT",false);
            sCommonEditor.apply();
            return true;
        }
        return false;
    }

    public static String getPostOfficeSpacetime() {
        // The post office strings below are stored as given and return null when unset.
        return sUserSharedPreferences.getString("PostOfficeSpacetime",null);
    }

    public static void savePostOfficeSpacetime(String content) {
        sUserEditor.putString("PostOfficeSpacetime",content);
        sUserEditor.apply();
    }

    public static String getPostOfficeDrifting() {
        return sUserSharedPreferences.getString("PostOfficeDrifting",null);
    }

    public static void savePostOfficeDrifting(String content) {
        sUserEditor.putString("PostOfficeDrifting",content);
        sUserEditor.apply();
    }

    public static String getPostOfficeConvention() {
        return sUserSharedPreferences.getString("PostOfficeConvention",null);
    }

    public static void savePostOfficeConvention(String content) {
        sUserEditor.putString("PostOfficeConvention",content);
        sUserEditor.apply();
    }

    public static String getMenuClickInfo() {
        // Raw string stored by saveMenuClickInfo; null when unset.
        return sUserSharedPreferences.getString("MENU_CLICK_INFO",null);
    }

    public static void saveMenuClickInfo(String content) {
        sUserEditor.putString("MENU_CLICK_INFO",content);
        sUserEditor.apply();
    }

    public static void savePostOfficeLover(String aContent) {
        sUserEditor.putString("PostOfficeLover",aContent);
        sUserEditor.apply();
    }

    public static String getPostOfficeLover() {
        return sUserSharedPreferences.getString("PostOfficeLover",null);
    }

    public static boolean isShowSignToday() {
        // Same once-per-day pattern as isShowLoveSignToday, under the "SHOW_SIGN_TODAY" prefix.
        boolean show = sUserSharedPreferences.getBoolean("SHOW_SIGN_TODAY"+ Utils.currentDate(new Date()),true);
        if(show){
            sUserEditor.putBoolean("SHOW_SIGN_TODAY"+Utils.currentDate(new Date()),false);
            sUserEditor.apply();
            return true;
        }
        return false;
    }

    public static void recordLoginState(String string) {
        // Stored in the common file, so it is still readable after clearUser.
        sCommonEditor.putString("LOGIN_STATE",string);
        sCommonEditor.apply();
    }

    public static String getLoginState(){
        return sCommonSharedPreferences.getString("LOGIN_STATE",null);
    }

    public static boolean isShowWindow() {
        // Defaults to false, so the floating window is off until saveShowWindow(true).
        return sUserSharedPreferences.getBoolean("SHOW_FLOAT_WINDOW",false);
    }
    public static void saveShowWindow(boolean isShow) {
        sUserEditor.putBoolean("SHOW_FLOAT_WINDOW",isShow);
        sUserEditor.apply();
    }

    /**
     * Rebuilds the saved order of menu entries of one fixed type from ConfigConstant.mainMenu,
     * using only the stored titles.
     */
    public static List<FunctionEntity> getToolBoxs() {
        List<FunctionEntity> toolBoxs = new ArrayList<>();
        String tools = sCommonSharedPreferences.getString("TOOL_BOXS",null);
        if(!TextUtils.isEmpty(tools)){
            try {
                List<String> strings = new Gson().fromJson(tools, new TypeToken<List<String>>() {}.getType());
                // For each stored title, in stored order, every menu entry of that type with an
                // equal title is added, so the result follows the order the user saved.
                for (int i=0;i<strings.size();i++){
                    for (int j=0;j<ConfigConstant.mainMenu.size();j++){
                        if("\u60c5\u4fa3\u52a9\u624b".equals(ConfigConstant.mainMenu.get(j).getType())){
                            if(strings.get(i).equals(ConfigConstant.mainMenu.get(j).getTitle())){
                                toolBoxs.add(ConfigConstant.mainMenu.get(j));
                            }
                        }
                    }
                }
                int size = 0;
                for (int j=0;j<ConfigConstant.mainMenu.size();j++){
                    if("\u60c5\u4fa3\u52a9\u624b".equals(ConfigConstant.mainMenu.get(j).getType())) {
                        size ++;
                    }
                }
                // If the rebuilt list does not contain exactly as many entries as the menu has of
                // that type, the saved order is dropped and the menu's own order is used. Example:
                // menu holds A, B, C of this type; stored ["C","A","B"] gives [C, A, B]; stored
                // ["C","A"] gives 2 against 3, so [A, B, C].
                if(toolBoxs.size() != size){
                    toolBoxs.clear();
                    for (int j=0;j<ConfigConstant.mainMenu.size();j++){
                        if("\u60c5\u4fa3\u52a9\u624b".equals(ConfigConstant.mainMenu.get(j).getType())) {
                            toolBoxs.add(ConfigConstant.mainMenu.get(j));
                        }
                    }
                }
            } catch (Exception e) {
                XLog.e(e);
                for (int j=0;j<ConfigConstant.mainMenu.size();j++){
                    if("\u60c5\u4fa3\u52a9\u624b".equals(ConfigConstant.mainMenu.get(j).getType())) {
                        toolBoxs.add(ConfigConstant.mainMenu.get(j));
                    }
                }
            }
        }else {
            for (int j=0;j<ConfigConstant.mainMenu.size();j++){
                if("\u60c5\u4fa3\u52a9\u624b".equals(ConfigConstant.mainMenu.get(j).getType())) {
                    toolBoxs.add(ConfigConstant.mainMenu.get(j));
                }
            }
        }
        return toolBoxs;
    }

    /**
     * Only titles are stored, because getToolBoxs matches them back against mainMenu. A null or
     * empty list is ignored and the earlier order stays.
     */
    public static void saveToolBoxs(List<FunctionEntity> aData) {
        if(aData == null || aData.size() <= 0) return;
        List<String> strings = new ArrayList<>();
        for (int i=0;i<aData.size();i++){
            strings.add(aData.get(i).getTitle());
        }
        sCommonEditor.putString("TOOL_BOXS",new Gson().toJson(strings));
        sCommonEditor.apply();
    }

    /**
     * Same rebuild-and-check algorithm as getToolBoxs, with a different type string and the
     * "LOVER_ASSISTANT" key.
     */
    public static List<FunctionEntity> getLoverAssistant() {
        List<FunctionEntity> toolBoxs = new ArrayList<>();
        String tools = sCommonSharedPreferences.getString("LOVER_ASSISTANT",null);
        if(!TextUtils.isEmpty(tools)){
            try {
                List<String> strings = new Gson().fromJson(tools, new TypeToken<List<String>>() {}.getType());
                for (int i=0;i<strings.size();i++){
                    for (int j=0;j<ConfigConstant.mainMenu.size();j++){
                        if("\u751f\u6d3b".equals(ConfigConstant.mainMenu.get(j).getType())){
                            if(strings.get(i).equals(ConfigConstant.mainMenu.get(j).getTitle())){
                                toolBoxs.add(ConfigConstant.mainMenu.get(j));
                            }
                        }
                    }
                }
                int size = 0;
                for (int j=0;j<ConfigConstant.mainMenu.size();j++){
                    if("\u751f\u6d3b".equals(ConfigConstant.mainMenu.get(j).getType())) {
                        size ++;
                    }
                }
                // A count mismatch, such as a menu entry being added or renamed, falls back to the
                // menu's own order for this type.
                if(toolBoxs.size() != size){
                    toolBoxs.clear();
                    for (int j=0;j<ConfigConstant.mainMenu.size();j++){
                        if("\u751f\u6d3b".equals(ConfigConstant.mainMenu.get(j).getType())) {
                            toolBoxs.add(ConfigConstant.mainMenu.get(j));
                        }
                    }
                }
            } catch (Exception e) {
                XLog.e(e);
                for (int j=0;j<ConfigConstant.mainMenu.size();j++){
                    if("\u751f\u6d3b".equals(ConfigConstant.mainMenu.get(j).getType())) {
                        toolBoxs.add(ConfigConstant.mainMenu.get(j));
                    }
                }
            }
        }else {
            for (int j = 0; j< ConfigConstant.mainMenu.size(); j++){
                if("\u751f\u6d3b".equals(ConfigConstant.mainMenu.get(j).getType())) {
                    toolBoxs.add(ConfigConstant.mainMenu.get(j));
                }
            }
        }
        return toolBoxs;
    }

    /**
     * Stores titles for getLoverAssistant; null or empty input leaves the earlier order in place.
     */
    public static void saveLoverAssistant(List<FunctionEntity> aData) {
        if(aData == null || aData.size() <= 0) return;
        List<String> strings = new ArrayList<>();
        for (int i=0;i<aData.size();i++){
            strings.add(aData.get(i).getTitle());
        }
        sCommonEditor.putString("LOVER_ASSISTANT",new Gson().toJson(strings));
        sCommonEditor.apply();
    }

    /**
     * Same algorithm as getToolBoxs with a third type string; its order is read from the "ACTION"
     * key that saveAction writes.
     */
    public static List<FunctionEntity> getMedia() {
        List<FunctionEntity> toolBoxs = new ArrayList<>();
        String tools = sCommonSharedPreferences.getString("ACTION",null);
        if(!TextUtils.isEmpty(tools)){
            try {
                List<String> strings = new Gson().fromJson(tools, new TypeToken<List<String>>() {}.getType());
                for (int i=0;i<strings.size();i++){
                    for (int j=0;j<ConfigConstant.mainMenu.size();j++){
                        if("\u591a\u5a92\u4f53".equals(ConfigConstant.mainMenu.get(j).getType())){
                            if(strings.get(i).equals(ConfigConstant.mainMenu.get(j).getTitle())){
                                toolBoxs.add(ConfigConstant.mainMenu.get(j));
                            }
                        }
                    }
                }
                int size = 0;
                for (int j=0;j<ConfigConstant.mainMenu.size();j++){
                    if("\u591a\u5a92\u4f53".equals(ConfigConstant.mainMenu.get(j).getType())) {
                        size ++;
                    }
                }
                if(toolBoxs.size() != size){
                    toolBoxs.clear();
                    for (int j=0;j<ConfigConstant.mainMenu.size();j++){
                        if("\u591a\u5a92\u4f53".equals(ConfigConstant.mainMenu.get(j).getType())) {
                            toolBoxs.add(ConfigConstant.mainMenu.get(j));
                        }
                    }
                }
            } catch (Exception e) {
                XLog.e(e);
                for (int j=0;j<ConfigConstant.mainMenu.size();j++){
                    if("\u591a\u5a92\u4f53".equals(ConfigConstant.mainMenu.get(j).getType())) {
                        toolBoxs.add(ConfigConstant.mainMenu.get(j));
                    }
                }
            }
        }else {
            for (int j=0;j<ConfigConstant.mainMenu.size();j++){
                if("\u591a\u5a92\u4f53".equals(ConfigConstant.mainMenu.get(j).getType())) {
                    toolBoxs.add(ConfigConstant.mainMenu.get(j));
                }
            }
        }
        return toolBoxs;
    }

    /**
     * Stores titles under "ACTION" for getMedia; null or empty input is ignored.
     */
    public static void saveAction(List<FunctionEntity> aData) {
        if(aData == null || aData.size() <= 0) return;
        List<String> strings = new ArrayList<>();
        for (int i=0;i<aData.size();i++){
            strings.add(aData.get(i).getTitle());
        }
        sCommonEditor.putString("ACTION",new Gson().toJson(strings));
        sCommonEditor.apply();
    }

    public static boolean isShowCloseSleep() {
        // Per-day flag: the key includes today's date string, so a new date reads the default true
        // again whatever was stored the day before.
        return sCommonSharedPreferences.getBoolean("IS_SHOW_CLOSE_SLEEP"+Utils.currentDate(new Date()), true);
    }

    public static void putShowCloseSleep(boolean aIsInit) {
        // Writes only today's key; the next date is unaffected.
        sCommonEditor.putBoolean("IS_SHOW_CLOSE_SLEEP"+Utils.currentDate(new Date()),aIsInit);
        sCommonEditor.apply();
    }

    public static boolean isInitPostOffice() {
        // Defaults to true until putInitPostOffice stores false; in the common file, so logout
        // does not reset it.
        return sCommonSharedPreferences.getBoolean("IS_INIT_POST_OFFICE",true);
    }

    public static void putInitPostOffice(boolean aIsInit) {
        sCommonEditor.putBoolean("IS_INIT_POST_OFFICE",aIsInit);
        sCommonEditor.apply();
    }

    public static void saveCompleteInventoryList(List<InventoryData.InventoryEntity> aCOMPLETE_datas) {
        // Null is ignored, leaving the previous list stored.
        if(aCOMPLETE_datas == null) return;
        sUserEditor.putString("COMPLETE_INVENTORY_LIST",new Gson().toJson(aCOMPLETE_datas));
        sUserEditor.apply();
    }

    /**
     * Returns null when nothing is stored. Unlike the feed readers, a malformed value is not
     * caught here, so the parse exception reaches the caller.
     */
    public static List<InventoryData.InventoryEntity> getCompleteInventoryList() {
        Gson gson = new Gson();
        Type type = new TypeToken<List<InventoryData.InventoryEntity>>(){}.getType();
        String COMPLETE_INVENTORY_LIST = sUserSharedPreferences.getString("COMPLETE_INVENTORY_LIST",null);
        if(TextUtils.isEmpty(COMPLETE_INVENTORY_LIST)) return null;
        return gson.fromJson(COMPLETE_INVENTORY_LIST,type);
    }

    /**
     * Same as saveCompleteInventoryList under a separate key for the unfinished list.
     */
    public static void saveNoCompleteInventoryList(List<InventoryData.InventoryEntity> aCOMPLETE_datas) {
        if(aCOMPLETE_datas == null) return;
        sUserEditor.putString("COMPLETE_NO_INVENTORY_LIST",new Gson().toJson(aCOMPLETE_datas));
        sUserEditor.apply();
    }

    /**
     * Null when unset; parse errors propagate to the caller, as in getCompleteInventoryList.
     */
    public static List<InventoryData.InventoryEntity> getNoCompleteInventoryList() {
        Gson gson = new Gson();
        Type type = new TypeToken<List<InventoryData.InventoryEntity>>(){}.getType();
        String COMPLETE_INVENTORY_LIST = sUserSharedPreferences.getString("COMPLETE_NO_INVENTORY_LIST",null);
        if(TextUtils.isEmpty(COMPLETE_INVENTORY_LIST)) return null;
        return gson.fromJson(COMPLETE_INVENTORY_LIST,type);
    }

    public static void saveLocationZoom(float aZoom) {
        sUserEditor.putFloat("LOCATION_ZOOM",aZoom);
        sUserEditor.apply();
    }

    public static float getLocationZoom() {
       // Defaults to a zoom of 16 when no value was saved.
       return sUserSharedPreferences.getFloat("LOCATION_ZOOM",16);
    }

    /**
     * Memo for getLoverTreeNewData, cleared by clearUser.
     */
    private static LoverTreeNewData treeNewData ;
    public static void saveLoverTreeNewData(LoverTreeNewData aData) {
        // Null is ignored, so neither the memo nor the stored JSON is wiped by a null save.
        if(aData == null) return;
        treeNewData = aData;
        sUserEditor.putString("LOVER_TREE_NEW_DATA",new Gson().toJson(aData));
        sUserEditor.apply();
    }

    /**
     * The local String shadows the field of the same name, which is why the field is written as
     * AppSetting.treeNewData below. The memo is filled only when parsing succeeds; on failure the
     * error is logged and null is returned.
     */
    public static LoverTreeNewData getLoverTreeNewData() {
        if(treeNewData != null) return treeNewData;
        String treeNewData = sUserSharedPreferences.getString("LOVER_TREE_NEW_DATA",null);
        if(!TextUtils.isEmpty(treeNewData)){
            try {
                AppSetting.treeNewData = ConfigConstant.buildGson().fromJson(treeNewData,LoverTreeNewData.class);
                return AppSetting.treeNewData;
            } catch (Exception e) {
                XLog.e(e);
            }
        }
        return null;
    }

    public static void putCacheImageViewSize(Map<String,ViewSizeEntity> sImageViewSizeMaps) {
        // The whole map is serialized under one key in the common file, so each call replaces
        // every cached size.
        sCommonEditor.putString("CACHE_IMAGE_VIEW_SIZE",new Gson().toJson(sImageViewSizeMaps));
        sCommonEditor.apply();
    }

    /**
     * Returns null when nothing is cached or the JSON cannot be parsed into a map of
     * ViewSizeEntity values.
     */
    public static Map<String, ViewSizeEntity> getCacheImageViewSize() {
        String cacheImageViewSize = sCommonSharedPreferences.getString("CACHE_IMAGE_VIEW_SIZE",null);
        if(TextUtils.isEmpty(cacheImageViewSize)){
            return null;
        }else{
            try {
                Type mapType = new TypeToken<Map<String,ViewSizeEntity>>(){}.getType();
                return ConfigConstant.buildGson().fromJson(cacheImageViewSize,mapType);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    public static boolean isShowChat() {
        // Returns true on every call without reading any stored value.
        return true;
    }

    public static void saveAnonymousNewData(PostsDataEntity aData) {
        // Overwrites the cached anonymous feed page with the given entity's JSON.
        sUserEditor.putString("AnonymousNewData",new Gson().toJson(aData));
        sUserEditor.apply();
    }


    /**
     * Null when nothing is cached or parsing fails.
     */
    public static PostsDataEntity getAnonymousNewData() {
        String json = sUserSharedPreferences.getString("AnonymousNewData", null);
        if (!TextUtils.isEmpty(json)) {
            try {
                return ConfigConstant.buildGson().fromJson(json, PostsDataEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Same read pattern under the "AnonymousCommentData" key.
     */
    public static PostsDataEntity getAnonymousCommentData() {
        String json = sUserSharedPreferences.getString("AnonymousCommentData", null);
        if (!TextUtils.isEmpty(json)) {
            try {
                return ConfigConstant.buildGson().fromJson(json, PostsDataEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void saveAnonymousCommentData(PostsDataEntity aData) {
        sUserEditor.putString("AnonymousCommentData",new Gson().toJson(aData));
        sUserEditor.apply();
    }

    public static boolean extractActionForId(String id) {
        // Per-id flag: key "photo_action" plus the id, false until saveActionForId marks it; only
        // clearUser resets it.
        return sUserSharedPreferences.getBoolean("photo_action"+id,false);
    }

    public static void saveActionForId(String id) {
        sUserEditor.putBoolean("photo_action"+id,true);
        sUserEditor.apply();
    }

    public static boolean getAnonymousIsOpen() {
        // Defaults to true, so the anonymous feature counts as open until false is saved.
        return sUserSharedPreferences.getBoolean("anonymous_is_open",true);
    }

    public static void putIsAnonymousIsOpen(boolean isOpen) {
        sUserEditor.putBoolean("anonymous_is_open",isOpen);
        sUserEditor.apply();
    }

    public static boolean getAlertIsOpen() {
        // Defaults to true until putAlertIsOpen(false).
        return sUserSharedPreferences.getBoolean("alert_is_open",true);
    }

    public static void putAlertIsOpen(boolean isOpen) {
        sUserEditor.putBoolean("alert_is_open",isOpen);
        sUserEditor.apply();
    }

    public static boolean isInitLoverPrepare() {
        // Delegates to the generic first-run check with a fixed tag: false once, then true.
        return isSettingInit("LOVER_PREPARE_INIT");
    }

    /**
     * Generic first-run check in the common file: the first call for a tag stores true and returns
     * false; every later call returns true, even after logout.
     */
    public static boolean isSettingInit(String tag) {
        boolean isInit  = sCommonSharedPreferences.getBoolean(tag, false);
        if(isInit){
            return true;
        }else {
            sCommonEditor.putBoolean(tag, true);
            sCommonEditor.apply();
            return false;
        }
    }

    /**
     * Plain boolean read from the common file, false when unset; putValue writes the same key
     * without any one-shot logic.
     */
    public static boolean getValue(String key) {
        return sCommonSharedPreferences.getBoolean(key, false);
    }
    public static void putValue(String key,boolean isInit) {
        sCommonEditor.putBoolean(key, isInit);
        sCommonEditor.apply();
    }

    public static void saveSouvenirSort(int index) {
        // The key includes the current user's id, so a current user must be held; getUser()
        // returning null would fail here. The default order index is 1.
        sUserEditor.putInt("souvenir_sort"+ UserManager.getManager().getUser().getUSERID(),index);
        sUserEditor.apply();
    }

    public static int getSouvenirSort() {
        // Defaults to 1 when this user never saved an order; needs a current user like
        // saveSouvenirSort.
        return sUserSharedPreferences.getInt("souvenir_sort"+UserManager.getManager().getUser().getUSERID(),1);
    }

    public static void saveDiaryParameter(DiaryParameterData data) {
        // Written with plain Gson; getDiaryParameter parses it back with
        // ConfigConstant.buildGson().
        sUserEditor.putString("DiaryParameter",new Gson().toJson(data));
        sUserEditor.apply();
    }

    /**
     * Null when nothing is saved or the JSON fails to parse; the error is only printed.
     */
    public static DiaryParameterData getDiaryParameter() {

        String json = sUserSharedPreferences.getString("DiaryParameter", null);
        if (!TextUtils.isEmpty(json)) {
            try {
                return ConfigConstant.buildGson().fromJson(json, DiaryParameterData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;

    }

    /**
     * Null when nothing is saved or parsing fails.
     */
    public static LoverShowData getLoverShowData(){
        String json = sUserSharedPreferences.getString("LoverShowData", null);
        if (!TextUtils.isEmpty(json)) {
            try {
                return ConfigConstant.buildGson().fromJson(json, LoverShowData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void saveLoverShowData(LoverShowData data){
        sUserEditor.putString("LoverShowData",new Gson().toJson(data));
        sUserEditor.apply();
    }

    /**
     * Takes already-serialized JSON; getSouvenirBg expects it to parse as SouvenirBgData,
     * otherwise it returns null.
     */
    public static void saveSouvenirBg(String toJson) {
        sUserEditor.putString("saveSouvenirBg",toJson);
        sUserEditor.apply();
    }

    public static SouvenirBgData getSouvenirBg() {
        String json = sUserSharedPreferences.getString("saveSouvenirBg", null);
        if (!TextUtils.isEmpty(json)) {
            try {
                return ConfigConstant.buildGson().fromJson(json, SouvenirBgData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Memo for getBroadcastIsOpen, valid only while isInitBroadcast is true.
     */
    private static boolean isBroadcastIsOpen = false;
    /**
     * Reset by clearUser, which forces the next getBroadcastIsOpen to read the file again.
     */
    private static boolean isInitBroadcast = false;
    /**
     * Reads the file once, default true, and serves the memo afterwards.
     */
    public static boolean getBroadcastIsOpen() {
        if(!isInitBroadcast){
            isBroadcastIsOpen = sUserSharedPreferences.getBoolean("broadcast_is_open",true);
            isInitBroadcast = true;
        }
        return isBroadcastIsOpen;
    }

    /**
     * Updates the memo without setting isInitBroadcast; a later first read still loads from the
     * file, which already holds the new value because apply updates the in-memory preferences at
     * once.
     */
    public static void saveBroadcastIsOpen(boolean isOpen) {
        isBroadcastIsOpen = isOpen;
        sUserEditor.putBoolean("broadcast_is_open",isOpen);
        sUserEditor.apply();
    }

    public static boolean isHomeMenuAutoOpen() {
        // Defaults to true until saveHomeMenuAutoOpen(false).
        return sUserSharedPreferences.getBoolean("HomeMenuAutoOpen",true);
    }

    public static void saveHomeMenuAutoOpen(boolean isOpen) {
        sUserEditor.putBoolean("HomeMenuAutoOpen",isOpen);
        sUserEditor.apply();
    }

    public static int getMapStyle() {
        // Key is the current user id followed by "saveMapStyle", default 1; needs a current user.
        return sUserSharedPreferences.getInt(UserManager.getManager().getUser().getUSERID()+"saveMapStyle",1);
    }

    public static void saveMapStyle(int style) {
        // Per-user key as in getMapStyle, so each account keeps its own style.
        sUserEditor.putInt(UserManager.getManager().getUser().getUSERID()+"saveMapStyle",style);
        sUserEditor.apply();
    }

    public static boolean isOpenQuickFunc() {
        // Defaults to false until saveIsOpenQuickFunc(true).
        return sUserSharedPreferences.getBoolean("isOpenQuickFunc",false);
    }

    public static void saveIsOpenQuickFunc(boolean isOpen) {
        sUserEditor.putBoolean("isOpenQuickFunc",isOpen);
        sUserEditor.apply();
    }

    /**
     * Unlike getToolBoxs, titles are matched against every mainMenu entry whatever its type, and
     * there is no count check, so entries whose titles no longer exist are just dropped.
     */
    public static List<FunctionEntity> getQuickFuncLists() {
        String data = sUserSharedPreferences.getString("QUICK_FUNC_LISTS",null);
        if(TextUtils.isEmpty(data)){
            return new ArrayList<>();
        }else{
            List<FunctionEntity> datas = new ArrayList<>();
            try {
                Type mapType = new TypeToken<List<String>>(){}.getType();
                List<String> dtas = new Gson().fromJson(data,mapType);
                for (int i=0;i<dtas.size();i++){
                    for (int j=0;j<ConfigConstant.mainMenu.size();j++){
                        // Every menu entry with an equal title is added, so a title shared by two
                        // entries yields both.
                        if(dtas.get(i).equals(ConfigConstant.mainMenu.get(j).getTitle())){
                            datas.add(ConfigConstant.mainMenu.get(j));
                        }
                    }
                }
                return datas;
            }catch (Exception e){
            }
            return datas;
        }
    }

    public static void saveQuickFunncLists(List<FunctionEntity> list) {
        // Null is ignored, but an empty list is saved as "[]", which clears the quick functions;
        // saveToolBoxs by contrast ignores empty input.
        if(list == null) return;
        List<String> strings = new ArrayList<>();
        for (int i=0;i<list.size();i++){
           strings.add(list.get(i).getTitle());
        }
        sUserEditor.putString("QUICK_FUNC_LISTS",new Gson().toJson(strings));
        sUserEditor.apply();
    }

    public static void saveCloudDisk(CloudDiskEntity data) {
        // Null is ignored and the previous value is kept.
        if(data == null) return ;
        sUserEditor.putString("CLOUD_DISK_INFO",new Gson().toJson(data));
        sUserEditor.apply();
    }

    /**
     * Only a missing key gives null directly; parse failures are swallowed and also give null.
     */
    public static CloudDiskEntity getCloudDisk() {
        String data = sUserSharedPreferences.getString("CLOUD_DISK_INFO",null);
        if(data == null) return null;
        try {
            return ConfigConstant.buildGson().fromJson(data,CloudDiskEntity.class);
        } catch (Exception e) {
        }
        return null;
    }

    public static boolean isInitLeaveMessageItemGuidannce() {
        // First-run pattern: false on the first call after install, true afterwards.
        boolean isInit  = sCommonSharedPreferences.getBoolean("isInitLeaveMessageItemGuidannce", false);
        if(isInit){
            return true;
        }else {
            sCommonEditor.putBoolean("isInitLeaveMessageItemGuidannce", true);
            sCommonEditor.apply();
            return false;
        }
    }

    public static boolean isShowLoverStoryComment() {
        // Defaults to true until putShowLoverStoryComment(false); stored in the common file.
        return sCommonSharedPreferences.getBoolean("isShowLoverStoryComment",true);
    }

    public static void putShowLoverStoryComment(boolean isShow) {
        sCommonEditor.putBoolean("isShowLoverStoryComment",isShow);
        sCommonEditor.apply();
    }

    /**
     * One-shot dialog flag in the common file: true on the first call after install, then false
     * for good, even across logins.
     */
    public static boolean isShowDialogForBroadcastClose(){
        boolean isShow = sCommonSharedPreferences.getBoolean("isShowDialogForBroadcastClose",true);
        if(isShow){
            sCommonEditor.putBoolean("isShowDialogForBroadcastClose",false);
            sCommonEditor.apply();
        }
        return isShow;
    }

    /**
     * Same one-shot pattern for the realtime location dialog.
     */
    public static boolean isShowDialogForRealtimeLocation(){
        boolean isShow = sCommonSharedPreferences.getBoolean("isShowDialogForRealtimeLocation",true);
        if(isShow){
            sCommonEditor.putBoolean("isShowDialogForRealtimeLocation",false);
            sCommonEditor.apply();
        }
        return isShow;
    }

    /**
     * Same one-shot pattern under its own key.
     */
    public static boolean isShowDialogForOpenAnonymous(){
        boolean isShow = sCommonSharedPreferences.getBoolean("isShowDialogForOpenAnonymous",true);
        if(isShow){
            sCommonEditor.putBoolean("isShowDialogForOpenAnonymous",false);
            sCommonEditor.apply();
        }
        return isShow;
    }

    /**
     * Same one-shot pattern under its own key.
     */
    public static boolean isShowDialogForAlertIsOpen(){
        boolean isShow = sCommonSharedPreferences.getBoolean("isShowDialogForAlertIsOpen",true);
        if(isShow){
            sCommonEditor.putBoolean("isShowDialogForAlertIsOpen",false);
            sCommonEditor.apply();
        }
        return isShow;
    }

    /**
     * Same one-shot pattern under its own key.
     */
    public static boolean isShowDialogForWindowDialog(){
        boolean isShow = sCommonSharedPreferences.getBoolean("isShowDialogForWindowDialog",true);
        if(isShow){
            sCommonEditor.putBoolean("isShowDialogForWindowDialog",false);
            sCommonEditor.apply();
        }
        return isShow;
    }

    /**
     * Same one-shot pattern under its own key.
     */
    public static boolean isShowDialogForPostIsOpen(){
        boolean isShow = sCommonSharedPreferences.getBoolean("isShowDialogForPostIsOpen",true);
        if(isShow){
            sCommonEditor.putBoolean("isShowDialogForPostIsOpen",false);
            sCommonEditor.apply();
        }
        return isShow;
    }

    /**
     * Same one-shot pattern under its own key.
     */
    public static boolean isShowDialogForPrivacyDiary(){
        boolean isShow = sCommonSharedPreferences.getBoolean("isShowDialogForPrivacyDiary",true);
        if(isShow){
            sCommonEditor.putBoolean("isShowDialogForPrivacyDiary",false);
            sCommonEditor.apply();
        }
        return isShow;
    }

    /**
     * Same one-shot pattern under its own key.
     */
    public static boolean isShowDialogForOpenRealtimeLocation(){
        boolean isShow = sCommonSharedPreferences.getBoolean("isShowDialogForOpenRealtimeLocation",true);
        if(isShow){
            sCommonEditor.putBoolean("isShowDialogForOpenRealtimeLocation",false);
            sCommonEditor.apply();
        }
        return isShow;
    }

    /**
     * Generic form of the one-shot dialog flags, using the argument as the key. Passing one of the
     * fixed keys above shares that flag.
     */
    public static boolean isShowForTag(String broadcast){
        boolean isShow = sCommonSharedPreferences.getBoolean(broadcast,true);
        if(isShow){
            sCommonEditor.putBoolean(broadcast,false);
            sCommonEditor.apply();
        }
        return isShow;
    }

    public static void saveShowChat(boolean isOpen) {
        // Written to the per-user file under "isShowChat"; isShowChat above returns true
        // regardless of this value.
        sUserEditor.putBoolean("isShowChat",isOpen);
        sUserEditor.apply();
    }

    public static int getOpenMenuNumber() {
        // Counter in the common file, 0 when unset.
        return sCommonSharedPreferences.getInt("getOpenMenuNumber",0);
    }

    public static void addOpenMenuNumber() {
        // Read, add one, write: 0 becomes 1, 1 becomes 2. At Integer.MAX_VALUE the addition wraps
        // to Integer.MIN_VALUE.
        int number = sCommonSharedPreferences.getInt("getOpenMenuNumber",0);
        int num = number +1;
        sCommonEditor.putInt("getOpenMenuNumber",num);
        sCommonEditor.apply();
    }

    public static boolean isShowPredictMenstruation(){
        // Defaults to false until saveShowPredictMenstruation(true).
        return sUserSharedPreferences.getBoolean("IS_SHOW_PREDICT_MENSTRUATION",false);
    }

    public static void saveShowPredictMenstruation(boolean isChecked) {
        sUserEditor.putBoolean("IS_SHOW_PREDICT_MENSTRUATION",isChecked);
        sUserEditor.apply();
    }

    public static void savePunchCardNoAlert(String id, long currentTimeMillis) {
        // Stores the moment the alert for this id was muted; isShowPunchCardAlert measures the
        // three-day pause from it.
        sUserEditor.putLong("savePunchCardNoAlert"+id,currentTimeMillis);
        sUserEditor.apply();
    }


    /**
     * True when nothing was stored (0) or more than three days have passed. 1000*60*60*24*3 =
     * 259,200,000 ms, which fits in an int. Example: muted at T, now T + 259,200,001 gives true; T
     * + 259,200,000 gives false.
     */
    public static boolean isShowPunchCardAlert(String id) {
        long aLong = sUserSharedPreferences.getLong("savePunchCardNoAlert"+id,0);
        if(aLong == 0) return true;
        long time = System.currentTimeMillis();
        long value = time - aLong;
        // A clock moved back gives a negative difference, which keeps the alert hidden.
        if(value > (1000*60*60*24*3)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Memo for isPostOpen; its value counts only once isPostsIsOpenInit is true.
     */
    private static boolean postIsOpen = true;
    public static void savePostsIsOpen(boolean aB) {
        // Updates the memo and the file together, so isPostOpen returns the new value whether or
        // not it has already loaded.
        postIsOpen = aB;
        sUserEditor.putBoolean("savePostsIsOpen",aB);
        sUserEditor.apply();
    }

    /**
     * Reset by clearUser so the next isPostOpen reloads from the now-cleared file and its default
     * true.
     */
    private static boolean isPostsIsOpenInit = false;
    public static boolean isPostOpen() {
        if(isPostsIsOpenInit){
            return postIsOpen;
        }
        // Loads once with default true; later calls return the memo.
        postIsOpen = sUserSharedPreferences.getBoolean("savePostsIsOpen",true);
        isPostsIsOpenInit = true;
        return postIsOpen;
    }

    /**
     * Memo and load flag for isOpenIntelligentRecommendation; the flag is reset by clearUser.
     */
    private static boolean isOpenIntelligentRecommendation = true;
    private static boolean isOpenIntelligentRecommendationInit = false;
    public static boolean isOpenIntelligentRecommendation() {
        if(isOpenIntelligentRecommendationInit){
            return isOpenIntelligentRecommendation;
        }
        // The flag is set before the read, which is harmless because the read cannot fail into a
        // half-set state.
        isOpenIntelligentRecommendationInit = true;
        isOpenIntelligentRecommendation = sUserSharedPreferences.getBoolean("isOpenIntelligentRecommendation",true);
        return isOpenIntelligentRecommendation;
    }

    /**
     * Keeps memo and file in step, as savePostsIsOpen does.
     */
    public static void saveisOpenIntelligentRecommendation(boolean isOpen) {
        isOpenIntelligentRecommendation = isOpen;
        sUserEditor.putBoolean("isOpenIntelligentRecommendation",isOpen);
        sUserEditor.apply();
    }

    /**
     * Per-user key "FLAT_TA_DATA" plus the id; null when unset or when parsing fails.
     */
    public static FlatTaEntity gainFlatTaData(String aUSERID) {
        String flatTa = sUserSharedPreferences.getString("FLAT_TA_DATA"+aUSERID,null);
        if(flatTa == null) return null;
        try {
            return ConfigConstant.buildGson().fromJson(flatTa,FlatTaEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void saveFlatTaData(String userid,FlatTaEntity aFlatTaEntity) {
        // A null entity writes null, which SharedPreferences treats as removing the key, so
        // gainFlatTaData then returns null.
        String json = aFlatTaEntity == null ? null : new Gson().toJson(aFlatTaEntity);
        sUserEditor.putString("FLAT_TA_DATA"+userid,json);
        sUserEditor.apply();
    }

    public static boolean isShowPrivateClose() {
        // Defaults to true until saveShowPrivateClose(false).
        return sUserSharedPreferences.getBoolean("isShowPrivateClose",true);
    }

    public static void saveShowPrivateClose(boolean isChecked) {
        sUserEditor.putBoolean("isShowPrivateClose",isChecked);
        sUserEditor.apply();
    }

    public static boolean isShowPrivateOpen() {
        // Defaults to true until saveShowPrivateOpen(false).
        return sUserSharedPreferences.getBoolean("isShowPrivateOpen",true);
    }

    public static void saveShowPrivateOpen(boolean isChecked) {
        sUserEditor.putBoolean("isShowPrivateOpen",isChecked);
        sUserEditor.apply();
    }

    public static boolean isShowRecommend() {
        // Defaults to true until saveShowRecommend(false).
        return sUserSharedPreferences.getBoolean("isShowRecommend",true);
    }

    public static void saveShowRecommend(boolean isChecked) {
        sUserEditor.putBoolean("isShowRecommend",isChecked);
        sUserEditor.apply();
    }

    public static boolean isEasyPreview() {
        // Defaults to true until saveEasyPreview(false).
        return sUserSharedPreferences.getBoolean("isEasyPreview",true);
    }

    public static void saveEasyPreview(boolean isOpen) {
        sUserEditor.putBoolean("isEasyPreview",isOpen);
        sUserEditor.apply();
    }

    public static boolean isOvulatePreview() {
        // Defaults to true until saveOvulatePreview(false).
        return sUserSharedPreferences.getBoolean("isOvulatePreview",true);
    }

    public static void saveOvulatePreview(boolean isOpen) {
        sUserEditor.putBoolean("isOvulatePreview",isOpen);
        sUserEditor.apply();
    }

    public static boolean isLovePreview() {
        // Defaults to true until saveLovePreview(false).
        return sUserSharedPreferences.getBoolean("isLovePreview",true);
    }

    public static void saveLovePreview(boolean isOpen) {
        sUserEditor.putBoolean("isLovePreview",isOpen);
        sUserEditor.apply();
    }

    /**
     * Public memo for getCatInfo; saveCatInfo sets it, clearUser sets it back to null.
     */
    public static CatInfoModel sCatInfoModel =null;
    public static void saveCatInfo(CatInfoModel aData) {
        // The memo takes the argument even when it is null, and the JSON of the argument is
        // stored.
        sCatInfoModel = aData;
        sUserEditor.putString("CAT_INFO",new Gson().toJson(aData));
        sUserEditor.apply();
    }

    /**
     * Returns the memo when set; otherwise it parses the stored JSON each call without keeping the
     * result, so only saveCatInfo fills the memo.
     */
    public static CatInfoModel getCatInfo() {
        if(sCatInfoModel != null) return sCatInfoModel;
        String json = sUserSharedPreferences.getString("CAT_INFO", null);
        if (!TextUtils.isEmpty(json)) {
            try {
                return ConfigConstant.buildGson().fromJson(json, CatInfoModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Finds the skin group whose SKIN_TYPE matches the model's SKIN_TYPE, then the first resource
     * in it keyed "lu-state-happy", and returns its URL. Null when there is no model, no groups,
     * no resource list or no matching key.
     */
    public static String getCatLuStateHappy() {
        CatInfoModel data = getCatInfo();
        if(data != null){
            if(data.getSKIN_RES() != null){
                for (int i=0;i<data.getSKIN_RES().size();i++){
                    if(data.getSKIN_RES().get(i).getSKIN_TYPE() == data.getSKIN_TYPE()){
                        if(data.getSKIN_RES().get(i).getRES_ARRAY() != null){
                            for (int j=0;j<data.getSKIN_RES().get(i).getRES_ARRAY().size();j++){
                                if("lu-state-happy".equals(data.getSKIN_RES().get(i).getRES_ARRAY().get(j).getSKIN_KEY())){
                                    return data.getSKIN_RES().get(i).getRES_ARRAY().get(j).getSKIN_URL();
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same two-level lookup as getCatLuStateHappy, for the key "lu-state-bad".
     */
    public static String getCatLuStateBad() {
        CatInfoModel data = getCatInfo();
        if(data != null){
            if(data.getSKIN_RES() != null){
                for (int i=0;i<data.getSKIN_RES().size();i++){
                    if(data.getSKIN_RES().get(i).getSKIN_TYPE() == data.getSKIN_TYPE()){
                        if(data.getSKIN_RES().get(i).getRES_ARRAY() != null){
                            for (int j=0;j<data.getSKIN_RES().get(i).getRES_ARRAY().size();j++){
                                if("lu-state-bad".equals(data.getSKIN_RES().get(i).getRES_ARRAY().get(j).getSKIN_KEY())){
                                    return data.getSKIN_RES().get(i).getRES_ARRAY().get(j).getSKIN_URL();
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same two-level lookup, for the key "lu-state-normal".
     */
    public static String getCatLuStateNormal() {
        CatInfoModel data = getCatInfo();
        if(data != null){
            if(data.getSKIN_RES() != null){
                for (int i=0;i<data.getSKIN_RES().size();i++){
                    if(data.getSKIN_RES().get(i).getSKIN_TYPE() == data.getSKIN_TYPE()){
                        if(data.getSKIN_RES().get(i).getRES_ARRAY() != null){
                            for (int j=0;j<data.getSKIN_RES().get(i).getRES_ARRAY().size();j++){
                                if("lu-state-normal".equals(data.getSKIN_RES().get(i).getRES_ARRAY().get(j).getSKIN_KEY())){
                                    return data.getSKIN_RES().get(i).getRES_ARRAY().get(j).getSKIN_URL();
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Per-user key "LEAVE_DRAFTS" plus the id; null when unset, and malformed JSON throws to the
     * caller.
     */
    public static List<LeaveDraftsEntity> getLeaveDrafts(String USERID) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<LeaveDraftsEntity>>(){}.getType();
        String LEAVE_DRAFTS = sUserSharedPreferences.getString("LEAVE_DRAFTS"+USERID,null);
        if(TextUtils.isEmpty(LEAVE_DRAFTS)) return null;
        return gson.fromJson(LEAVE_DRAFTS,type);
    }

    /**
     * Replaces the whole draft list for this user; commit writes it before returning.
     */
    public static void saveLeaveDrafts(String USERID,List<LeaveDraftsEntity> datas) {
        sUserEditor.putString("LEAVE_DRAFTS"+USERID,new Gson().toJson(datas));
        sUserEditor.commit();
    }

    public static void cleanLeaveDrafts(String USERID) {
        // Removing the key makes getLeaveDrafts return null for this user.
        sUserEditor.remove("LEAVE_DRAFTS"+USERID);
        sUserEditor.commit();
    }

    /**
     * Read-modify-write: loads the list, or starts an empty one, appends the new draft at the end
     * and saves the whole list again.
     */
    public static void addLeaveDrafts(String USERID, LeaveDraftsEntity aLeaveDraftsEntity) {
        List<LeaveDraftsEntity> leaveDraftsEntityList = getLeaveDrafts(USERID);
        if(leaveDraftsEntityList == null){
            leaveDraftsEntityList = new ArrayList<>();
        }
        leaveDraftsEntityList.add(aLeaveDraftsEntity);
        saveLeaveDrafts(USERID,leaveDraftsEntityList);
    }

    /**
     * Generic form of the five-item, newest-first history, using the tag as the key in the common
     * file; tag "HISTORY_SEARCH" shares the list kept by addPostsHistorySearch.
     */
    public static void addHistorySearch(String tag,String string) {
        List<String> histories = null;
        String history = sCommonSharedPreferences.getString(tag,null);
        if(TextUtils.isEmpty(history)){
            histories = new ArrayList<>();
        }else {
            try {
                Type token = new TypeToken<ArrayList<String>>() {}.getType();
                histories = ConfigConstant.buildGson().fromJson(history,token);
            } catch (Exception e) {
                XLog.e(e);
            }
            if(histories == null){
                histories = new ArrayList<>();
            }
        }
        histories.add(0,string);
        if(histories.size() > 5){
            histories = histories.subList(0,5);
        }
        sCommonEditor.putString(tag,new Gson().toJson(histories));
        sCommonEditor.apply();
    }

    /**
     * Never returns null; missing or unparsable data gives an empty list.
     */
    public static List<String> getHistorySearch(String tag) {
        List<String> histories = null;
        String history = sCommonSharedPreferences.getString(tag,null);
        if(TextUtils.isEmpty(history)){
            histories = new ArrayList<>();
        }else {
            try {
                Type token = new TypeToken<ArrayList<String>>() {}.getType();
                histories = ConfigConstant.buildGson().fromJson(history,token);
            } catch (Exception e) {
                XLog.e(e);
            }
            if(histories == null){
                histories = new ArrayList<>();
            }
        }
        return histories;
    }

    public static void clearHistorySearch(String tag) {
        // Removes the tag's history, so the next read is empty.
        sCommonEditor.remove(tag);
        sCommonEditor.apply();
    }

    public static boolean isShowLoveAnniversary(String USERID) {
        // The user id itself is the key, default false; commit in putShowLoveAnniversary writes
        // before returning.
        return sUserSharedPreferences.getBoolean(USERID,false);
    }

    public static void putShowLoveAnniversary(String USERID, boolean isShow) {
        sUserEditor.putBoolean(USERID,isShow);
        sUserEditor.commit();
    }

    public static boolean isOpenTeenager() {
        // Defaults to false until saveIsOpenTeenager(true), written with commit.
        return sUserSharedPreferences.getBoolean("isOpenTeenager",false);
    }
    public static void saveIsOpenTeenager(boolean isOpen) {
        sUserEditor.putBoolean("isOpenTeenager",isOpen);
        sUserEditor.commit();
    }

    public static String getTeenagerPassword() {
        // Returns "" when no password was saved.
        return sUserSharedPreferences.getString("TeenagerPassword","");
    }
    public static void saveTeenagerPassword(String password) {
        sUserEditor.putString("TeenagerPassword",password);
        sUserEditor.commit();
    }

    /**
     * Does nothing when no one is logged in; otherwise stores under the user id followed by
     * "IM_MESSAGE", so each account has its own text.
     */
    public static void saveImMessage(String imMessage) {
        if(UserManager.getManager().isLogin()){
            sUserEditor.putString(UserManager.getManager().getUser().getUSERID()+"IM_MESSAGE",imMessage);
            sUserEditor.commit();
        }
    }

    /**
     * Returns "" both when logged out and when nothing is stored.
     */
    public static String getImMessage() {
        if(UserManager.getManager().isLogin()){
            return sUserSharedPreferences.getString(UserManager.getManager().getUser().getUSERID()+"IM_MESSAGE","");
        }
        return "";
    }

    /**
     * Removes only the current user's entry, and only while logged in.
     */
    public static void clearImMessage() {
        if(UserManager.getManager().isLogin()){
            sUserEditor.remove(UserManager.getManager().getUser().getUSERID()+"IM_MESSAGE");
            sUserEditor.commit();
        }
    }

    /**
     * Generic form of saveImMessage: the key is the user id plus the given suffix, so
     * saveMessage("IM_MESSAGE", x) writes the same entry as saveImMessage(x).
     */
    public static void saveMessage(String key,String imMessage) {
        if(UserManager.getManager().isLogin()){
            sUserEditor.putString(UserManager.getManager().getUser().getUSERID()+key,imMessage);
            sUserEditor.commit();
        }
    }

    /**
     * Returns "" when logged out or when the key is unset.
     */
    public static String getMessage(String key) {
        if(UserManager.getManager().isLogin()){
            return sUserSharedPreferences.getString(UserManager.getManager().getUser().getUSERID()+key,"");
        }
        return "";
    }

    /**
     * Removes the user-prefixed key only while logged in.
     */
    public static void clearMessage(String key) {
        if(UserManager.getManager().isLogin()){
            sUserEditor.remove(UserManager.getManager().getUser().getUSERID()+key);
            sUserEditor.commit();
        }
    }

    /**
     * Key is the given name plus "_UseIndex"; 0 when unset.
     */
    public static int getFuncNameUseIndex(String key) {

        return sUserSharedPreferences.getInt(key+"_UseIndex",0);
    }
    public static void saveFuncNameUseIndex(String key,int index) {

        sUserEditor.putInt(key+"_UseIndex",index);
        sUserEditor.apply();
    }

    /**
     * Key is the given name plus "_FirstTime"; "" when unset.
     */
    public static String getFuncNameFirstTime(String firstName) {
        return sUserSharedPreferences.getString(firstName+"_FirstTime","");
    }

    public static void saveFuncNameFirstTime(String firstName,String firstTime) {
        sUserEditor.putString(firstName+"_FirstTime",firstTime);
        sUserEditor.apply();
    }

    /**
     * Key is the given name plus "_ISSHOW"; false when unset.
     */
    public static boolean getFuncNameIsShow(String firstName) {
        return sUserSharedPreferences.getBoolean(firstName+"_ISSHOW",false);
    }

    public static void saveFuncNameIsShow(String firstName, boolean isShow) {
        sUserEditor.putBoolean(firstName+"_ISSHOW",isShow);
        sUserEditor.apply();
    }

    /**
     * Never returns null: a missing value or JSON that parses to null yields a new empty model.
     * Malformed JSON is not caught and throws to the caller.
     */
    public static IMEmojiModel getImEmojiArray() {
        String emojiJson = sUserSharedPreferences.getString("IM_EMOJI_", "");
        if (TextUtils.isEmpty(emojiJson)) {
            return new IMEmojiModel();
        }else{
            IMEmojiModel model = ConfigConstant.buildGson().fromJson(emojiJson, IMEmojiModel.class);
            return model == null ? new IMEmojiModel() : model;
        }

    }

    /**
     * Stores the whole model as one JSON string, replacing the previous one.
     */
    public static void saveImEmojiArray(IMEmojiModel emotionHistory) {
        String emojiJson = new Gson().toJson(emotionHistory);
        sUserEditor.putString("IM_EMOJI_", emojiJson);
        sUserEditor.apply();
    }

    /**
     * Stores when the kiss dialog was muted; 0, the read default, means it never was.
     */
    public static void saveKissDialogNoAlert(long currentTimeMillis) {
        sUserEditor.putLong("KissDialogNoAlert",currentTimeMillis);
        sUserEditor.apply();
    }


    public static long getKissDialogNoAlert( ) {
        return sUserSharedPreferences.getLong("KissDialogNoAlert",0);
    }

    /**
     * Per-version flag in the common file, committed at once, so it survives logout;
     * getVersionUpdateSetting returns false for versions never saved.
     */
    public static void saveVersionUpdateSetting(String versionId, boolean isInit) {
        sCommonEditor.putBoolean("VersionUpdate" + versionId,isInit);
        sCommonEditor.commit();
    }

    public static boolean getVersionUpdateSetting(String versionId) {
        return sCommonSharedPreferences.getBoolean("VersionUpdate" + versionId,false);
    }


    /**
     * Returns null when nothing is stored or parsing fails; the other two NPC island readers below
     * follow the same pattern with their own keys.
     */
    public static CatNpcHuLuIsLandModel getCatNpcHuLuLand(){
        String catNpcInfo = sUserSharedPreferences.getString("CatNpcHuLuIsLandModel",null);
        if (!TextUtils.isEmpty(catNpcInfo)) {
            try {
                return ConfigConstant.buildGson().fromJson(catNpcInfo, CatNpcHuLuIsLandModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Overwrites the stored model with the argument's JSON.
     */
    public static void saveCatNpcHuLuLand(CatNpcHuLuIsLandModel aData){
        sUserEditor.putString("CatNpcHuLuIsLandModel",new Gson().toJson(aData));
        sUserEditor.apply();
    }

    /**
     * Null when unset or when parsing fails.
     */
    public static CatNpcQiYiIsLandModel getCatNpcQiYiIsLandModel(){
        String catNpcInfo = sUserSharedPreferences.getString("CatNpcQiYiIsLandModel",null);
        if (!TextUtils.isEmpty(catNpcInfo)) {
            try {
                return ConfigConstant.buildGson().fromJson(catNpcInfo, CatNpcQiYiIsLandModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void saveCatNpcQiYiIsLandModel(CatNpcQiYiIsLandModel aData){
        sUserEditor.putString("CatNpcQiYiIsLandModel",new Gson().toJson(aData));
        sUserEditor.apply();
    }

    /**
     * Null when unset or when parsing fails.
     */
    public static CatNpcElfIsLandModel getCatNpcElfIsLandModel(){
        String catNpcInfo = sUserSharedPreferences.getString("CatNpcElfIsLandModel",null);
        if (!TextUtils.isEmpty(catNpcInfo)) {
            try {
                return ConfigConstant.buildGson().fromJson(catNpcInfo, CatNpcElfIsLandModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Overwrites the stored model with the argument's JSON.
     */
    public static void saveCatNpcElfIsLandModel(CatNpcElfIsLandModel aData){
        sUserEditor.putString("CatNpcElfIsLandModel",new Gson().toJson(aData));
        sUserEditor.apply();
    }

}
