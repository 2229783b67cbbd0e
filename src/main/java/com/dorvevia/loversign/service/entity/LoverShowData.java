package com.dorvevia.loversign.service.entity;

/**
 * Cached couple-show data, stored by AppSetting.saveLoverShowData.
 */
public class LoverShowData {
}
