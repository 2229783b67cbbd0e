package com.dorvevia.loversign.service.entity;

/**
 * The couple's cloud-disk summary from /photo/showLoverCloud, cached by AppSetting.saveCloudDisk:
 * the disk in use and the photo, video and audio counts against their limits.
 */
public class CloudDiskEntity {
    private String IS_VIP_CLOUD;
    private int TOTAL_DISK;
    private int USED_DISK;
    private String SHOW_DISK;
    private int PHOTO_LIMIT;
    private int PHOTO_COUNT;
    private int VIDEO_LIMIT;
    private int VIDEO_COUNT;
    private int AUDIO_LIMIT;
    private int AUDIO_COUNT;

    public String getIS_VIP_CLOUD() {
        return IS_VIP_CLOUD;
    }

    public int getTOTAL_DISK() {
        return TOTAL_DISK;
    }

    public int getUSED_DISK() {
        return USED_DISK;
    }

    public String getSHOW_DISK() {
        return SHOW_DISK;
    }

    public int getPHOTO_LIMIT() {
        return PHOTO_LIMIT;
    }

    public int getPHOTO_COUNT() {
        return PHOTO_COUNT;
    }

    public int getVIDEO_LIMIT() {
        return VIDEO_LIMIT;
    }

    public int getVIDEO_COUNT() {
        return VIDEO_COUNT;
    }

    public int getAUDIO_LIMIT() {
        return AUDIO_LIMIT;
    }

    public int getAUDIO_COUNT() {
        return AUDIO_COUNT;
    }
}
