package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * A page of the private album from /photo/showPrivacyPhotos.
 */
public class PrivacyPhotoData {
    public List<PhotoEntity> PHOTOS;
}
