/*
 * Serves WebView requests from an offline package cached on disk instead of fetching them.
 * loadResponse asks resolveResource for an HttpResponse. On a miss in a static index keyed by host
 * plus URL path, resolveResource reads the package's JSON config, indexes one entry per config key
 * and maps the package name to a host. loadResponse then checks the file path and the MIME
 * whitelist, opens the file and wraps it with headers. Both maps are static and shared by all
 * calls, and no method here removes entries.
 */
package com.kwad.sdk.core.webview.resource;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceResponse;

import androidx.annotation.Nullable;

import com.kwad.sdk.core.log.AdLogger;
import com.kwad.sdk.core.webview.resource.model.HttpResponse;
import com.kwad.sdk.core.webview.offline.UrlWhiteList;
import com.kwad.sdk.core.webview.offline.WebCacheFiles;
import com.kwad.sdk.core.webview.offline.WebViewLoadReporter;
import com.kwad.sdk.crash.utils.IoUtils;
import com.kwad.sdk.crash.utils.StreamUtils;
import com.kwad.sdk.hybrid.model.ApkInfo;
import com.kwad.sdk.utils.LocalFileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebResourceLoader {

    /**
     * Returns null whenever the resource cannot be served locally, leaving the reason in
     * report.msg. isVH5Url only silences debug logging and never changes the result.
     */
    @Nullable
    public static WebResourceResponse loadResponse(
            Context context, String url, ApkInfo apkInfo, final WebViewLoadReporter.ReportMessage report, boolean isVH5Url) {
        HttpResponse resource = null;
        try {
            // 先由缓存读取资源
            resource = resolveResource(context, apkInfo, url, report);
        } catch (Exception e) {
            // Config read or JSON errors are swallowed here and become a null result, with the
            // stack trace kept in the report.
            AdLogger.printStackTraceOnly(e);
            report.msg = StringDecoder.decode("", "") + Log.getStackTraceString(e);
        }

        if (resource == null) {
            logDebug(isVH5Url,report.msg);
            // A generic reason is filled in only when resolveResource left none, so a more
            // specific message such as a missing config path survives.
            if (TextUtils.isEmpty(report.msg)) {
                report.msg = StringDecoder.decode("", "");
            }
            return null;
        }

        // 判断返回的资源路径是否有效
        if (TextUtils.isEmpty(resource.filePath)) {
            logDebug(isVH5Url,StringDecoder.decode("", "")
                    + url + StringDecoder.decode("", ""));
            report.msg = StringDecoder.decode("", "");
            return null;
        }

        // 查看资源的mimeType是否位于白名单内, 不在则返回null
        if (!UrlWhiteList.isInWhiteList(resource.mimeType)) {
            logDebug(isVH5Url,StringDecoder.decode("", "") + resource.mimeType
                    + StringDecoder.decode("", ""));
            report.msg = StringDecoder.decode("", "") + resource.mimeType
                    + StringDecoder.decode("", "");
            return null;
        }

        // 在web文件夹下, 查找对应的文件
        BufferedInputStream inputStream = LocalFileUtils.openBufferedStream(resource.filePath);
        if (inputStream == null) {
            logDebug(isVH5Url,StringDecoder.decode("", "")
                    + url + StringDecoder.decode("", ""));
            report.msg = StringDecoder.decode("", "") + resource.filePath;
            return null;
        }
        // 如果能找到, 返回本地的资源。
        return buildResponse(inputStream, resource);
    }

    private static void putHostMapping(String rawUrl, String host) {
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(rawUrl)) {
            hostsByUrl.put(rawUrl, host);
        }
    }

    /**
     * Builds the response from six header entries taken from the parsed HttpResponse, with an
     * empty encoding. The platform constructor throws IllegalArgumentException for a status below
     * 100, above 599 or in 300–399, and it is called outside loadResponse's try.
     */
    private static WebResourceResponse buildResponse(InputStream inputStream, HttpResponse resource) {
        String mimeType = resource.mimeType;
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put(StringDecoder.decode("", ""), resource.headers.leadingHeader);
        headerMap.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        headerMap.put(StringDecoder.decode("", ""), resource.headers.middleHeader);
        headerMap.put(StringDecoder.decode("", ""), mimeType);
        headerMap.put(StringDecoder.decode("", ""), resource.headers.trailingHeader);
        headerMap.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        return new WebResourceResponse(resource.mimeType, "",
                resource.status, StringDecoder.decode("", ""), headerMap, inputStream);
    }

    /**
     * The fast path needs a host already mapped for the package name. Otherwise the config file
     * for apkInfo.versionCode is read and every entry is indexed again, overwriting entries with
     * the same key.
     */
    private static HttpResponse resolveResource(Context context, ApkInfo apkInfo, String url, WebViewLoadReporter.ReportMessage report
    ) throws IOException, JSONException {
        FileInputStream inputStream = null;
        InputStreamReader reader = null;
        try {
            final String apkPackageName = apkInfo.packageName;
            String host = getHost(apkPackageName);
            String apkVersionCode = apkInfo.versionCode;
            HttpResponse httpResponse = null;
            if (!TextUtils.isEmpty(host)) {
                httpResponse = getResource(buildCacheKey(host, url));
            }
            // 如果命中缓存, 直接返回
            if (httpResponse != null) {
                return httpResponse;
            }

            // 获取缓存目录的缓存资源的配置信息
            String subFilePath = WebCacheFiles.getNestedFilePath(context, apkVersionCode);
            if (subFilePath == null) {
                report.msg = StringDecoder.decode("", "");
                return null;
            }
            File subFile = new File(subFilePath);
            if (!subFile.exists()) {
                report.msg = StringDecoder.decode("", "") + subFilePath;
                return null;
            }
            inputStream = new FileInputStream(subFile);
            reader = new InputStreamReader(inputStream);
            String subConfigJson = StreamUtils.readString(reader);
            if (TextUtils.isEmpty(subConfigJson)) {
                report.msg = StringDecoder.decode("", "");
                return null;
            }

            final JSONObject subConfig = new JSONObject(subConfigJson);
            Iterator<String> keys = subConfig.keys();
            // Each config key names the file under the version's cache directory and, after a
            // prefix is prepended, forms a URL whose host is stored on the entry.
            while (keys.hasNext()) {
                final String rawUrl = keys.next();
                final JSONObject resourceConfig = subConfig.getJSONObject(rawUrl);

                final HttpResponse resource = new HttpResponse();
                resource.parseJson(resourceConfig);

                final String realUrl = StringDecoder.decode("", "") + rawUrl;
                String realHost = Uri.parse(realUrl).getHost();
                resource.host = realHost;
                // 记录最后解析到的host, 用于包名与host的映射及本次查找
                host = realHost;
                resource.filePath = WebCacheFiles.getDirPath(context, apkVersionCode)
                        + StringDecoder.decode("", "") + rawUrl;

                // 如果配置中没有mimeType,
                // 则通过文件路径的后缀来提取,
                // 用于浏览器正常识别文件类型, 如css, js等文件格式
                if (TextUtils.isEmpty(resource.mimeType)) {
                    FileNameMap fileNameMap = URLConnection.getFileNameMap();
                    String mimeType = fileNameMap.getContentTypeFor(resource.filePath);
                    resource.mimeType = mimeType;
                }
                // Entries are stored under the hash of the raw config key but looked up under the
                // hash of host plus path, so a hit requires the key to read as host followed by
                // the request path.
                putResource(rawUrl, resource);
            }
            // If the config has no entries, host keeps the value found earlier, and putHostMapping
            // skips an empty host.
            putHostMapping(apkPackageName, host);
            // Example: host h and a request path /a/b.js give key h/a/b.js, found only if the
            // config had a key equal to that string.
            return getResource(buildCacheKey(host, url));
        } finally {
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(reader);
        }
    }

    private static void putResource(String url, HttpResponse resource) {
        // Keys are the decimal hash code of the string, so two strings with equal hash codes share
        // one entry.
        resourcesByKey.put(String.valueOf(url.hashCode()), resource);
    }

    private static String buildCacheKey(String host, String url) {
        // Joins host and path with no separator; the path keeps its leading slash and drops the
        // query and fragment.
        return host + Uri.parse(url).getPath();
    }

    private static void logDebug(boolean isVH5Url, String msg) {
        if (isVH5Url) {
            return;
        }
        AdLogger.d(StringDecoder.decode("", ""), msg);
    }

    private static HttpResponse getResource(String url) {
        return resourcesByKey.get(String.valueOf(url.hashCode()));
    }

    /**
     * Returns null for a package not yet resolved, which sends resolveResource to the config file.
     */
    private static String getHost(String apkPackageName) {
        return hostsByUrl.get(apkPackageName);
    }

    /**
     * Concurrent and static, so loader calls on any thread share one index for the life of the
     * process.
     */
    private static final Map<String, HttpResponse> resourcesByKey = new ConcurrentHashMap<>();
    /**
     * Keys are package names; values are the last host resolved from that package's config.
     */
    private static final Map<String, String> hostsByUrl = new ConcurrentHashMap<>();
}
