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
        Class class1;
        String s1;
        s1  = "";
        try {
            class1 = ReflectionUtils.forName(StringDecoder.decode("",""));
            s1 = (String)ReflectionUtils.callStaticMethod(class1, StringDecoder.decode("",""), mContext);
            new StringBuilder(StringDecoder.decode("",""));
        } catch (Exception e) {
        }
        return s1;
    }
}
