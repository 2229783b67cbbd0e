package com.dorvevia.loversign.service.entity;

/**
 * How many more photos the private album takes, from /photo/gainCanUploadPrivacyPhotoCount.
 */
public class GainUploadPhotoCountEntity {
    public int CAN_UPLOAD_COUNT;
}
