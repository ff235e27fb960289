/*
 * Central read point for SDK settings. Typed getters resolve each ConfigItem through
 * getConfigValue and fall back to the item's default when it holds no value. getSdkConfig lazily
 * builds one cached SdkConfigData from the saved JSON string. Each getConfigValue call made before
 * loading finishes loads just that item synchronously and then queues initialize on ThreadPool.
 * initialize sets up SdkConfig and the component config lists, loads all items, fills the cached
 * config and only then raises the loaded flag. Many getters skip the helpers and call the item's
 * own accessor, such as getIntValue or isEnabled, then compare the result with 1 or 0.
 */
package com.kwad.sdk.core.config;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.ksad.annotation.invoker.ForInvoker;
import com.kwad.sdk.components.DevelopMangerComponents;
import com.kwad.sdk.core.config.item.BooleanConfigItem;
import com.kwad.sdk.core.config.item.ConfigItem;
import com.kwad.sdk.core.config.item.DoubleConfigItem;
import com.kwad.sdk.core.config.item.FeatureConfigItem;
import com.kwad.sdk.core.config.item.IntConfigItem;
import com.kwad.sdk.core.config.item.LongConfigItem;
import com.kwad.sdk.core.config.item.StringConfigItem;
import com.kwad.sdk.core.log.AdLogger;
import com.kwad.sdk.core.response.model.SdkConfigData;
import com.kwad.sdk.service.ServiceProvider;
import com.kwad.sdk.utils.AsyncTask;
import com.kwad.sdk.utils.PrefsUtils;
import com.kwad.sdk.utils.ThreadPool;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import unnamed.StringDecoder;

public class SdkConfigManager {

    /**
     * Set only at the very end of initialize. Until then every getConfigValue call queues another
     * initialize task, and each extra task returns at once after it sees the flag.
     */
    private static final AtomicBoolean loaded = new AtomicBoolean(false);
    /**
     * Volatile so that the unlocked first check in getSdkConfig sees a fully built object. It is
     * written only while the SdkConfigManager class lock is held.
     */
    private static volatile SdkConfigData cachedConfig;

    /**
     * Double-checked lazy load. The result is never null, because a missing or unparsable string
     * still leaves a new SdkConfigData in the cache. The cache is filled once and changes
     * afterwards only through setSdkConfig.
     */
    @NonNull
    public static SdkConfigData getSdkConfig() {
        if (cachedConfig == null) {
            synchronized (SdkConfigManager.class) {
                if (cachedConfig == null) {
                    SdkConfigData config = new SdkConfigData();
                    String configStr = PrefsUtils.loadConfigString(ServiceProvider.getAppContext());
                    if (!TextUtils.isEmpty(configStr)) {
                        // A parse error is only logged, and the object is still cached below.
                        // Later calls therefore do not retry reading the saved string.
                        try {
                            JSONObject jsonObject = new JSONObject(configStr);
                            config.parseJson(jsonObject);
                        } catch (Exception e) {
                            AdLogger.printStackTrace(e);
                        }
                    } else {
                        AdLogger.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    }
                    // Published last, after parsing, so the unlocked check elsewhere never hands
                    // out an object that is still being filled.
                    cachedConfig = config;
                }
            }
        }
        return cachedConfig;
    }

    /**
     * Same fallback as the typed getters: a null stored JSONObject yields the item's default.
     */
    public static JSONObject getJsonConfig(FeatureConfigItem configItem) {
        JSONObject jsonObject = getConfigValue(configItem);
        if (jsonObject == null) {
            jsonObject = configItem.getDefaultValue();
        }
        return jsonObject;
    }

    /**
     * Before loading completes, this loads only the requested item, so the caller gets its stored
     * value at once. It then queues the full initialize on a worker thread. A null item value
     * falls back to getDefaultValue, which may itself be null for object types.
     */
    public static <T> T getConfigValue(@NonNull final ConfigItem<T> configItem) {
        if (!isLoaded()) {

            final Context context = ServiceProvider.getAppContext();
            ConfigManager.loadItem(context, configItem);

            // 异步加载
            ThreadPool.execute(new AsyncTask() {
                @Override
                public final void doTask() {
                    //开始初始化流程
                    initialize(context);
                }
            });
        }
        final T value = configItem.getValue();
        if (value != null) {
            return value;
        }
        return configItem.getDefaultValue();
    }

    public static boolean isLoaded() {
        return loaded.get();
    }

    public static int getInitDelay() {
        return SdkConfig.initDelay.getIntValue();
    }

    /**
     * Synchronized, so queued tasks run one at a time and only the first does the work. The two
     * init steps run before ConfigManager.load, and getSdkConfig fills the cache before the flag
     * is set. A caller that sees isLoaded return true therefore also finds the cached
     * SdkConfigData already built.
     */
    @WorkerThread
    public static synchronized void initialize(Context context) {
        if (loaded.get()) {
            return;
        }

        AdLogger.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

        // 1. 初始化配置
        SdkConfig.init();
        // 2. 初始化配置列表
        initConfigList();

        ConfigManager.load(context);

        // Called only to fill cachedConfig; the returned object is not used here.
        getSdkConfig();
        // 标记加载完毕
        loaded.set(true);
    }

    @ForInvoker(methodId = "initConfigList")
    private static void initConfigList() {
        com.kwad.components.ad.common.AdCommonConfig.init();
        com.kwad.components.ad.feed.config.FeedConfig.init();
        com.kwad.components.ad.fullscreen.config.FullScreenConfig.init();
        com.kwad.components.ad.interstitial.config.InterstitialConfig.init();
        com.kwad.components.ad.reward.config.RewardConfig.init();
        com.kwad.components.ad.splashscreen.config.SplashConfig.init();
    }

    /**
     * Resolves through getConfigValue and its default fallback. The Integer is unboxed on return,
     * so a null default would raise NullPointerException. The long, double and boolean variants
     * below behave the same way.
     */
    public static int getIntConfig(IntConfigItem configItem) {
        Integer value = getConfigValue(configItem);
        if (value == null) {
            value = configItem.getDefaultValue();
        }
        return value;
    }

    public static long getLongConfig(LongConfigItem configItem) {
        Long value = getConfigValue(configItem);
        if (value == null) {
            value = configItem.getDefaultValue();
        }
        return value;
    }

    /**
     * True only for values above zero, so 0 and negatives both read as off. For example, a stored
     * 3 gives true and a stored -1 gives false.
     */
    public static boolean isIntConfigPositive(IntConfigItem configItem) {
        Integer value = getConfigValue(configItem);
        if (value != null) {
            return value > 0;
        }
        return configItem.getDefaultValue() > 0;
    }

    public static double getDoubleConfig(DoubleConfigItem configItem) {
        Double value = getConfigValue(configItem);
        if (value == null) {
            value = configItem.getDefaultValue();
        }
        return value;
    }

    public static boolean getBooleanConfig(BooleanConfigItem configItem) {
        Boolean value = getConfigValue(configItem);
        if (value == null) {
            value = configItem.getDefaultValue();
        }
        return value;
    }

    public static String getStringConfig(StringConfigItem configItem) {
        String value = getConfigValue(configItem);
        if (value != null) {
            return value;
        }
        return configItem.getDefaultValue();
    }

    /**
     * Replaces the cache under the same class lock that the lazy load uses. A getSdkConfig call
     * that enters its lock afterwards sees the new object in its inner null check and keeps it.
     */
    public static void setSdkConfig(@NonNull final SdkConfigData sdkConfig) {
        synchronized (SdkConfigManager.class) {
            cachedConfig = sdkConfig;
        }
    }

    /**
     * The component lookup's result is not used. The answer depends only on developSwitch being
     * exactly 1, so 2 or any other value reads as off.
     */
    public static boolean isDevelopEnabled() {
        com.kwad.sdk.components.Components.get(DevelopMangerComponents.class);
        return SdkConfig.developSwitch.getIntValue() == 1;
    }

    /**
     * Always false, whatever the configuration holds.
     */
    public static boolean isLegacyModeOn() {
        return false;
    }

    public static float getRatio() {
        return SdkConfig.ratio.getFloatValue();
    }

    public static boolean isDebugLogEnabled() {
        return SdkConfig.debugLog.isEnabled();
    }

    public static boolean isProxyEnabled() {
        return SdkConfig.proxy.isEnabled();
    }

    /**
     * Switches of this kind are on only at exactly 1; 0, 2 or negative values all read as off.
     */
    public static boolean isFeatureSwitchEnabled() {
        return SdkConfig.featureSwitch.getIntValue() == 1;
    }

    public static boolean isCacheEnabled() {
        return SdkConfig.cacheEnabled.isEnabled();
    }

    /**
     * Reads the cache field directly without triggering the lazy load. Until getSdkConfig or
     * setSdkConfig has filled the cache, the fixed value 200 is returned.
     */
    public static int getGoodIdcThresholdMs() {
        return cachedConfig != null ? cachedConfig.goodIdcThresholdMs : 200;
    }

    public static boolean isPreloadEnabled() {
        return SdkConfig.preloadEnabled.getIntValue() == 1;
    }

    public static int getMaxRetryCount() {
        return SdkConfig.maxRetryCount.getIntValue();
    }

    public static int getTimeoutSeconds() {
        return SdkConfig.timeoutSeconds.getIntValue();
    }

    public static int getBatchSize() {
        return SdkConfig.batchSize.getIntValue();
    }

    public static boolean isAutoPlayEnabled() {
        return SdkConfig.autoPlay.getIntValue() == 1;
    }

    public static boolean isHomeEnabled() {
        return SdkConfig.homeEnabled.getIntValue() == 1;
    }

    public static boolean isPlayerEnabled() {
        return SdkConfig.playerEnabled.getIntValue() == 1;
    }

    public static boolean isMuteEnabled() {
        return SdkConfig.muteEnabled.getIntValue() == 1;
    }

    public static boolean isPersistentCacheEnabled() {
        return SdkConfig.persistentCache.isEnabled();
    }

    @Deprecated
    public static int getLegacyValue() {
        return SdkConfig.legacyValue.getIntValue();
    }

    /**
     * Accepts only values in (0, 1]; anything else, such as 0, -0.5 or 1.5, is replaced by 0.3.
     * NaN fails both comparisons and also gives 0.3.
     */
    public static float getClampedRatio() {
        float value = SdkConfig.clampedRatio.getFloatValue();
        return (value > 0 && value <= 1) ? value : 0.3f;
    }

    public static String getDeviceImei() {
        return SdkConfig.deviceInfo.getImei();
    }

    public static boolean isPrefetchEnabled() {
        return SdkConfig.prefetch.isEnabled();
    }

    public static boolean hasCustomLimit() {
        return SdkConfig.customLimit.getIntValue() > 0;
    }

    public static boolean isAutoDownloadEnabled() {
        return SdkConfig.autoDownload.getIntValue() == 1;
    }

    public static boolean isDelayLoadEnabled() {
        return SdkConfig.delayLoad.getIntValue() == 1;
    }

    public static boolean isNetworkMonitorEnabled() {
        return SdkConfig.networkMonitor.getIntValue() == 1;
    }

    public static long getIntervalMs() {
        return SdkConfig.intervalMs.getLongValue();
    }

    public static boolean isSilentModeOn() {
        return SdkConfig.silentMode.getBooleanValue();
    }

    public static com.kwad.sdk.core.network.idc.model.IdcConfig getIdcConfig() {
        return SdkConfig.idcConfig.getValue();
    }

    public static int getRetryTimes() {
        return SdkConfig.retryTimes.getIntValue();
    }

    public static long getTimeWindowMs() {
        return SdkConfig.timeWindowMs.getLongValue();
    }

    public static int getPageSize() {
        return SdkConfig.pageSize.getIntValue();
    }

    /**
     * Exact float comparison: only exactly 1.0 counts as on, so 0.99 reads as off.
     */
    public static boolean isFullRateEnabled() {
        return SdkConfig.fullRate.getFloatValue() == 1;
    }

    public static boolean isRewardEnabled() {
        return SdkConfig.rewardEnabled.getBooleanValue();
    }

    public static boolean isInterstitialEnabled() {
        return SdkConfig.interstitialEnabled.getBooleanValue();
    }

    public static String getTemplateUrl() {
        return SdkConfig.templateUrl.getValue();
    }

    public static String getReportUrl() {
        return SdkConfig.reportUrl.getValue();
    }

    public static String getConfigUrl() {
        return SdkConfig.configUrl.getValue();
    }

    public static int getCacheSizeLimit() {
        return SdkConfig.cacheSizeLimit.getIntValue();
    }

    public static boolean isMaskEnabled() {
        return SdkConfig.mask.isEnabled();
    }

    public static boolean isSoundEnabled() {
        return SdkConfig.sound.isEnabled();
    }

    public static int getLoadStrategy() {
        return SdkConfig.loadStrategy.getIntValue();
    }

    /**
     * Any positive strategy counts as a limit, while isLoadStrict below is true only for 2.
     * Strategy 2 makes both checks true, and strategy 1 makes only this one true.
     */
    public static boolean hasLoadLimit() {
        return SdkConfig.loadStrategy.getIntValue() > 0;
    }

    public static boolean isLoadStrict() {
        return SdkConfig.loadStrategy.getIntValue() == 2;
    }

    public static int getNetworkTimeout() {
        return SdkConfig.networkTimeout.getIntValue();
    }

    /**
     * The float from the item is widened to double. For example, 0.1f comes back as about
     * 0.10000000149 rather than exactly 0.1.
     */
    public static double getSampleRate() {
        return SdkConfig.sampleRate.getFloatValue();
    }

    public static boolean isHijackEnabled() {
        return SdkConfig.hijack.isEnabled();
    }

    public static boolean isCrashReportEnabled() {
        return SdkConfig.crashReport.isEnabled();
    }

    public static boolean isAlertEnabled() {
        return SdkConfig.alert.getBooleanValue();
    }

    public static boolean isOfflineEnabled() {
        return SdkConfig.offlineEnabled.getIntValue() == 1;
    }

    public static int getOfflineMode() {
        return SdkConfig.offlineMode.getIntValue();
    }

    public static int getOfflineThreshold() {
        return SdkConfig.offlineThreshold.getIntValue();
    }

    public static boolean hasOfflineLimit() {
        return SdkConfig.offlineLimit.getIntValue() > 0;
    }

    public static boolean isOfflineStrict() {
        return SdkConfig.offlineThreshold.getIntValue() == 2;
    }

    public static int getOfflineRetry() {
        return SdkConfig.offlineRetry.getIntValue();
    }

    @NonNull
    public static List<String> getBlackList() {
        return SdkConfig.blackList.getStringList();
    }

    public static List<String> getWhiteList() {
        return SdkConfig.whiteList.getStringList();
    }

    public static List<String> getHostList() {
        return SdkConfig.hostList.getStringList();
    }

    public static int getErrorCodeLimit() {
        return SdkConfig.errorCodeLimit.getIntValue();
    }

    public static String getDomain() {
        return SdkConfig.domain.getValue();
    }

    public static String getBackupDomain() {
        return SdkConfig.backupDomain.getValue();
    }

    public static String getStartUrl() {
        return SdkConfig.startUrl.getValue();
    }

    public static String getDeviceOaid() {
        return SdkConfig.deviceInfo.getOaid();
    }

    public static String getUserAgent() {
        return SdkConfig.userAgent.getValue();
    }

    public static boolean isNotifyEnabled() {
        return SdkConfig.notifyEnabled.getIntValue() == 1;
    }

    public static boolean isInstallPromptEnabled() {
        return SdkConfig.installPrompt.isEnabled();
    }

    public static int getDownloadThreadCount() {
        return SdkConfig.downloadThreadCount.getIntValue();
    }

    public static boolean isSplashEnabled() {
        return SdkConfig.splashEnabled.getIntValue() == 1;
    }

    public static int getSplashDuration() {
        return SdkConfig.splashDuration.getIntValue();
    }

    public static boolean isFeedPreloadEnabled() {
        return SdkConfig.feedPreload.getIntValue() == 1;
    }

    public static boolean isVibrateEnabled() {
        return SdkConfig.vibrateEnabled.getIntValue() == 1;
    }

    public static int getMinIntervalSeconds() {
        return SdkConfig.minIntervalSeconds.getIntValue();
    }

    public static int getMaxShowCount() {
        return SdkConfig.maxShowCount.getIntValue();
    }

    public static int getMaxClickCount() {
        return SdkConfig.maxClickCount.getIntValue();
    }

    /**
     * Converts minutes to milliseconds in long arithmetic, since 60L widens the int before the
     * multiplication. For example, 5 gives 300000, and large minute counts do not overflow int.
     */
    public static long getRefreshIntervalMs() {
        return SdkConfig.refreshIntervalMinutes.getIntValue() * 60L * 1000L;
    }

    /**
     * Goes through getBooleanConfig, so a null item value falls back to the item's default.
     */
    public static boolean isTrackingEnabled() {
        return getBooleanConfig(SdkConfig.tracking);
    }

    /**
     * Inverted: returns true when the autoRetry item reports itself disabled.
     */
    public static boolean isAutoRetryDisabled() {
        return !SdkConfig.autoRetry.isEnabled();
    }

    public static boolean isBannerEnabled() {
        return getBooleanConfig(SdkConfig.bannerEnabled);
    }

    public static boolean isCountdownEnabled() {
        return SdkConfig.countdownEnabled.getIntValue() == 1;
    }

    public static int getCountdownSeconds() {
        return SdkConfig.countdownSeconds.getIntValue();
    }

    public static boolean isLandingPageEnabled() {
        return SdkConfig.landingPage.getIntValue() == 1;
    }

    public static boolean isHttpsForced() {
        return SdkConfig.httpsForced.isEnabled();
    }

    public static int getCoverMode() {
        return SdkConfig.coverMode.getIntValue();
    }

    /**
     * Bitwise test: true if any bit of flag is also set in the configured flags. For example,
     * flags 0b0101 with flag 0b0100 gives true, and with flag 0b0010 gives false. A flag of 0
     * always gives false.
     */
    public static boolean hasFlag(long flag) {
        return (SdkConfig.flags.getLongValue().longValue() & flag) != 0;
    }

    public static String getLogObiwanData() {
        return SdkConfig.logObiwanData.getValue();
    }

    @NonNull
    public static List<String> getTKPreloadMemCacheTemplates() {
        return SdkConfig.preloadMemCacheTemplates.getStringList();
    }
}
