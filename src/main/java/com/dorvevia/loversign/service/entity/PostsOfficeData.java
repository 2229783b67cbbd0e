package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * One page of the user's letters, received or sent, from /postsoffice/getPostsOfficeList.
 */
public class PostsOfficeData {
    private List<PostsOfficeEntity> DATAS;

    public List<PostsOfficeEntity> getDATAS() {
        return DATAS;
    }
}
