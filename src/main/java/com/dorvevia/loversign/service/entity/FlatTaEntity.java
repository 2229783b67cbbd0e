package com.dorvevia.loversign.service.entity;

/**
 * Cached data of the partner-flat screen, stored per user ID by AppSetting.saveFlatTaData.
 */
public class FlatTaEntity {
}
