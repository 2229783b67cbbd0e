package com.dorvevia.loversign.core.manager.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.XApplication;

/**
 * The app's progress notification (e.g. an update's download) and the chat's new-message notice.
 */
public final class NoticeManager {
    private static final String CHANNEL_ID = "loversign_progress";
    private static final int NOTICE_ID = 1001;
    private static final String CHAT_CHANNEL_ID = "loversign_chat";
    private static final int CHAT_NOTICE_ID = 1002;
    private static final NoticeManager sInstance = new NoticeManager();

    public static NoticeManager getInstance() {
        return sInstance;
    }

    private NotificationManager manager() {
        NotificationManager manager = (NotificationManager) XApplication.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
        }
        return manager;
    }

    public void showNotice(String aTitle, String aContent, int aMax, int aProgress) {
        manager().notify(NOTICE_ID, new NotificationCompat.Builder(XApplication.getApplication(), CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(aTitle)
                .setContentText(aContent)
                .setProgress(aMax, aProgress, false)
                .setOnlyAlertOnce(true)
                .build());
    }

    /**
     * A new chat message's notice: the partner's name and the message's preview.
     */
    public static void showChatNotification(Context aContext, String aTitle, String aContent) {
        NotificationManager manager = (NotificationManager) XApplication.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHAT_CHANNEL_ID, "聊天", NotificationManager.IMPORTANCE_HIGH));
        }
        manager.notify(CHAT_NOTICE_ID, new NotificationCompat.Builder(XApplication.getApplication(), CHAT_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(aTitle)
                .setContentText(aContent)
                .setAutoCancel(true)
                .build());
    }

    public void dissNotice() {
        manager().cancel(NOTICE_ID);
    }
}
