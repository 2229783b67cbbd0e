package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * One page of posts, e.g. from /posts/gainMinePosts; also cached by AppSetting for the post feeds.
 */
public class PostsDataEntity {
    private List<PostsEntity> DATAS;

    public List<PostsEntity> getDATAS() {
        return DATAS;
    }

    public void setDATAS(List<PostsEntity> DATAS) {
        this.DATAS = DATAS;
    }
}
