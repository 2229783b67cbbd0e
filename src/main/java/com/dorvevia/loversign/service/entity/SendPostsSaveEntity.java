/*
 * A plain draft holder: each of its four parts has its own getter and setter and nothing ties them
 * together, so a draft may hold text without pictures, or a place without a topic.
 */
package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * An unsent post draft, kept by AppSetting.savePostsDraft / saveAnonymousPostsDraft: its text,
 * picture paths, topic and chosen place.
 */
public class SendPostsSaveEntity {
    private String content;
    private List<String> images;
    private String topic;
    /**
     * The chosen place; getmEntity and setmEntity keep the field's m prefix in their names.
     */
    private MapLocationData.MapLocationEntity mEntity;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public MapLocationData.MapLocationEntity getmEntity() {
        return mEntity;
    }

    public void setmEntity(MapLocationData.MapLocationEntity mEntity) {
        this.mEntity = mEntity;
    }
}
