package com.dorvevia.loversign.service.entity;

import android.content.Context;

/**
 * One entry of the app's function menu (ConfigConstant.mainMenu): its title, its group (type), its
 * icon and what it opens, a screen (launchClass) or, for screens behind a check, a launch step
 * (launchRunnable). AppSetting stores user orderings by title, and filters entries by type.
 */
public class FunctionEntity {
    private String title;
    private String type;
    private int imgId;
    private Class<?> launchClass;
    private ILaunch launchRunnable;

    public interface ILaunch {
        void onRun(Context aContext);
    }

    public FunctionEntity(String aTitle, String aType, int aImgId, Class<?> aLaunchClass, ILaunch aLaunchRunnable) {
        title = aTitle;
        type = aType;
        imgId = aImgId;
        launchClass = aLaunchClass;
        launchRunnable = aLaunchRunnable;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public int getImgId() {
        return imgId;
    }

    public Class<?> getLaunchClass() {
        return launchClass;
    }

    public ILaunch getLaunchRunnable() {
        return launchRunnable;
    }
}
