/*
 * Collects per-page load timings in shared JSON objects and sends them, along with hybrid-package
 * and page-load results, through KCLogReporter. The record methods use getLoadInfo to lazily
 * create one JSONObject per key in loadInfoCache, and stamp the current time under a decoded
 * prefix plus a step name. reportJsMessage, on one particular step, parses the page's result
 * message, merges its detail fields, reports success or failure, and then drops the entry.
 * loadInfoCache and firstLoad are static and shared by every caller.
 */
package com.kwad.sdk.core.webview.offline;

import android.text.TextUtils;

import com.kwad.sdk.commercial.KCLogReporter;
import com.kwad.sdk.commercial.model.HybridLoadMsg;
import com.kwad.sdk.commercial.model.WebViewLoadMsg;
import com.kwad.sdk.core.log.AdLogger;
import com.kwad.sdk.core.webview.resource.WebCacheManager;
import com.kwad.sdk.hybrid.model.ApkInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewLoadReporter {
    /**
     * Keyed by whatever string the caller passes: a URL in the record methods and a scene id in
     * reportJsMessage and reportWebViewLoad. Timings end up in one entry only when callers use the
     * same key for both.
     */
    public static final Map<String, JSONObject> loadInfoCache = new HashMap<>();
    /**
     * Stays true until the first recordFirstPageLoad call; after that every page is tagged as a
     * repeat load.
     */
    public static boolean firstLoad = true;

    /**
     * The interval is the milliseconds since the package's start time; state is passed through
     * unchanged.
     */
    public static void reportHybridLoad(ApkInfo apkInfo, int state) {
        long cost = System.currentTimeMillis() - apkInfo.getStartTime();
        KCLogReporter.report(StringDecoder.decode("", ""), new HybridLoadMsg().setSceneId(apkInfo.sceneId).setH5Version(apkInfo.version).setLoadType(apkInfo.loadType).setState(state).setPackageUrl(apkInfo.packageUrl).setInterval(String.valueOf(cost)));
    }

    /**
     * Reports state 0, with failState and failReason giving the detail; the interval is measured
     * as in reportHybridLoad.
     */
    public static void reportHybridLoadFail(ApkInfo apkInfo, int state, int failState, String failReason) {
        long cost = System.currentTimeMillis() - apkInfo.getStartTime();
        KCLogReporter.report(StringDecoder.decode("", ""), new HybridLoadMsg().setSceneId(apkInfo.sceneId).setH5Version(apkInfo.version).setLoadType(apkInfo.loadType).setState(0).setPackageUrl(apkInfo.packageUrl).setFailState(failState).setInterval(String.valueOf(cost)).setFailReason(failReason));
    }

    public static void reportLoadResult(String url, String sceneId, int state, String failReason, long duration) {
        // A state of 2 switches to a second log type. Durations above 60000 ms or below zero are
        // sent as -1, so 75000 becomes -1 while 1200 stays 1200.
        String logType = StringDecoder.decode("", "");
        if (state == 2) {
            logType = StringDecoder.decode("", "");
        }
        long duration2 = (duration > 60000 || duration < 0) ? -1L : duration;
        KCLogReporter.reportDirect(logType, new HybridLoadMsg().setSceneId(sceneId).setUrl(url).setState(state).setInterval(String.valueOf(duration2)).setFailReason(failReason));
    }

    public static void reportJsMessage(String url, String sceneId, String step, String msg) {
        JSONObject loadInfo = getLoadInfo(sceneId);
        JsonUtils.putValue(loadInfo, StringDecoder.decode("", "") + step, System.currentTimeMillis());
        // Every step gets a timestamp in the entry for sceneId, but only the one fixed step with a
        // non-empty msg ends the load. msg is JSON holding a return code, a result message and a
        // detail field that is itself a JSON string. Each detail key is copied into the load info
        // and overwrites any timestamp with the same name. Return code 1 reports success; any
        // other code, including a missing one that optInt reads as 0, reports failure with the
        // result message. Nothing is reported when url is empty.
        if (step.equals(StringDecoder.decode("", "")) && !TextUtils.isEmpty(msg)) {
            try {
                try {
                    JSONObject rootObj = new JSONObject(msg);
                    int returnCode = rootObj.optInt(StringDecoder.decode("", ""));
                    String resultMsg = rootObj.optString(StringDecoder.decode("", ""), "");
                    String detail = rootObj.optString(StringDecoder.decode("", ""), "");
                    if (!TextUtils.isEmpty(detail)) {
                        JSONObject detailObj = new JSONObject(detail);
                        Iterator<String> it = detailObj.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            loadInfo.put(key, detailObj.opt(key));
                        }
                    }
                    if (!TextUtils.isEmpty(url)) {
                        if (returnCode == 1) {
                            reportSuccess(url, sceneId);
                        } else {
                            reportFailure(url, resultMsg);
                        }
                    }
                } catch (Exception e) {
                    AdLogger.printStackTrace(e);
                }
            } finally {
                // Runs even when msg is malformed, so the entry is dropped whether or not a report
                // was sent. On success, reportWebViewLoad has already removed it.
                removeLoadInfo(sceneId);
            }
        }
    }

    public static void recordLoadTag(String url, String t) {
        JSONObject loadInfo = getLoadInfo(url);
        JsonUtils.putValue(loadInfo, StringDecoder.decode("", "") + t, System.currentTimeMillis());
    }

    public static void recordStepTime(String url, String key, String time) {
        // Keeps only the text after the last occurrence of a fixed decoded marker, so with marker
        // M, aMbMc becomes c. The trimmed text becomes part of the key, and the stored value is
        // the current time.
        if (time.contains(StringDecoder.decode("", ""))) {
            time = time.substring(time.lastIndexOf(StringDecoder.decode("", "")) + 1);
        }
        JSONObject loadInfo = getLoadInfo(url);
        JsonUtils.putValue(loadInfo, StringDecoder.decode("", "") + key + StringDecoder.decode("", "") + time, System.currentTimeMillis());
    }

    public static void recordStep(String url, String route, String event) {
        if (event.contains(StringDecoder.decode("", ""))) {
            event = event.substring(event.lastIndexOf(StringDecoder.decode("", "")) + 1);
        }
        JSONObject jsonObject = getLoadInfo(url);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", "") + route + StringDecoder.decode("", "") + event, System.currentTimeMillis());
    }

    /**
     * Lazily creates and caches an empty object for each key. Entries stay until removeLoadInfo is
     * called for that exact key.
     */
    private static JSONObject getLoadInfo(String url) {
        JSONObject jsonObject = loadInfoCache.get(url);
        if (jsonObject == null) {
            JSONObject jsonObject2 = new JSONObject();
            jsonObject = jsonObject2;
            loadInfoCache.put(url, jsonObject);
        }
        return jsonObject;
    }

    /**
     * The interval is the milliseconds since WebCacheManager's start time, or -1 when that start
     * time is zero or negative. The third value is 1 for the first page and 2 afterwards.
     */
    public static void recordFirstPageLoad(String url) {
        JSONObject loadInfo = getLoadInfo(url);
        long startTime = WebCacheManager.getInstance().getStartTime();
        long interval = startTime <= 0 ? -1L : System.currentTimeMillis() - startTime;
        JsonUtils.putValue(loadInfo, StringDecoder.decode("", ""), System.currentTimeMillis());
        JsonUtils.putValue(loadInfo, StringDecoder.decode("", ""), interval);
        JsonUtils.putValue(loadInfo, StringDecoder.decode("", ""), firstLoad ? 1 : 2);
        firstLoad = false;
    }

    /**
     * The interval shows why a time is missing: -3 means no entry for sceneId, -2 an entry without
     * a start timestamp, and -1 an elapsed time above 100000 ms or below zero. A start 5000 ms ago
     * gives 5000. The whole entry is sent as the cost time and then removed.
     */
    private static void reportWebViewLoad(String url, String sceneId, int state, String failReason) {
        String logType = StringDecoder.decode("", "");
        JSONObject loadInfo = loadInfoCache.get(sceneId);
        long interval;
        if (loadInfo == null) {
            interval = -3;
        } else {
            long startTime = loadInfo.optLong(StringDecoder.decode("", ""));
            if (startTime <= 0) {
                interval = -2;
            } else {
                interval = System.currentTimeMillis() - startTime;
                if (interval > 100000 || interval < 0) {
                    interval = -1;
                }
            }
        }
        if (state == 2) {
            logType = StringDecoder.decode("", "");
        }
        String costTime = "";
        if (loadInfo != null) {
            costTime = loadInfo.toString();
        }
        KCLogReporter.report(logType, new WebViewLoadMsg().setUrl(url).setState(state).setCostTime(costTime).setInterval(String.valueOf(interval)).setFailReason(failReason));
        removeLoadInfo(sceneId);
    }

    private static void reportSuccess(String url, String sceneId) {
        reportWebViewLoad(url, sceneId, 1, "");
    }

    /**
     * Passes "" as the key, so it reports and removes the entry stored under "", if there is one.
     * Otherwise the interval is -3 and the cost time is empty.
     */
    public static void reportFailure(String url, String failReason) {
        reportWebViewLoad(url, "", 2, failReason);
    }

    private static void removeLoadInfo(String key) {
        loadInfoCache.remove(key);
    }

    public static final class ReportMessage {
        public String msg;
    }
}
