package com.dorvevia.loversign.service.entity;

/**
 * An unsent post draft, kept by AppSetting.savePostsDraft / saveAnonymousPostsDraft.
 */
public class SendPostsSaveEntity {
}
