/*
 * Opens the app's SQLite database, named by DB_NAME at version 8, through one shared helper
 * instance. onCreate builds the tables of four controllers. onUpgrade deletes an older database
 * file and drops tables according to the old version. It then always calls onCreate, so any
 * missing table is recreated.
 */
package com.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "Zaldaren";
    private static final String OLD_DB = "YEPMEDATABASEFINAL";
    private static final int DB_VER = 8;
    private static SQLiteHelper instance;
    private Context context;

    private SQLiteHelper(Context context) {
        super(context, DB_NAME, null, DB_VER);
        this.context = context;
    }

    /**
     * Creates the helper lazily under synchronization. The first caller's context is kept for the
     * life of the process, and later contexts are ignored.
     */
    public static synchronized SQLiteHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SQLiteHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(FavWishListController.CREATE_TABLE);
        sqLiteDatabase.execSQL(AddressController.CREATE_TABLE);
        sqLiteDatabase.execSQL(RecentItemController.CREATE_TABLE);
        sqLiteDatabase.execSQL(SearchHistoryController.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            context.deleteDatabase(OLD_DB);
            try {
                // Example: from version 3, all three tables are dropped and then recreated by the
                // statements below and onCreate. From version 6, only Address is dropped and
                // rebuilt with the current columns.
                if (oldVersion < 5) {
                    sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + RecentController.TABLE);
                    sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + FavWishListController.TABLE);
                    sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + AddressController.TABLE);
                } else if (oldVersion <= 7) {
                    sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + AddressController.TABLE);
                }

                if (newVersion == 8) {
                    sqLiteDatabase.execSQL(SearchHistoryController.CREATE_TABLE);
                    sqLiteDatabase.execSQL(AddressController.CREATE_TABLE);
                }


            } catch (Exception e) {
                // Errors in the drops are printed and ignored, and onCreate still runs.
                e.printStackTrace();
            }
        }
        onCreate(sqLiteDatabase);
    }
}
