package com.dorvevia.loversign.service.entity;

/**
 * A cat's NPC gift wall, from /cat/getCatNpcGiftWallInfo and /cat/getMineCatNpcGiftWallInfo.
 */
public class CatNpcGiftModel {
}
