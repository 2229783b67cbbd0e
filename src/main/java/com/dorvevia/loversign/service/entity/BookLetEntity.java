package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * A page of one user's diary entries from /souvenir/gainDiaryList, the newest day first.
 */
public class BookLetEntity {
    private List<DiaryEntity> DATAS;

    public List<DiaryEntity> getDATAS() {
        return DATAS;
    }
}
