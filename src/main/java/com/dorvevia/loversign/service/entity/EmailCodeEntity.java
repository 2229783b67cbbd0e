package com.dorvevia.loversign.service.entity;

/**
 * The user's mailbox code and its card wallpaper, from /loveruser/getMineEmailCode. EMAIL_CODE is
 * shown one character per box, so callers expect at least 8 characters.
 */
public class EmailCodeEntity {
    private String EMAIL_CODE;
    private String EMAIL_WALLPAPER;

    public String getEMAIL_CODE() {
        return EMAIL_CODE;
    }

    public void setEMAIL_CODE(String EMAIL_CODE) {
        this.EMAIL_CODE = EMAIL_CODE;
    }

    public String getEMAIL_WALLPAPER() {
        return EMAIL_WALLPAPER;
    }

    public void setEMAIL_WALLPAPER(String EMAIL_WALLPAPER) {
        this.EMAIL_WALLPAPER = EMAIL_WALLPAPER;
    }
}
