package com.dorvevia.loversign.core.manager.notification;

/**
 * The counts behind the app's badges: unread notices and unread chat messages.
 */
public final class MessageManager {
    public static int noticeCount;
    public static int unReadChatCount;
}
