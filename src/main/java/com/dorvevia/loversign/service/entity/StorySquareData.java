package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * A page of love stories (DATAS): the couple's own, a list's or a search's.
 */
public class StorySquareData {
    private List<LoverStoryInfoEntity> DATAS;

    public List<LoverStoryInfoEntity> getDATAS() {
        return DATAS;
    }
}
