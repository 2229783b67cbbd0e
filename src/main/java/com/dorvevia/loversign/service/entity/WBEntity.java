package com.dorvevia.loversign.service.entity;

/**
 * The Weibo user profile (users/show) read during Weibo login. Field names are Weibo's own JSON
 * keys.
 */
public class WBEntity {
    private String idstr;
    private String avatar_large;
    private String description;
    /**
     * "f" for female, "m" for male.
     */
    private String gender;

    public String getIdstr() {
        return idstr;
    }

    public void setIdstr(String idstr) {
        this.idstr = idstr;
    }

    public String getAvatar_large() {
        return avatar_large;
    }

    public void setAvatar_large(String avatar_large) {
        this.avatar_large = avatar_large;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
