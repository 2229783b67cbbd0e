package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * The moods a user can choose, from /mood/getMoodList.
 */
public class MoodData {
    private List<MoodEntity> DATAS;

    public List<MoodEntity> getDATAS() {
        return DATAS;
    }
}
