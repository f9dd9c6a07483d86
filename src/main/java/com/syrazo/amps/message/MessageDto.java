/*
 * Carries one push message between the database, the list and the detail screen. fromCursor and
 * toContentValues map its fields to the columns of the message table that createTable defines. The
 * Parcel constructor and writeToParcel carry it through an intent extra. The selected field
 * travels only in the parcel and is never stored or loaded.
 */
package com.syrazo.amps.message;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import lib.android.util.DateUtil;

/**
 * 消息
 * 
 *
 */
public class MessageDto implements Parcelable {
    public String pushId;
    public String status;
    public String title;
    public String message;
    public String extra;
    /**
     * Loaded as true only when the IsRead column holds exactly 1; toContentValues writes the
     * boolean back to that column.
     */
    public boolean read;
    public boolean selected = false;
    /** 时间（时间戳） */
    public long time;

    public MessageDto() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, with selected before time
     * and read last; changing one side alone shifts every later field.
     */
    protected MessageDto(Parcel in) {
        pushId = in.readString();
        status = in.readString();
        title = in.readString();
        message = in.readString();
        extra = in.readString();
        selected = in.readByte() != 0;
        time = in.readLong();
        read = in.readByte() != 0;
    }

    public static MessageDto fromCursor(Cursor cursor, MessageDto msg) {
        // getColumnIndexOrThrow throws IllegalArgumentException when a named column is missing
        // from the cursor.
        msg.pushId = cursor.getString(cursor.getColumnIndexOrThrow("PushId"));
        msg.status = cursor.getString(cursor.getColumnIndexOrThrow("Status"));
        msg.title = cursor.getString(cursor.getColumnIndexOrThrow("Title"));
        msg.message = cursor.getString(cursor.getColumnIndexOrThrow("Message"));
        msg.extra = cursor.getString(cursor.getColumnIndexOrThrow("Extra"));
        msg.read = cursor.getInt(cursor.getColumnIndexOrThrow("IsRead")) == 1;
        msg.time = cursor.getLong(cursor.getColumnIndexOrThrow("Time"));
        return msg;
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists message("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "PushId TEXT NOT NULL,"
                + "Status TEXT," + "Title TEXT," + "Message TEXT," + "Extra TEXT,"
                + "IsRead BOOLEAN," + "Time TEXT" + ")");
    }

    public static void dropTable(SQLiteDatabase db) {
        // The database upgrade calls this, and it removes every stored message.
        db.execSQL("drop table if exists message");
    }

    public String formatTime() {
        return DateUtil.formatDateTime(time);
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("PushId", pushId);
        values.put("Status", status);
        values.put("Title", title);
        values.put("Message", message);
        values.put("Extra", extra);
        values.put("IsRead", read);
        values.put("Time", time);
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pushId);
        dest.writeString(status);
        dest.writeString(title);
        dest.writeString(message);
        dest.writeString(extra);
        // Booleans go out as single bytes, 1 or 0, and the constructor reads any nonzero byte as
        // true.
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeLong(time);
        dest.writeByte((byte) (read ? 1 : 0));
    }

    public static final Parcelable.Creator<MessageDto> CREATOR = new Parcelable.Creator<MessageDto>() {
        @Override
        public MessageDto createFromParcel(Parcel in) {
            return new MessageDto(in);
        }

        @Override
        public MessageDto[] newArray(int size) {
            return new MessageDto[size];
        }
    };
}
