package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * Photos of the couple's album, as /photo/showDeletePhotos answers them (the recycle bin).
 */
public class PhotoAlbumEntity {
    private List<PhotoEntity> PHOTOS;

    public List<PhotoEntity> getPHOTOS() {
        return PHOTOS;
    }
}
