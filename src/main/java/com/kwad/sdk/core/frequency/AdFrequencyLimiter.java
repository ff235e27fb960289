/*
 * Counts ad watches per day and decides whether another style-15 ad may be shown. Each record
 * holds an ad style, a task type, a count and a timestamp, and all records are stored together as
 * one JSON array string in SharedPreferences. markWatched updates the array at most once per
 * AdTemplate. getRecords reads the array back and keeps only entries whose timestamp falls on
 * today. canShowAd sums today's style-15 counts against a stored maximum and requires a stored
 * interval to pass after the latest timestamp. Every method is static, and the singleton instance
 * holds no state.
 */
package com.kwad.sdk.core.frequency;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.log.AdLogger;
import com.kwad.sdk.core.request.model.AdRequestItemInfo;
import com.kwad.sdk.core.response.adinfo.AdTemplateConverter;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.service.ServiceProvider;
import com.kwad.sdk.service.api.SdkContextService;
import com.kwad.sdk.utils.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class AdFrequencyLimiter {
    private volatile static AdFrequencyLimiter INSTANCE;

    public static AdFrequencyLimiter getInstance() {
        if (INSTANCE == null) {
            synchronized (AdFrequencyLimiter.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AdFrequencyLimiter();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The same formatter renders both a record's time and the current time, using the device's
     * default time zone. Two moments match when the resulting strings are equal.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode("", ""));

    /**
     * With no style-15 records today, the answer is true. Otherwise, for counts 2 and 3 with
     * latest timestamp T, the total is 5. Under the default maximum of 30 that passes, and showing
     * is then allowed once the current time reaches T + 1200 * 1000 ms. The count test is strict,
     * so a total equal to the maximum still passes.
     */
    public static boolean canShowAd() {
        List<AdRequestItemInfo> adRequestItemInfos = getRecordsByStyle(15);
        if (adRequestItemInfos.size() == 0) {
            return true;
        }

        long lastShowTime = -1;
        int totalCount = 0;

        for (AdRequestItemInfo adRequestItemInfo : adRequestItemInfos) {
            totalCount += adRequestItemInfo.count;
            if (adRequestItemInfo.timestamp > lastShowTime) {
                lastShowTime = adRequestItemInfo.timestamp;
            }

        }

        AdLogger.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + totalCount + StringDecoder.decode("", "") + lastShowTime);

        //超出频次
        if (totalCount > getMaxCount()) {
            return false;
        }

        //时间间隔内
        long currentTime = System.currentTimeMillis();
        // The interval is stored in seconds and converted to milliseconds here, in long
        // arithmetic.
        return lastShowTime + getIntervalSeconds() * 1000 <= currentTime;

    }

    /**
     * Returns null only when no Context is available. Otherwise it returns a list, which is empty
     * when nothing is stored or the string fails to parse. Records parsed before a bad element are
     * kept, since the catch ends the loop but not the method.
     */
    public static List<AdRequestItemInfo> getRecords() {
        //先检查Context是否存在
        if (ServiceProvider.get(SdkContextService.class).getContext() == null) {
            return null;
        }
        //从SharedPreferences 读取记录，格式为json数组
        String recordsStr = getString(StringDecoder.decode("", ""));
        List<AdRequestItemInfo> allRecords = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(recordsStr);

            int recordCount = jsonArray.length();
            for (int i = 0; i < recordCount; ++i) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                AdRequestItemInfo adRequestItemInfo = new AdRequestItemInfo();
                adRequestItemInfo.parseJson(jsonObject);
                allRecords.add(adRequestItemInfo);
            }
        } catch (Exception ignored) {
        }
        //筛选出今天的记录
        List<AdRequestItemInfo> filteredRecords = new ArrayList<>();
        for (AdRequestItemInfo adRequestItemInfo : allRecords) {
            if (isRecordToday(adRequestItemInfo)) {
                filteredRecords.add(adRequestItemInfo);
            }
        }
        return filteredRecords;
    }

    /**
     * Falls back to 30, both when there is no Context and when saveCountAndTime has never stored a
     * maximum.
     */
    private static int getMaxCount() {
        Context context = ServiceProvider.get(SdkContextService.class).getContext();
        if (context == null) {
            //返回默认值
            return 30;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecoder.decode("", ""), Context.MODE_PRIVATE);
        return sharedPreferences.getInt(StringDecoder.decode("", ""), 30);
    }

    /**
     * Falls back to 1200 seconds, which is 20 minutes, in the same two cases.
     */
    private static long getIntervalSeconds() {
        Context context = ServiceProvider.get(SdkContextService.class).getContext();
        if (context == null) {
            //返回默认值
            return 20L * 60;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecoder.decode("", ""), Context.MODE_PRIVATE);
        return sharedPreferences.getLong(StringDecoder.decode("", ""), 20L * 60);
    }

    private static void savePref(String key, String value) {
        Context context = ServiceProvider.get(SdkContextService.class).getContext();
        if (context == null) {
            return;
        }
        context.getSharedPreferences(StringDecoder.decode("", ""), Context.MODE_PRIVATE).edit()
                .putString(key, value)
                .apply();
    }

    /**
     * 是否为今天的
     */
    private static boolean isRecordToday(@NonNull AdRequestItemInfo adRequestItemInfo) {
        long timeStamp = adRequestItemInfo.timestamp;
        // Non-positive timestamps never count as today, so unset records are dropped.
        if (timeStamp <= 0) {
            return false;
        }
        return dateFormat.format(new Date(timeStamp)).equals(dateFormat.format(new Date()));
    }

    /**
     * 未观看过的广告加一条记录。
     */
    public static void markWatched(AdTemplate adTemplate) {

        // saveRecord sets this flag, so repeated calls for the same template count only once.
        if (adTemplate.watched) {
            AdLogger.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return;
        }
        saveRecord(adTemplate);
    }

    /**
     * Rewrites the whole array from getRecords. Only today's entries survive each save, and
     * entries from earlier days are dropped. Without a Context, savePref writes nothing, but the
     * template is still marked watched.
     */
    private static void saveRecord(AdTemplate adTemplate) {

        int taskType = AdTemplateConverter.getTaskType(adTemplate);
        int adStyle = AdTemplateConverter.getAdStyle(adTemplate);

        List<AdRequestItemInfo> adRequestItemInfoList = getRecords();
        if (adRequestItemInfoList == null || adRequestItemInfoList.size() == 0) {
            adRequestItemInfoList = new ArrayList<>();
            adRequestItemInfoList.add(new AdRequestItemInfo(adStyle, taskType, 1, System.currentTimeMillis()));
        } else {
            boolean isRecordExist = false;
            for (AdRequestItemInfo adRequestItemInfo : adRequestItemInfoList) {
                if (adRequestItemInfo.adStyle == adStyle && adRequestItemInfo.taskType == taskType) {
                    // A same-day match keeps its original timestamp, so canShowAd measures the
                    // interval from the first watch of that style and task on that day.
                    adRequestItemInfo.count++;

                    // If the record's day has changed, the count restarts at 1 with a fresh
                    // timestamp. For example, a count of 4 becomes 5 and is then reset to 1.
                    if (!isRecordToday(adRequestItemInfo)) {
                        adRequestItemInfo.count = 1;
                        adRequestItemInfo.setTimestamp(System.currentTimeMillis());
                    }
                    isRecordExist = true;
                    break;
                }
            }
            if (!isRecordExist) {
                adRequestItemInfoList.add(new AdRequestItemInfo(adStyle, taskType, 1, System.currentTimeMillis()));
            }
        }

//        转换成json
        String recordsStr = JsonUtils.toJsonArray(adRequestItemInfoList).toString();
        savePref(StringDecoder.decode("", ""), recordsStr);

        // 修改标记
        adTemplate.watched = true;
    }

    /**
     * 拿到频次内所有记录
     * 注意：只统计样式为15的记录，参数未使用
     */
    @NonNull
    private static List<AdRequestItemInfo> getRecordsByStyle(int style) {
        List<AdRequestItemInfo> targetRecords = new ArrayList<>();
        List<AdRequestItemInfo> adRequestItemInfoList = getRecords();

        if (adRequestItemInfoList == null || adRequestItemInfoList.size() == 0) {
            return targetRecords;
        } else {
            for (AdRequestItemInfo adRequestItemInfo : adRequestItemInfoList) {
                if (15 == adRequestItemInfo.adStyle) {
                    targetRecords.add(adRequestItemInfo);
                }
            }
        }
        return targetRecords;
    }

    /**
     * Writes both limits in one editor apply. intervalSecond is in seconds, and canShowAd
     * multiplies it by 1000. Nothing is written without a Context.
     */
    public static void saveCountAndTime(int maxCount, long intervalSecond) {
        Context context = ServiceProvider.get(SdkContextService.class).getContext();
        if (context == null) {
            return;
        }
        context.getSharedPreferences(StringDecoder.decode("", ""), Context.MODE_PRIVATE).edit()
                .putInt(StringDecoder.decode("", ""), maxCount)
                .putLong(StringDecoder.decode("", ""), intervalSecond)
                .apply();
    }

    /**
     * Returns null when there is no Context or the key is absent. getRecords turns an absent key
     * into an empty list through its catch.
     */
    private static String getString(String key) {
        Context context = ServiceProvider.get(SdkContextService.class).getContext();
        if (context == null) {
            return null;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecoder.decode("", ""), Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, null);
    }
}
