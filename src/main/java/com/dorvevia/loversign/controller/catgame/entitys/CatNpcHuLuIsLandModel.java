package com.dorvevia.loversign.controller.catgame.entitys;

/**
 * Cached state of the HuLu island NPC in the cat game, stored as JSON by AppSetting.
 */
public class CatNpcHuLuIsLandModel {
}
