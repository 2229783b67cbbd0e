package com.dorvevia.loversign.core.manager.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorvevia.loversign.XApplication;

/**
 * The phone's own store of chat messages (SQLite). Not yet complete: only the unread count is
 * here; the chat area adds storing messages and their read and recall states.
 */
public final class DBManager {
    private static final String DB_NAME = "lover_chat.db";
    private static SQLiteOpenHelper sHelper;

    private static synchronized SQLiteDatabase db() {
        if (sHelper == null) {
            sHelper = new SQLiteOpenHelper(XApplication.getApplication(), DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE chat_message (CHAT_ID TEXT PRIMARY KEY, SEND_USERID TEXT, "
                            + "RECEIVE_USERID TEXT, CONTENT TEXT, IS_READ TEXT DEFAULT 'N', IS_RECALL TEXT DEFAULT 'N', CREATETIME TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return sHelper.getWritableDatabase();
    }

    /**
     * How many messages from aFrom to aTo are unread.
     */
    public static int findfindAllUnReadMessageByCount(String aFrom, String aTo) {
        try (Cursor cursor = db().rawQuery("SELECT COUNT(*) FROM chat_message WHERE SEND_USERID = ? AND RECEIVE_USERID = ? AND IS_READ = 'N'",
                new String[]{aFrom, aTo})) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }
}
