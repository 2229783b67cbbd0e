package com.dorvevia.loversign.controller.lovetree.entity;

/**
 * Cached love-tree data, stored by AppSetting.saveLoverTreeNewData.
 */
public class LoverTreeNewData {
}
