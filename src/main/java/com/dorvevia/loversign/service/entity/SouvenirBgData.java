package com.dorvevia.loversign.service.entity;

/**
 * Souvenir background setting, stored as JSON by AppSetting.saveSouvenirBg.
 */
public class SouvenirBgData {
}
