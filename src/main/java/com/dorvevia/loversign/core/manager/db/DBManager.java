/*
 * Messages go in through insertChatMessage and come out through query, which decodes CONTENT and
 * then lays the IS_READ and IS_RECALL columns over it, since the read and recall updates touch
 * only those columns. Every method opens the database through db().
 */
package com.dorvevia.loversign.core.manager.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorvevia.loversign.XApplication;
import com.dorvevia.loversign.core.config.constant.ConfigConstant;
import com.dorvevia.loversign.core.manager.db.table.TbChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's own store of chat messages (SQLite): each message whole (CONTENT, as JSON), with its
 * sender, receiver, read and recall flags in their own columns.
 */
public final class DBManager {
    private static final String DB_NAME = "lover_chat.db";
    private static SQLiteOpenHelper sHelper;

    /**
     * Synchronized so that threads calling at once share one helper; the table is created when the
     * database file is first opened.
     */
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
        // The helper keeps the opened database, so calling this for each operation does not reopen
        // the file.
        return sHelper.getWritableDatabase();
    }

    /**
     * How many messages from aFrom to aTo are unread.
     */
    public static int findAllUnReadMessageByCount(String aFrom, String aTo) {
        try (Cursor cursor = db().rawQuery("SELECT COUNT(*) FROM chat_message WHERE SEND_USERID = ? AND RECEIVE_USERID = ? AND IS_READ = 'N'",
                new String[]{aFrom, aTo})) {
            // COUNT(*) returns one row even when nothing matches, which gives 0.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    /**
     * Stores the message, or replaces the one with its CHAT_ID.
     */
    public static void insertChatMessage(TbChatMessage aMessage) {
        ContentValues values = new ContentValues();
        values.put("CHAT_ID", aMessage.getCHAT_ID());
        values.put("SEND_USERID", aMessage.getSEND_USERID());
        values.put("RECEIVE_USERID", aMessage.getRECEIVE_USERID());
        // SEND_STATE and the other fields without a column live only in this JSON.
        values.put("CONTENT", ConfigConstant.buildGson().toJson(aMessage, TbChatMessage.class));
        values.put("IS_READ", aMessage.getIS_READ());
        values.put("IS_RECALL", aMessage.getIS_RECALL());
        values.put("CREATETIME", aMessage.getCREATETIME());
        // A message with an existing CHAT_ID replaces that row whole, so its read and recall flags
        // come from aMessage, not from the stored row.
        db().insertWithOnConflict("chat_message", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static TbChatMessage findByChatId(String aChatId) {
        List<TbChatMessage> found = query("CHAT_ID = ?", aChatId);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * The messages between the two users, oldest first.
     */
    public static List<TbChatMessage> findChatMessages(String aUserId, String aOtherId) {
        // Arguments fill the placeholders in order, matching the conversation in both directions.
        return query("(SEND_USERID = ? AND RECEIVE_USERID = ?) OR (SEND_USERID = ? AND RECEIVE_USERID = ?)",
                aUserId, aOtherId, aOtherId, aUserId);
    }

    public static void updateChatMessageRecallState(String aChatId, String aState) {
        ContentValues values = new ContentValues();
        values.put("IS_RECALL", aState);
        // The flag inside CONTENT stays as it was; query overrides it with this column.
        db().update("chat_message", values, "CHAT_ID = ?", new String[]{aChatId});
    }

    /**
     * Marks what aSendUserId sent to aReceiveUserId as read.
     */
    public static void updateChatMessageReadState(String aReceiveUserId, String aSendUserId) {
        ContentValues values = new ContentValues();
        values.put("IS_READ", "Y");
        // Placeholders run receiver then sender, as the parameters do.
        db().update("chat_message", values, "RECEIVE_USERID = ? AND SEND_USERID = ?", new String[]{aReceiveUserId, aSendUserId});
    }

    /**
     * Marks the message as taken by the server (SEND_STATE "Y").
     */
    public static void updateChatMessageSendState(String aChatId) {
        // The message arrives with the current read and recall columns applied, so the JSON
        // written back keeps them; an unknown id writes nothing.
        TbChatMessage message = findByChatId(aChatId);
        if (message == null) return;
        message.setSEND_STATE("Y");
        ContentValues values = new ContentValues();
        values.put("CONTENT", ConfigConstant.buildGson().toJson(message, TbChatMessage.class));
        db().update("chat_message", values, "CHAT_ID = ?", new String[]{aChatId});
    }

    private static List<TbChatMessage> query(String aWhere, String... aArgs) {
        List<TbChatMessage> messages = new ArrayList<>();
        // aWhere is joined into the SQL text, so callers pass fixed clauses and give values only
        // through aArgs. CREATETIME is text, so ordering compares strings, and equal times fall
        // back to rowid.
        try (Cursor cursor = db().rawQuery("SELECT CONTENT, IS_READ, IS_RECALL FROM chat_message WHERE " + aWhere
                + " ORDER BY CREATETIME, rowid", aArgs)) {
            while (cursor.moveToNext()) {
                TbChatMessage message = ConfigConstant.buildGson().fromJson(cursor.getString(0), TbChatMessage.class);
                // These override the flags decoded from JSON, which can be stale.
                message.setIS_READ(cursor.getString(1));
                message.setIS_RECALL(cursor.getString(2));
                messages.add(message);
            }
        }
        return messages;
    }
}
