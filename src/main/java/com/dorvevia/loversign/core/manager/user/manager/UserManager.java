package com.dorvevia.loversign.core.manager.user.manager;

import android.content.Context;

import com.mob.pushsdk.MobPush;
import com.dorvevia.loversign.controller.creatematch.MatchCodeActivity;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.filter.LaunchManager;
import com.dorvevia.loversign.core.manager.user.IUser;
import com.dorvevia.loversign.core.manager.websocket.SendSocketMessageManager;
import com.dorvevia.loversign.service.entity.UserEntity;

public final class UserManager implements IUser {
    private static UserManager sManager = new UserManager();
    /**
     * Loaded from saved settings when the class initializes; null here means logged out until
     * login or alert sets a user.
     */
    private static UserEntity sUserEntity = AppSetting.extractUser();

    public static UserManager getManager(){
        return sManager;
    }

    /**
     * Gets the current user.
     *
     * @return the user, or null when not logged in
     */
    public UserEntity getUser() {
        return sUserEntity;
    }

    /**
     * Is login boolean.
     *
     * @return the boolean
     */
    public boolean isLogin(){
        return sUserEntity != null;
    }

    public boolean isVip(){
        if(!isLogin()){
            return false;
        }
        if(getManager().getUser() != null){
            return "Y".equals(getManager().getUser().getVIP());
        }
        return false;
    }

    public boolean isHaveLovers() {
        return sUserEntity != null && "Y".equals(sUserEntity.getISLOVERS());
    }

    /**
     * 1.是否有情侣关系
     * 2.没有情侣关系跳转匹配界面
     * 3.有情侣关系直接执行runnable
     * @param aRunnable
     */
    public void isHaveLoversAndLaunch(Context aContext,Runnable aRunnable) {
        // Without a user the login screen opens and aRunnable is never run.
        if(sUserEntity == null){
            LaunchManager.launchLogin(aContext);
        }else if("Y".equals(sUserEntity.getISLOVERS())){
            if(aRunnable != null){
                aRunnable.run();
            }
        }else{
            // Logged in but without a lover, the match screen opens and aRunnable is dropped.
            LaunchManager.activity(aContext, MatchCodeActivity.class);
        }
    }

    public void isLoginAndLaunch(Context aContext,Runnable aRunnable) {
        if(sUserEntity == null){
            LaunchManager.launchLogin(aContext);
        }else{
            if((aRunnable != null)){
                aRunnable.run();
            }
        }
    }

    /**
     * Alert.
     *
     * @param aUserEntity the a account entity
     */
    public void alert(UserEntity aUserEntity){
        sUserEntity = aUserEntity;
        AppSetting.saveUser(aUserEntity);
        MobPush.setAlias(sUserEntity.getUSERID());
    }

    /**
     * Login.
     *
     * @param aUserEntity the a account entity
     */
    @Override
    public void login(UserEntity aUserEntity) {
        // Must be set before bindType, which returns early unless logged in and reads USERID and
        // TOKEN from this user.
        sUserEntity = aUserEntity;
        AppSetting.saveUser(sUserEntity);
        SendSocketMessageManager.bindType();
        EventManager.post(31);
        MobPush.setAlias(sUserEntity.getUSERID());
    }

    /**
     * Logout.
     */
    @Override
    public void logout() {
        EventManager.post(11);
        // Must run before the user is cleared: unBindType does nothing when logged out and needs
        // the current USERID and TOKEN.
        SendSocketMessageManager.unBindType();
        sUserEntity = null;
        AppSetting.clearUser();
        MobPush.deleteAlias();
        MobPush.cleanTags();
    }
}
