/*
 * Looks up a class by name through ReflectionUtils and calls one of its static methods with the
 * context, casting the result to the returned ID string.
 */
package com.kwad.sdk.core.oaid2;

import android.content.Context;

import com.kwad.sdk.utils.ReflectionUtils;

import unnamed.StringDecoder;

public final class OaidReflectionReader {
    private Context mContext;

    public OaidReflectionReader(Context paramContext)
    {
        mContext = paramContext;
    }

    public final String getOAID()
    {
        Class oaidClass;
        String oaid;
        oaid  = "";
        try {
            oaidClass = ReflectionUtils.forName(StringDecoder.decode("",""));
            // A non-String result fails the cast and, like any other exception here, leaves the
            // empty string; a null result is returned as null.
            oaid = (String)ReflectionUtils.callStaticMethod(oaidClass, StringDecoder.decode("",""), mContext);
            new StringBuilder(StringDecoder.decode("",""));
        } catch (Exception e) {
        }
        return oaid;
    }
}
