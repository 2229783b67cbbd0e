package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * Love-story lists: the comprehensive list's sections (FOCUS_DATAS 我的关注, NEW_DATAS 最新发布,
 * UPDATE_DATAS 最近更新) and, for the recycle bin, a page of deleted stories in UPDATE_DATAS.
 */
public class AllLoverStoryData {
    private List<LoverStoryInfoEntity> FOCUS_DATAS;
    private List<LoverStoryInfoEntity> NEW_DATAS;
    private List<LoverStoryInfoEntity> UPDATE_DATAS;

    public List<LoverStoryInfoEntity> getFOCUS_DATAS() {
        return FOCUS_DATAS;
    }

    public List<LoverStoryInfoEntity> getNEW_DATAS() {
        return NEW_DATAS;
    }

    public List<LoverStoryInfoEntity> getUPDATE_DATAS() {
        return UPDATE_DATAS;
    }
}
