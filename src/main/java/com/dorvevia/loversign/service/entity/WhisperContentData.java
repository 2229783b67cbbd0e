package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * A page of a channel's whispers, and when the partner last looked at the channel
 * (LAST_TIME_LOOK, shown when IS_SHOW_LAST_TIME is "Y").
 */
public class WhisperContentData {
    private List<WhisperContentEntity> DATAS;
    private String LAST_TIME_LOOK;
    private String IS_SHOW_LAST_TIME;

    public List<WhisperContentEntity> getDATAS() {
        return DATAS;
    }

    public String getLAST_TIME_LOOK() {
        return LAST_TIME_LOOK;
    }

    public String getIS_SHOW_LAST_TIME() {
        return IS_SHOW_LAST_TIME;
    }
}
