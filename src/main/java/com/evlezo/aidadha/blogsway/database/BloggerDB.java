/*
 * Keeps a SQLite table of label strings, with one row for each addLabel call. getLabelCount counts
 * the rows that hold a given label. The table has no unique constraint, so adding the same label
 * twice gives two rows and a count of 2.
 */
package com.evlezo.aidadha.blogsway.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stores the blog's labels, one row each.
 */
public class BloggerDB extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "blogger.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_LABELS = "labels";
    private static final String KEY_LABEL = "label";

    public BloggerDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_LABELS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_LABEL + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops every stored label and recreates the empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LABELS);
        onCreate(db);
    }

    public long getLabelCount(String label) {
        // The label is bound as a ? argument, so quotes in it need no escaping.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_LABELS, KEY_LABEL + " = ?",
                new String[]{label});
    }

    public void addLabel(String label) {
        ContentValues values = new ContentValues();
        values.put(KEY_LABEL, label);
        // getWritableDatabase creates the file, or upgrades it, on first use.
        getWritableDatabase().insert(TABLE_LABELS, null, values);
    }
}
