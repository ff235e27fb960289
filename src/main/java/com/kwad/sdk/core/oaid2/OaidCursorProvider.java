/*
 * Reads an ID string from a content provider. getOAID parses a URI and queries it with one
 * selection argument and no projection. readOaidFromCursor then takes the string column from the
 * first row. The cursor is closed in finally whatever happens, and any error yields the empty
 * string.
 */
package com.kwad.sdk.core.oaid2;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import unnamed.StringDecoder;
import com.kwad.sdk.crash.utils.IoUtils;

public final class OaidCursorProvider {

    private static String readOaidFromCursor(Cursor cursor)
    {
        String oaid = "";
        // A null or already closed cursor leaves the result empty.
        if(cursor != null && !cursor.isClosed()) {
            // The result of moveToFirst is not checked; if a later read throws, the Throwable
            // catch in getOAID keeps the empty string.
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(
                    StringDecoder.decode("",""));
            // getColumnIndex returns -1 when the column is absent, so the string is read only when
            // the column exists.
            if(index >= 0) {
                oaid = cursor.getString(index);
            }
            int limitIndex = cursor.getColumnIndex(StringDecoder.decode("",""));
            if(limitIndex >= 0) {
                cursor.getInt(limitIndex);
            }
            index = cursor.getColumnIndex(StringDecoder.decode("",""));
            if(index >= 0) {
                cursor.getLong(index);
            }
        }
        return oaid;
    }

    public final String getOAID()
    {
        Cursor cursor;
        String oaid;
        cursor  = null;
        oaid = "";
        try {
            try {
                Uri uri = Uri.parse(StringDecoder.decode("",""));
                String []as = {StringDecoder.decode("","") };
                cursor = mContext.getContentResolver().query(uri, null, null, as, null);
                oaid = readOaidFromCursor(cursor);
                new StringBuilder(StringDecoder.decode("",""));
            } catch (Throwable throwable) {
                // The failure is printed and swallowed; oaid keeps the empty string unless
                // readOaidFromCursor had already returned.
                throwable.printStackTrace();
            } finally {
                IoUtils.closeQuietly(cursor);
            }
        } catch (Exception exception) {
        }
        return oaid;
    }

    public OaidCursorProvider(Context paramContext)
    {
        mContext = paramContext;
    }

    private Context mContext;
}
