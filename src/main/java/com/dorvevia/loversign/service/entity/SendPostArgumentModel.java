/*
 * Holds one media item's URL and size for a post upload, in two separate groups for image and
 * video. Whichever group is not set keeps its defaults, null for the URL and 0 for both sizes.
 */
package com.dorvevia.loversign.service.entity;

/**
 * Size of one uploaded picture or video of a post, sent as JSON in the ARGUMENT key of
 * /posts/savePosts.
 */
public class SendPostArgumentModel {
    private String IMAGE_URL;
    /**
     * The sizes are ints defaulting to 0, so an unset size reads as 0 rather than missing.
     */
    private int IMAGE_WIDTH;
    private int IMAGE_HEIGHT;
    private String VIDEO_URL;
    private int VIDEO_WIDTH;
    private int VIDEO_HEIGHT;

    public String getIMAGE_URL() {
        return IMAGE_URL;
    }

    public void setIMAGE_URL(String IMAGE_URL) {
        this.IMAGE_URL = IMAGE_URL;
    }

    public int getIMAGE_WIDTH() {
        return IMAGE_WIDTH;
    }

    public void setIMAGE_WIDTH(int IMAGE_WIDTH) {
        this.IMAGE_WIDTH = IMAGE_WIDTH;
    }

    public int getIMAGE_HEIGHT() {
        return IMAGE_HEIGHT;
    }

    public void setIMAGE_HEIGHT(int IMAGE_HEIGHT) {
        this.IMAGE_HEIGHT = IMAGE_HEIGHT;
    }

    public String getVIDEO_URL() {
        return VIDEO_URL;
    }

    public void setVIDEO_URL(String VIDEO_URL) {
        this.VIDEO_URL = VIDEO_URL;
    }

    public int getVIDEO_WIDTH() {
        return VIDEO_WIDTH;
    }

    public void setVIDEO_WIDTH(int VIDEO_WIDTH) {
        this.VIDEO_WIDTH = VIDEO_WIDTH;
    }

    public int getVIDEO_HEIGHT() {
        return VIDEO_HEIGHT;
    }

    public void setVIDEO_HEIGHT(int VIDEO_HEIGHT) {
        this.VIDEO_HEIGHT = VIDEO_HEIGHT;
    }
}
