/*
 * Wraps the cache database makne_cache.db, opening it through NDBHelper on each call and running
 * statements or queries against it.
 */
package com.lorbemex.maknephysicsclassesnanded.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Runs the screens' SQL against the local cache that NDBHelper creates.
 */
public class NSQLHandler {
    private static final String DATABASE_NAME = "makne_cache.db";
    private static final int DATABASE_VERSION = 1;
    private final NDBHelper dbHelper;

    public NSQLHandler(Context context) {
        dbHelper = new NDBHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void executeQuery(String query) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL(query);
    }

    /**
     * Binds args to the ? placeholders in order, e.g. an INSERT of a photo's URL and name.
     */
    public void executeQuery(String query, Object[] args) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL(query, args);
    }

    /**
     * The caller owns the returned Cursor and must close it.
     */
    public Cursor selectQuery(String query) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return db.rawQuery(query, null);
    }
}
