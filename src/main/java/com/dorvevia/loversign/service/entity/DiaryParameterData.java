package com.dorvevia.loversign.service.entity;

/**
 * Diary settings kept locally by AppSetting.saveDiaryParameter.
 */
public class DiaryParameterData {
}
