/*
 * Stores CacheEntry records, each a URL, content length and MIME type, in a version 1 SQLite
 * database behind the CacheStore interface. put first calls get to see whether the key already has
 * a row, then either updates that row or inserts a new one built by toContentValues. get queries
 * with the key as the only bound argument and maps the first row through parseEntry; onCreate
 * builds the schema and onUpgrade throws.
 */
package com.kwad.sdk.core.videocache.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.kwad.sdk.core.videocache.CacheEntry;
import com.kwad.sdk.crash.utils.IoUtils;
import com.kwad.sdk.utils.Preconditions;

import unnamed.StringDecoder;

final class CacheDatabase extends SQLiteOpenHelper implements CacheStore {

    /**
     * Projection for get's query; parseEntry looks columns up by name with getColumnIndexOrThrow,
     * so each column it reads must be listed here.
     */
    private static final String[] COLUMNS = {StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", "")};

    public CacheDatabase(Context context) {
        super(context, StringDecoder.decode("", ""), null, 1);
        Preconditions.checkNotNull(context);
    }

    @Override
    public final void put(String str, CacheEntry cacheEntry) {
        Preconditions.checkAllNotNull(str, cacheEntry);
        // get also rejects an empty key; a null result sends the entry to insert instead of
        // update.
        boolean exists = get(str) != null;
        ContentValues contentValues = toContentValues(cacheEntry);
        if (exists) {
            getWritableDatabase().update(StringDecoder.decode("", ""), contentValues, StringDecoder.decode("", ""), new String[]{str});
        } else {
            getWritableDatabase().insert(StringDecoder.decode("", ""), null, contentValues);
        }
    }

    @Override
    public final CacheEntry get(String str) {
        Preconditions.checkNotEmpty(str);
        Cursor cursor = null;
        try {
            // No grouping or ordering, so if several rows match, the first one the cursor yields
            // is returned.
            cursor = getReadableDatabase().query(StringDecoder.decode("", ""), COLUMNS, StringDecoder.decode("", ""), new String[]{str}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return parseEntry(cursor);
            }
        } finally {
            // Runs on every path, including when parseEntry throws; a null cursor is passed here
            // too.
            IoUtils.closeQuietly(cursor);
        }
        return null;
    }

    @Override
    public final void onCreate(SQLiteDatabase sQLiteDatabase) {
        Preconditions.checkNotNull(sQLiteDatabase);
        sQLiteDatabase.execSQL(StringDecoder.decode("", ""));
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
        // Any upgrade fails with this exception instead of migrating the table.
        throw new IllegalStateException(StringDecoder.decode("", ""));
    }

    private static CacheEntry parseEntry(Cursor cursor) {
        // Reads a string, a long and a string by column name, the same three values
        // toContentValues writes.
        return new CacheEntry(cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode("", ""))), cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder.decode("", ""))), cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode("", ""))));
    }

    private static ContentValues toContentValues(CacheEntry cacheEntry) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(StringDecoder.decode("", ""), cacheEntry.url);
        // contentLength is boxed into a Long for ContentValues.
        contentValues.put(StringDecoder.decode("", ""), Long.valueOf(cacheEntry.contentLength));
        contentValues.put(StringDecoder.decode("", ""), cacheEntry.mimeType);
        return contentValues;
    }
}
