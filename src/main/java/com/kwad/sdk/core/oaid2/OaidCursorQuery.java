/*
 * Reads an ID string from the first row of a content provider query, closing the cursor in finally
 * and returning the empty string when there is no cursor, no row or any error.
 */
package com.kwad.sdk.core.oaid2;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import unnamed.StringDecoder;
import com.kwad.sdk.crash.utils.IoUtils;

public final class OaidCursorQuery {
    private Context mContext;
    public final String getOAID()
    {
        Cursor cursor;
        String oaid;
        oaid = "";
        cursor  = null;
        try {
            Uri uri = Uri.parse(StringDecoder.decode("",""));
            cursor = mContext.getContentResolver().query(uri, null, null, null, null);
            // On a fresh cursor moveToNext moves to the first row; this early return still passes
            // through finally, so the cursor is closed.
            if (cursor == null || !cursor.moveToNext()) return "";
            // A missing column gives index -1; if getString throws, the assignment never completes
            // and the empty string is returned.
            oaid = cursor.getString(cursor.getColumnIndex(
                    StringDecoder.decode("", "")));
            new StringBuilder(StringDecoder.decode("",""));
        } catch (Exception e) {
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        return oaid;
    }

    public OaidCursorQuery(Context paramContext)
    {
        mContext = paramContext;
    }
}
