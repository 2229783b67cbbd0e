package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * A page of users (DATAS), such as those who liked a love story's chapter.
 */
public class FocusListData {
    private List<UserEntity> DATAS;

    public List<UserEntity> getDATAS() {
        return DATAS;
    }
}
