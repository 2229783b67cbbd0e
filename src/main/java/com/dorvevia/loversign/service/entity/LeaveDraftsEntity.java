package com.dorvevia.loversign.service.entity;

/**
 * One unsent leave-message draft, kept per user by AppSetting.addLeaveDrafts.
 */
public class LeaveDraftsEntity {
}
