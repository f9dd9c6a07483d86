/*
 * Stores push messages in one SQLite table, at version 2, reached through a single shared
 * instance. Reads map each cursor row through MessageDto.fromCursor, and writes use
 * MessageDto.toContentValues, with PushId as the key for lookup and update.
 */
package com.syrazo.amps.message;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import lib.android.cursor.BaseDatabaseHelper;
import lib.android.cursor.ExtendedCursor;
import lib.android.cursor.RowMapper;

import java.util.List;

/**
 * 消息数据库
 *
 */
public class MessageDatabase extends BaseDatabaseHelper {
    private static MessageDatabase instance;

    private MessageDatabase(Context context) {
        super(context, "messages.db", 2);
        instance = this;
    }

    /**
     * Locking on the class means concurrent first callers share one instance; later calls return
     * that instance whatever context they pass.
     */
    public static MessageDatabase getInstance(Context context) {
        synchronized (MessageDatabase.class) {
            if (instance == null) {
                instance = new MessageDatabase(context);
            }
            return instance;
        }
    }

    public MessageDto findByPushId(String pushId) {
        return queryOne("message", "PushId = ?", new String[] {
                pushId
        }, new RowMapper<MessageDto>() {

            @Override
            public MessageDto mapRow(ExtendedCursor cursor, int columnIndex) {
                // An empty cursor yields null instead of a message.
                if (cursor != null && cursor.getCount() > 0) {
                    MessageDto item = new MessageDto();
                    item = MessageDto.fromCursor(cursor, item);
                    return item;
                }
                return null;
            }
        });
    }

    public void insert(MessageDto item) {
        insert("message", item.toContentValues());
    }

    public boolean hasUnread() {
        // Counts rows whose IsRead is 0; a single such row is enough to report unread messages.
        int count = queryInt("SELECT COUNT(IsRead) FROM message WHERE IsRead = 0", null);
        return count > 0;
    }

    public List<MessageDto> queryAll() {
        // Ordering by Time DESC returns the newest message first.
        return queryList("message", null, null, "Time DESC", null, new RowMapper<MessageDto>() {

            @Override
            public MessageDto mapRow(ExtendedCursor cursor, int columnIndex) {
                MessageDto item = MessageDto.fromCursor(cursor, new MessageDto());
                return item;
            }
        });
    }

    public void update(MessageDto msg) {
        // Every column is rewritten from the message, and every row sharing its PushId is changed.
        update("message", msg.toContentValues(), "PushId = ?", new String[] {
                msg.pushId
        });
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        MessageDto.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table and recreates it, so messages stored under the older version
        // are lost.
        MessageDto.dropTable(db);
        onCreate(db);
    }
}
