package com.dorvevia.loversign.service.entity;

/**
 * Cached size of an image view, stored in a map by AppSetting.putCacheImageViewSize.
 */
public class ViewSizeEntity {
}
