/*
 * Opens a URI by building a new-task Intent with a decoded action and starting it only when the
 * PackageManager finds a default activity for it. It returns 1 when started, 0 for empty input or
 * no handler, and -1 when any exception is thrown.
 */
package com.kwad.sdk.core.download.intent;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.kwad.sdk.core.log.AdLogger;

import java.util.List;

import unnamed.StringDecoder;

/**
 * 打开URI。
 */
public final class UriLauncher {

    /**
     * 通过Intent打开URI。
     *
     * @param context Context的实例。
     * @param uri     需要打开的URI。
     * @return 成功返回1，无法打开返回0，出现异常返回-1。
     */
    public static int startUri(Context context, String uri) {
        if (TextUtils.isEmpty(uri) || context == null) {
            return 0;
        }
        try {
            AdLogger.d(StringDecoder.decode("", ""), new StringBuilder(StringDecoder.decode("", "")).append(uri).toString());
            Uri openUrl = Uri.parse(uri);
            Intent intent = new Intent();
            intent.setAction(StringDecoder.decode("", ""));
            intent.setData(openUrl);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            PackageManager mgr = context.getPackageManager();
            // Querying first avoids calling startActivity when nothing can handle the intent,
            // which would otherwise throw ActivityNotFoundException.
            List<ResolveInfo> list = mgr.queryIntentActivities(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            if (list != null && list.size() > 0) {
                context.startActivity(intent);
                return 1;
            }
        } catch (Exception e) {
            AdLogger.printStackTrace(e);
            // Errors from parsing, querying or starting are all reported as -1, which callers can
            // tell apart from 0.
            return -1;
        }
        return 0;
    }
}
