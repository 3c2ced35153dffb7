package com.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The app's one database, opened through SQLiteHelper (which creates the tables). The flag asks
 * for a writable handle; false takes a readable one.
 */
public class DBHelper {

    public static SQLiteDatabase getInstance(Context context, boolean writable) {
        SQLiteHelper helper = SQLiteHelper.getInstance(context);
        return writable ? helper.getWritableDatabase() : helper.getReadableDatabase();
    }
}
