/*
 * Creates the three tables MessageDao uses the first time a user's database file is opened; the
 * schema version is fixed at 1, and onUpgrade does nothing.
 */
package com.solronix.numberstore.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MessageDbHelper extends SQLiteOpenHelper {

    public MessageDbHelper(Context context, String name) {
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE message (_id INTEGER PRIMARY KEY,id TEXT NOT NULL , message_id TEXT NOT NULL , type TEXT NOT NULL , create_time INTEGER , sub_type TEXT , title TEXT , category TEXT , content TEXT , redirect_url TEXT , annex INTEGER , stick_top INTEGER ,unread INTEGER );");
        db.execSQL("CREATE TABLE annex ( _id INTEGER PRIMARY KEY , message_id TEXT , file_url TEXT , file_path TEXT , file_name TEXT , file_size INTEGER , file_type INTEGER , file_duration TEXT );");
        // type is the primary key, so each message type has at most one session row, which
        // MessageDao's replace and by-type updates depend on.
        db.execSQL("CREATE TABLE message_session ( type TEXT PRIMARY KEY , message_id TEXT , content TEXT , time INTEGER , title TEXT , unread_count INTEGER );");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
