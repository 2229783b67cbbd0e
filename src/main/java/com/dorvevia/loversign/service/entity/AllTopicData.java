package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * A page of /posts/getAllTopic: the topics posts were written under, each with its post count.
 */
public class AllTopicData {
    private List<AllTopicEntity> DATAS;

    public List<AllTopicEntity> getDATAS() {
        return DATAS;
    }

    public static class AllTopicEntity {
        private String TOPIC;
        private String POSTS_COUNT;

        public String getTOPIC() {
            return TOPIC;
        }

        public String getPOSTS_COUNT() {
            return POSTS_COUNT;
        }
    }
}
