/*
 * Stores delivery addresses in the SQLite table Address, one row per address keyed by an id that
 * SQLite assigns. Each static method takes a database the caller has already opened, and none of
 * them opens or closes it. insert and update copy every field from a MemberAddress and stamp the
 * row with the current time in milliseconds. update, isAlreadyExist and deleteAddress find the row
 * through getMemberAddressId. getAllAddresses reads the rows back as MembersAddressData, most
 * recently written first.
 */
package com.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralvivik.address.MemberAddress;
import com.ralvivik.address.MembersAddressData;

import java.util.ArrayList;

public class AddressController {

    public static final String TABLE = "Address";
    public static final String ID = "id";
    public static final String EMAIL = "email";
    public static final String NAME = "firstName";
    public static final String ADDRESS = "address";
    public static final String PIN_CODE = "pincode";
    public static final String LOCALITY = "locality";
    public static final String MOBILE = "mobile";
    public static final String CITY = "city";
    public static final String STATE = "state";
    public static final String UPDATE_TIMESTAMP = "timestamp";

    /**
     * SQLite fills the id column on insert because it is an autoincrement primary key, which is
     * why insert never puts an id value.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE +
            " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            EMAIL + " TEXT," +
            NAME + " TEXT, " +
            ADDRESS + " TEXT, " +
            PIN_CODE + " TEXT," +
            LOCALITY + " TEXT," +
            MOBILE + " TEXT, " +
            CITY + " TEXT, " +
            STATE + " TEXT, " +
            UPDATE_TIMESTAMP + " TEXT)";

    public static boolean insert(SQLiteDatabase db, MemberAddress address) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(EMAIL, address.getEmail());
        contentValues.put(NAME, address.getName());
        contentValues.put(ADDRESS, address.getAddress());
        contentValues.put(PIN_CODE, address.getPinCode());
        contentValues.put(LOCALITY, address.getLocality());
        contentValues.put(MOBILE, address.getMobileNo());
        contentValues.put(CITY, address.getCity());
        contentValues.put(STATE, address.getState());
        // Both insert and update refresh this value, and it is what sorts getAllAddresses newest
        // first.
        contentValues.put(UPDATE_TIMESTAMP, System.currentTimeMillis());
        long rowInserted = db.insert(TABLE, null, contentValues);
        // SQLiteDatabase.insert returns -1 on failure, so any non-negative row id counts as
        // success.
        return rowInserted >= 0;
    }

    public static boolean update(SQLiteDatabase db, MemberAddress address) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(EMAIL, address.getEmail());
        contentValues.put(NAME, address.getName());
        contentValues.put(ADDRESS, address.getAddress());
        contentValues.put(PIN_CODE, address.getPinCode());
        contentValues.put(LOCALITY, address.getLocality());
        contentValues.put(MOBILE, address.getMobileNo());
        contentValues.put(CITY, address.getCity());
        contentValues.put(STATE, address.getState());
        contentValues.put(UPDATE_TIMESTAMP, System.currentTimeMillis());
        // Matches on the address id. The result is also true when zero rows match, since the test
        // only rejects a negative count.
        long rowUpdated = db.update(TABLE, contentValues, ID + "=?", new String[]{String.valueOf(address.getMemberAddressId())});
        return rowUpdated >= 0;
    }

    public static boolean isAlreadyExist(SQLiteDatabase db, MemberAddress address) {
        String selectQuery = "SELECT * FROM " + TABLE + " WHERE " + ID + "=?";
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(address.getMemberAddressId())});
        // moveToFirst is true only when the query returned at least one row, so it serves as the
        // existence test. The cursor is closed before returning.
        boolean isExist = c.moveToFirst();
        c.close();
        return isExist;
    }


    public static boolean deleteAddress(SQLiteDatabase db, MemberAddress address) {
        int rowDeleted = db.delete(TABLE, ID + "=?", new String[]{String.valueOf(address.getMemberAddressId())});
        // Unlike insert and update, success here means at least one row was removed, so an unknown
        // id returns false.
        return rowDeleted > 0;
    }


    public static ArrayList<MembersAddressData> getAllAddresses(SQLiteDatabase db) {
        ArrayList<MembersAddressData> addresses = new ArrayList<>();
        // Rows are sorted by their last write time, newest first. The timestamp itself is not
        // copied into the result objects.
        Cursor cursor = db.rawQuery("select * from " + TABLE + " ORDER BY " + UPDATE_TIMESTAMP + " DESC", null);
        if (cursor.moveToFirst()) {
            // Walks each row from first to last. An empty table skips the loop, and the method
            // returns an empty list, never null.
            while (!cursor.isAfterLast()) {
                MembersAddressData address = new MembersAddressData();
                address.setMemberAddressId(cursor.getInt(cursor.getColumnIndex(ID)));
                address.setName(cursor.getString(cursor.getColumnIndex(NAME)));
                address.setEmail(cursor.getString(cursor.getColumnIndex(EMAIL)));
                address.setAddress(cursor.getString(cursor.getColumnIndex(ADDRESS)));
                address.setPinCode(cursor.getString(cursor.getColumnIndex(PIN_CODE)));
                address.setLocality(cursor.getString(cursor.getColumnIndex(LOCALITY)));
                address.setMobileNo(cursor.getString(cursor.getColumnIndex(MOBILE)));
                address.setCity(cursor.getString(cursor.getColumnIndex(CITY)));
                address.setState(cursor.getString(cursor.getColumnIndex(STATE)));
                addresses.add(address);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return addresses;
    }


}
