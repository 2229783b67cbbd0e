/*
 * Flattens the square's three story groups into one row list, always in the order followed,
 * newest, recently updated.
 */
package com.dorvevia.loversign.controller.loverstory.proxy;

import com.dorvevia.loversign.service.entity.AllLoverStoryData;
import com.dorvevia.loversign.service.entity.LoverStoryInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the love-story square out as rows: each section that has stories, under its header.
 */
public final class LoveStoryProxy {

    private LoveStoryProxy() {
    }

    /**
     * Null data gives an empty list. For example, no followed stories, 2 new and 1 updated give
     * five rows: a header, 2 stories, a header and 1 story.
     */
    public static List<LoverStoryInfoEntity> getAllAdapterData(AllLoverStoryData aData) {
        List<LoverStoryInfoEntity> rows = new ArrayList<>();
        if (aData == null) return rows;
        section(rows, "我的关注", aData.getFOCUS_DATAS());
        section(rows, "最新发布", aData.getNEW_DATAS());
        section(rows, "最近更新", aData.getUPDATE_DATAS());
        return rows;
    }

    private static void section(List<LoverStoryInfoEntity> aRows, String aTitle, List<LoverStoryInfoEntity> aStories) {
        // A null or empty group adds no header either.
        if (aStories == null || aStories.isEmpty()) return;
        aRows.add(new LoverStoryInfoEntity(aTitle));
        aRows.addAll(aStories);
    }
}
