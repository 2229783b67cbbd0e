package com.dorvevia.loversign.service.entity;

/**
 * Recently used IM emoji, kept locally by AppSetting.saveImEmojiArray.
 */
public class IMEmojiModel {
}
