package com.dorvevia.loversign.service.entity;

/**
 * One entry of the app's function menu (ConfigConstant.mainMenu). AppSetting stores user orderings
 * by title, and filters entries by type.
 */
public class FunctionEntity {
    private String title;
    private String type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
