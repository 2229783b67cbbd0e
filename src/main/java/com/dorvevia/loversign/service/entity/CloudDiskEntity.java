package com.dorvevia.loversign.service.entity;

/**
 * The couple's cloud-disk summary from /photo/showLoverCloud, cached by AppSetting.saveCloudDisk.
 */
public class CloudDiskEntity {
}
