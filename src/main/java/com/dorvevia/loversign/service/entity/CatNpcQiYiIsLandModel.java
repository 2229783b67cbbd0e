package com.dorvevia.loversign.service.entity;

/**
 * Cached state of the QiYi island NPC in the cat game, stored as JSON by AppSetting.
 */
public class CatNpcQiYiIsLandModel {
}
