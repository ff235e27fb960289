/*
 * Acts as a static entry point for an Android ad SDK. It keeps the application, the SdkConfig and
 * the init flags in static fields, and hands most calls to singletons and to services looked up
 * through ServiceManager. Startup has two stages. initLite runs only the core setup and sets
 * firstInit. init runs the full setup of plugins, ad sources and managers, then sets initialized
 * and clears firstInit. Both stages skip work in a file-download process, and main-process-only
 * steps are gated on the process name. A channel set before full init is held in pendingChannel
 * and applied near the end of init.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;
import com.yao.guang.adcore.ad.cacheNoty.AdCacheMonitor;
import com.yao.guang.adcore.core.managers.ProcessLifecycleObserver;
import com.yao.guang.base.beans.UserInfo;
import com.yao.guang.base.log.LogConfigE;
import com.yao.guang.base.services.function.FunctionInnerBuy;
import com.yao.guang.convert.Convert;
import com.yao.guang.pack.activity.LogoutTipActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdSdkFacade {
    /**
     * Values compared against config.getMode(); getMode falls back to MODE_NORMAL when no config
     * is set.
     */
    public static final int MODE_NORMAL = 1;
    public static final int MODE_FULL = 2;
    /**
     * Becomes true only near the end of init(); checkInit, setChannel and the preload methods read
     * it to reject or defer calls made before full init.
     */
    public static boolean initialized;
    public static boolean flag;
    //为 true 时表示只初始化了核心组件，尚未完整初始化
    public static boolean firstInit;
    /**
     * Cached result of ProcessUtils.getProcessName, filled lazily by loadProcessName; it is never
     * reset, so the first non-empty value is used for the process lifetime.
     */
    public static String processName;
    /**
     * Channel passed to setChannel before init finished; flushPendingChannel applies it once
     * initialized is true and then clears it.
     */
    public static String pendingChannel = null;
    public static Application application;
    public static SdkConfig config;
    public static AdListener adListener;
    public static CachedUser userInfoCache;
    public static String channelName;
    /**
     * One shared instance is returned by every withXxx call, so tags set in separate calls build
     * up on the same object and stay for the process lifetime.
     */
    public static SdkParams paramHolder = new SdkParams();

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isFirstInit() {
        return firstInit;
    }

    public static void setAdConfig(int adPos, AdConfigOptions configOptions) {
        AdStatManager.getInstance().setAdConfig(adPos, configOptions);
    }

    public static void addAdCacheListener(@Nullable final LifecycleOwner lifeOwner, @NonNull AdCacheListener listener) {
        AdCacheMonitor.addListener(lifeOwner, listener);
    }

    public static void removeAdCacheListener(@NonNull AdCacheListener listener) {
        AdCacheMonitor.removeListener(listener);
    }

    /**
     * 刷写数据
     */
    public static void flushData() {
        DataFlusher.getInstance().flush();
    }

    public static SdkParams withChannelTag(String value) {
        // Returns the shared holder so calls can chain, e.g. withChannelTag(a).setUserTag(b)
        // writes both tags into paramHolder.
        paramHolder.setChannelTag(value);
        return paramHolder;
    }

    public static SdkParams withUserTag(String value) {
        paramHolder.setUserTag(value);
        return paramHolder;
    }

    public static SdkParams withExtraTag(String value) {
        paramHolder.setExtraTag(value);
        return paramHolder;
    }

    public static SdkParams getParamHolder() {
        return paramHolder;
    }

    public static String getConfigValue() {
        // Throws RuntimeException before init() has finished, even if initLite already ran,
        // because only init sets initialized.
        checkInit();
        return config.getConfigValue();
    }

    public static Application getApp() {
        // Falls back to Utils.getApp() while no Application has been stored, e.g. when called
        // before initLite, init or setAppAndFlags.
        return application != null ? application : Utils.getApp();
    }

    public static void openWebPage(Context ctx, String url) {
        PageLauncher.launch(ctx, url);
    }

    public static void addCacheListener(int adPos, CacheListener listener) {
        AdCacheMonitor.addCacheListener(adPos, listener);
    }

    public static SdkConfig getConfig() {
        return config;
    }

    public static CachedUser getUserInfoCache() {
        return userInfoCache;
    }

    public static void setUserInfoCache(String phoneNum, long localId) {
        // Replaces any earlier cache entry; hasCachedInfo then reports true only if phoneNum is
        // non-empty.
        userInfoCache = new CachedUser(phoneNum, localId);
    }

    public static void addEvent(AdEvent event) {
        AdStatManager.getInstance().addEvent(event, false);
    }

    public static boolean isDebugMode() {
        // Null-safe, unlike most config accessors here, so it can be called during startup before
        // config is assigned; it reports false in that case.
        if (config == null) {
            return false;
        }
        return config.isDebug();
    }

    public static void setAdLimit(int limit) {
        AdStatManager.getInstance().setAdLimit(limit);
    }

    public static void initImei() {
        // Precondition: config must already be set and must have the IMEI flag enabled, otherwise
        // an IllegalStateException is thrown; postInit checks the flag first so it never hits this
        // throw.
        if (!config.needRequestIMEI()) {
            throw new IllegalStateException("请先设置 SceneAdParams.builder().needRequestIMEI(true)");
        }
        DeviceInfoStore.getInstance().requestImei(application);
    }

    public static void setCacheString(String json) {
        DeviceInfoStore.getInstance().setCacheString(json);
    }

    public static void setChannelName(String name) {
        channelName = name;
    }

    public static String getChannelName() {
        return channelName;
    }

    public static void setConfig(SdkConfig config) {
        AdSdkFacade.config = config;
    }


    public static boolean hasCachedInfo() {
        // Both a missing cache object and an empty phone number count as no cached info.
        return userInfoCache != null && !TextUtils.isEmpty(userInfoCache.getPhoneNum());
    }

    public static void ensureUserInfo() {
        // Creates an account only when the user service exists and has no UserInfo yet; an
        // existing user or a missing service leaves things unchanged.
        UserService userAccountService = ServiceManager.getService(UserService.class);
        if (userAccountService == null) {
            return;
        }
        UserInfo userInfo = userAccountService.getUserInfo();
        if (userInfo != null) {
            return;
        }
        createAccount();
    }

    public static void createAccount() {
        // Skips account creation entirely when the runtime already reports ads ready.
        if (AdRuntime.getInstance().isAdReady()) {
            return;
        }
        UserService userAccountService = ServiceManager.getService(UserService.class);
        userAccountService.createAccount(new Response.Listener<UserInfo>() {
                    @Override
                    public void onResponse(UserInfo data) {
                        AdLog.info("ygsdk_USER", "login result : " + data.toString());
                        AdLog.info("ygsdk_USER", "账号创建成功 : " + data.toString());
                        // The listener is read again on each callback and may still be unset when
                        // the async result arrives, hence the null check on both paths.
                        if (getAdListener() != null) {
                            getAdListener().onUserInfo(data);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AdLog.error("ygsdk_USER", "账号创建失败 : " + error.getMessage());
                        if (getAdListener() != null) {
                            getAdListener().onUserInfo(null);
                        }
                    }
                });
    }

    public static AdListener getAdListener() {
        return adListener;
    }

    public static void setAdListener(AdListener listener) {
        // Also forwards the same listener to the splash service, so both the facade and splash
        // flows report to one listener.
        adListener = listener;
        SplashService splashService = ServiceManager.getService(SplashService.class);
        splashService.setListener(listener);
    }

    public static String getAppKey() {
        // Returns an empty string rather than null when no config is set, as getProductId does
        // too.
        if (config != null) {
            return config.getAppKey();
        } else {
            return "";
        }
    }

    public static String getUserId() {
        // Returns null when the user service is missing or no user is logged in yet, e.g. before
        // createAccount has completed.
        UserService userAccountService = ServiceManager.getService(UserService.class);
        if (userAccountService != null) {
            UserInfo info = userAccountService.getUserInfo();
            if (info != null) {
                return info.getUserId();
            }
        }
        return null;
    }

    public static int getMustangUserNum() {
        UserService userAccountService = ServiceManager.getService(UserService.class);
        if (userAccountService != null) {
            UserInfo info = userAccountService.getUserInfo();
            if (info != null) {
                return info.getMustangUserNum();
            }
        }
        // A missing service or user yields 0, not an error.
        return 0;
    }

    public static String getAliUserId() {
        UserService userService = ServiceManager.getService(UserService.class);
        if (userService != null && userService.getUserInfo() != null) {
            return userService.getUserInfo().getAliUserId();
        }
        return null;
    }

    public static String getProductId() {
        if (config != null) {
            return config.getProductId();
        } else {
            return "";
        }
    }

    public static void flushPendingChannel() {
        // Must run only after initialized is true: setChannel would otherwise just store the value
        // in pendingChannel again, and the following line would then wipe it.
        if (!TextUtils.isEmpty(pendingChannel)) {
            setChannel(pendingChannel);
            pendingChannel = null;
        }
    }

    public static String getChannel() {
        // Returns a channel string, resolved from the stored application.
        return resolveDeviceId(application);
    }

    /**
     * Resolution order: config channel, then a debug override if in debug mode, then ChannelReader
     * if still empty, then "0". For example, with config channel "" and no debug override, the
     * reader value is used; if that is empty too, "0" is returned. With a null context, only the
     * config value or "0" can result.
     */
    public static String resolveDeviceId(Context context) {
        String deviceId = null;
        if (config != null) {
            deviceId = config.getChannel();
        }
        if (context != null) {
            if (isDebugMode()) {
                String debugDeviceId = DebugTools.getDebugChannel();
                if (debugDeviceId != null) {
                    deviceId = debugDeviceId;
                }
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = ChannelReader.readChannel(context);
            }
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "0";
        }
        return deviceId;
    }

    public static String getDeviceId(Context context) {
        // A device id set on the shared SdkParams takes priority; AppNames supplies one only when
        // the holder's value is null or empty.
        String deviceId = getParamHolder().getDeviceId();
        return TextUtils.isEmpty(deviceId) ? AppNames.getDeviceId(context) : deviceId;
    }


    public static String getSdkChannel() {
        SdkInfoService strategy = ServiceManager.getService(SdkInfoService.class);
        // Falls back to "" or 0 when the SdkInfoService is not registered, for example before
        // ServiceManager.init has run in initCore.
        if (strategy != null) {
            return strategy.getSdkChannel();
        }
        return "";
    }

    public static int getSdkVersionCode() {
        SdkInfoService strategy = ServiceManager.getService(SdkInfoService.class);
        if (strategy != null) {
            return strategy.getSDKVersionCode();
        }
        return 0;
    }

    public static String getClearMode() {
        // "InfoClear" is returned only when a config exists and info collection is disabled; a
        // missing config counts as "Default".
        if (config != null && !config.isInfoCollectEnabled()) {
            return "InfoClear";
        } else {
            return "Default";
        }
    }

    public static int getPoolSize() {
        // Like getConfigValue, this throws until full init has finished.
        checkInit();
        return config.getPoolSize();
    }

    public static String getAppName() {
        return config.getAppName();
    }

    public static void notifyCallback() {
        // Requires full init and invokes onDone on the callback object held by config.
        checkInit();
        config.getCallback().onDone();
    }

    /**
     * 初始化OAID的接口
     */
    public static void initOaid() {
        // Throws unless config enables OAID; initLite and postInit check needInitOaid first, so
        // only direct callers can hit this. The completion Runnable passed below does nothing.
        if (!config.needInitOaid()) {
            throw new IllegalStateException("请先设置 SceneAdParams.builder().needInitOaid(true)");
        }
        OaidHelper.getInstance(application).init(application, new Runnable() {
            @Override
            public void run() {
                //初始化完成后无需额外处理
            }
        });
    }


    @MainThread
    public static void initLite(Application app, SdkConfig config) {
        // The application is stored before the process check so that getProcessName, which reads
        // this field, works inside shouldInitSdk.
        application = app;
        // Returns in the download process, leaving config unset and no components started.
        if (!shouldInitSdk(application)) {
            //下载进程不初始化任何组件
            return;
        }
        AdSdkFacade.config = config;
        AdLog.setDebug(config.isDebug());
        //最早初始化
        BaseInitializer.init(application);
        AdStatManager.getInstance().start();
        // Skipped while the privacy status is restricted, so AppNames is not set up in that state
        // during lite init; full init calls it without this check.
        if (!PrivacyPolicy.Status.isRestricted()) {
            AppNames.init(application);
        }
        // initCore runs here only while full init has not happened. Setting firstInit tells a
        // later init() to skip initCore, so a call to initLite followed by init runs it once.
        if (!initialized) {
            //尚未完整初始化时，只初始化核心组件
            firstInit = true;
            initCore();
        }
        AdPolicy.setAdReady(AdRuntime.getInstance().isAdReady());
        // Non-main processes stop here; OAID setup and account creation happen only in the main
        // process.
        if (!isMainProcess(application)) {
            return;
        }
        if (config.needInitOaid()) {
            //等待隐私协议解决之后，再调用
            if (!PrivacyPolicy.Status.isPending()) {
                initOaid();
            }
        }
        createAccount();
    }

    @MainThread
    public static void init(Application application, SdkConfig config) {
        //先设置好静态属性
        setAppAndFlags(application, false, true);
        if (initialized) {
            //如果已经被初始化，就不再重复初始化
            return;
        }
        if (config.isDebug()) {
            //debug 模式下渠道号必须是数字
            String channel = config.getChannel();
            if (!TextUtils.isEmpty(channel)) {
                // The parsed value is discarded; the call exists to throw NumberFormatException
                // for a non-numeric debug channel such as "abc", which aborts init before config
                // is stored, while "123" passes.
                Integer.parseInt(channel);
            }
        }
        AdSdkFacade.application = application;
        Utils.init(AdSdkFacade.application);
        AdLog.setDebug(config.isDebug());
        AdSdkFacade.config = config;
        //最早初始化
        BaseInitializer.init(application);
        EarlyInitializer.init(application);
        SystemClock.currentThreadTimeMillis();
        // Unlike initLite, config and base components are already in place here, but the download
        // process still returns before the ad stack starts and before initialized is set.
        if (!shouldInitSdk(application)) {
            return;
        }
        hideHiddenApiWarning();
        AdStatManager.getInstance().start();
        AppNames.init(AdSdkFacade.application);
        // When initLite already set firstInit, core components exist and initCore is not repeated.
        if (!firstInit) {
            //核心组件未初始化过时才初始化
            initCore();
        }
        PluginLoader.getInstance().init(AdSdkFacade.application, config);
        AdPolicy.init(config);
        AdSourceRegistry.init();
        // The three ad-source stages are called in a fixed sequence after AdSourceRegistry.init;
        // AdSourceInitializer.preInit already ran earlier inside initCore.
        AdSourceInitializer.getInstance().initStageOne();
        AdSourceInitializer.getInstance().initStageTwo();
        AdSourceInitializer.getInstance().initStageThree();
        ImageDisplayOptions.init(application);
        AdManager.init(config);
        // Both flags change together at this point: from here on checkInit passes and setChannel
        // writes directly instead of deferring.
        initialized = true;
        firstInit = false;
        // Main-process-only work: cache launch mark, lifecycle tracking, async postInit and
        // startup tasks.
        if (isMainProcess(application)) {
            AdCacheRecorder.get(application).markLaunch();
            //初始化Activity轨迹监听
            ProcessLifecycleObserver.register();
            postInitAsync(application);
            StartupTasks.run(AdSdkFacade.application);
        }
        // A negative delay disables the delayed OAID start; zero or more schedules it through
        // OaidInitDelay.
        if (config.getOaidDelay() >= 0) {
            //延时初始化 oaid
            OaidInitDelay.getInstance().schedule(config.getOaidDelay());
        }
        // The game SDK is set up only when an app id is configured; otherwise a warning is logged
        // and setup is skipped.
        if (!TextUtils.isEmpty(config.getCsjGameAppId())) {
            initCsjGame();
        } else {
            AdLog.warn(null, "未配置CSJ小游戏 AppId，跳过CSJ 小游戏初始化");
        }
        // Placed after initialized = true, so the deferred channel reaches config and
        // DeviceIdRepository instead of being parked again.
        flushPendingChannel();
        AdStartup.getInstance().start();
        if (isDebugMode()) {
            DebugTools.init(application);
            LibraryChecker.init(application);
        }
        //最后上传事件
        new LaunchEventUploader().upload(application);
    }

    /** 关闭 Android P 及以上系统的隐藏 API 警告弹窗 */
    public static void hideHiddenApiWarning() {
        // Returns before any reflection on API levels below 28.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        // Each reflective step has its own try block, so a failure while making the
        // PackageParser$Package constructor accessible does not stop the flag write in the second
        // block.
        try {
            Class<?> PackageParser = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> p = PackageParser.getDeclaredConstructor(String.class);
            p.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class<?> ActivityThread = Class.forName("android.app.ActivityThread");
            Method method = ActivityThread.getDeclaredMethod("currentActivityThread");
            method.setAccessible(true);
            Object activityThread = method.invoke(null);
            Field mHiddenApiWarningShown = ActivityThread.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            // Writes true into the mHiddenApiWarningShown field of the current ActivityThread
            // instance through reflection.
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stores state; it does not start any components, so initWithFlags and init can both call
     * it safely before anything else exists.
     */
    public static void setAppAndFlags(Application application, boolean debugMode, boolean ignoreProtocol) {
        AdSdkFacade.application = application;
        AdRuntime.getInstance().setFlags(debugMode, ignoreProtocol);
    }

    public static void setChannel(String channel) {
        // Before full init the value is only stored, and a later call replaces it, so only the
        // last pre-init channel is applied.
        if (!initialized) {
            pendingChannel = channel;
            return;
        }
        checkInit();
        // An empty or null channel is ignored once initialized, leaving the current channel in
        // place.
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        if (config != null) {
            config.setChannel(channel);
        }
        DeviceIdRepository sdkDeviceIdRespo = DeviceIdRepository.get(application);
        // Besides updating config, the channel is persisted through DeviceIdRepository for the
        // stored application.
        sdkDeviceIdRespo.saveChannel(channel);
    }

    public static void checkInit() {
        if (!initialized) {
            throw new RuntimeException("please call the init() method first!");
        }
    }


    /**
     * Precondition: application and config are already set, since config.getLogConfigs is read
     * without a null check. Called from initLite or init, whichever runs first.
     */
    public static void initCore() {
        Utils.init(application);
        // MMKV is initialized before ServiceManager and the other components below, which may read
        // key-value storage.
        MMKV.initialize(application);
        if (isDebugMode()) {
            MMKV.setLogLevel(MMKVLogLevel.LevelDebug);
        }
        ServiceManager.init(application);
        LogConfigE[] logConfigs = config.getLogConfigs();
        // With no log configs in the SdkConfig, the defaults from DebugTools are installed; both
        // branches end by setting configs on LogConfigManager.
        if (logConfigs == null) {
            logConfigs = DebugTools.getDefaultLogConfigs();
            LogConfigManager.getInstance().setConfigs(logConfigs);
        } else {
            LogConfigManager.getInstance().setConfigs(logConfigs);
        }
        boolean isMainProcess = isMainProcess(application);
        // Activity lifecycle callbacks are registered only in the main process; other processes
        // skip activity tracking entirely.
        if (isMainProcess) {
            ActivityTracker activityListener = new ActivityTracker(config);
            application.registerActivityLifecycleCallbacks(activityListener);
            application.registerActivityLifecycleCallbacks(ActivityCallbacks.getInstance());
        }
        AdCacheRecorder.get(application).init();
        if (isMainProcess) {
            // Activity trail tracking is added only when the config enables it, and it is started
            // right after its callbacks are registered.
            if (config != null && config.isActivityTrackEnabled()) {
                application.registerActivityLifecycleCallbacks(new ActivityTrackCallbacks());
                ActivityTrack.init();
                ActivityTrack.start();
            }
        }
        if (config != null) {
            LogSwitch.debug = config.isDebug();
        }

        NetInit.init(AdSdkFacade.application);

        new PluginSetup().init();
        AdSourceInitializer.getInstance().preInit();
        // Plugin config is applied last, after plugin setup and the ad-source pre-init.
        PluginConfig.apply(config.getPluginConfig());
    }

    public static boolean isMainProcess(Context context) {
        // The main process name equals the package name, e.g. "com.x.app"; a process such as
        // "com.x.app:push" is not main.
        return TextUtils.equals(getProcessName(), context.getPackageName());
    }

    public static String loadProcessName(Context context) {
        // A null or empty cached name triggers a new lookup, so an empty result is retried on the
        // next call rather than cached.
        if (TextUtils.isEmpty(processName)) {
            processName = ProcessUtils.getProcessName(context);
        }
        return processName;
    }

    /**
     * 初始化CSJ 游戏
     */
    public static void initCsjGame() {
        String PkgName = application.getPackageName();
        String miniappProcessName = PkgName + ":miniapp";
        String curProcessName = getProcessName();
        //只在主进程和 miniapp 进程初始化 csj 游戏
        boolean match = curProcessName.equals(PkgName) || curProcessName.startsWith(miniappProcessName);
        if (!match) {
            AdLog.warn(null, "非指定进程 ，不初始化csj游戏 SDK : " + curProcessName);
            return;
        }
        AdLog.info(null, "开始初始化CSJ 小游戏sdk " + curProcessName);
        CsjGameSdk csjGameSDK = null;
        try {
            // Loaded by name so the game module is optional; if the class is absent or cannot be
            // instantiated, an error is logged and init is skipped.
            Class<?> clz = Class.forName("com.yao.guang.adsource.csjgame.CSJGameSDK");
            csjGameSDK = (CsjGameSdk) clz.newInstance();
        } catch (Exception e) {
            AdLog.error(null, "请添加 csjgame 依赖");
        }
        if (csjGameSDK != null) {
            csjGameSDK.init(application);
        }
    }

    /**
     * 立即预加载广告
     */
    public static void preLoadAd() {
        // Before full init this only logs and returns; lite init alone is not enough here.
        if (!isInitialized()) {
            AdLog.warn(null, "请先初始化再调用 preLoadAd");
            return;
        }
        AdPreLoader.getInstance().startPreLoadNow();
    }

    public static void preLoadAd(boolean async) {
        if (!isInitialized()) {
            AdLog.warn(null, "请先初始化再调用 preLoadAd");
            return;
        }
        // The async flag is forwarded unchanged to AdPreLoader.startPreLoad.
        AdPreLoader.getInstance().startPreLoad(async);
    }

    /**
     * 预加载高ecpm缓存池广告
     */
    public static void preLoadHighEcpmPoolAd() {
        if (!isInitialized()) {
            AdLog.warn(null, "请先初始化再调用 preLoadHighEcpmPoolAd");
            return;
        }
        AdPreLoader.getInstance().fillHighPriorityPool();
    }

    public static void postInitAsync(final Application application) {
        // The application is captured by the lambda, and postInit runs through TaskRunner.runAsync
        // rather than inline in init.
        TaskRunner.runAsync(() -> postInit(application));
    }

    public static void postInit(Application application) {
        // Each step first checks its own config flag, so initOaid and initImei are called only
        // when enabled and their IllegalStateException guards are not triggered from here.
        if (config != null && config.needInitOaid()) {
            initOaid();
        }
        if (config != null && config.needRequestIMEI()) {
            initImei();
        }
        if (config != null) {
            createAccount();
        }
        InitStats.record();
        // Logs the resolved channel (which can fall back to "0") and the device id for the stored
        // application.
        Log.i("MTS", "channel = " + getChannel() + " ; deviceId = " + getDeviceId(application));
    }

    public static String getProcessName() {
        return loadProcessName(application);
    }

    public static boolean shouldInitSdk(Application application) {
        boolean shouldInit = true;
        try {
            String curProcessName = AdSdkFacade.getProcessName();
            if (curProcessName != null) {
                // Greedy match up to the last colon keeps only the suffix, e.g.
                // "com.x.app:filedownloader" becomes "filedownloader". A name with no colon is
                // left unchanged, so "com.x.app" stays whole and is not contained in
                // "filedownloader".
                String progName = curProcessName.replaceAll(".*:(.*)", "$1");
                //下载进程名形如：包名:filedownloader
                final String filterProgName = "filedownloader";
                // The check runs one way only: the non-empty process suffix must be contained in
                // "filedownloader". So an exact "filedownloader" matches, and so does any piece of
                // it, such as "down". A suffix that only contains that word, such as
                // "filedownloader2", does not match, nor does an empty name.
                if (!TextUtils.isEmpty(progName) && filterProgName.contains(progName)) {
                    shouldInit = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shouldInit;
    }


    public static void bindAdSlot(Activity temp, AdSlotIdentifier identifier) {
        AdRuntime.getInstance().bindAdSlot(temp, identifier);
    }

    public static void bindSplashCallback(Context context, AdListener callback) {
        SplashService splashService = ServiceManager.getService(SplashService.class);
        // Binds with the fixed value 1 for the second argument, together with the caller's
        // listener.
        splashService.bind(context, 1, callback);
    }

    public static void loadAd(Activity activity, AdLoadRequest adPos) {
        AdLoadService service = ServiceManager.getService(AdLoadService.class);
        // Always loads with true for the second argument; loadAdAuto lets the caller choose that
        // value.
        service.load(activity, true, adPos);
    }

    public static void loadAdAuto(Activity activity, boolean rewardAd, AdLoadRequest adPos) {
        AdLoadService service = ServiceManager.getService(AdLoadService.class);
        service.load(activity, rewardAd, adPos);
    }

    @Deprecated
    public static void resetAds() {
        AdStatManager.getInstance().resetAds(6);
    }

    public static void removeCache(String adPos) {
        AdCacheRecorder.get(application).removeCache(adPos);
    }

    public static void reportAdState(int state, String adPos) {
        //过滤部分状态，不上报
        if (state == 5
                || state == 6
                || state == 7
                || state == 10
                || state == 10029
                || state == 10030
        ) {
            return;
        }
        AdStatManager.getInstance().reportAdState(state, adPos);
    }

    public static void setCacheTime(String adPos, long localExpire) {
        AdCacheRecorder.get(application).setCacheTime(adPos, localExpire);
    }

    public static void setExtraInfo(String first, String second, String third, String fourth) {
        ExtraInfo.set(first, second, third, fourth);
    }


    /**
     * 清空广告缓存
     */
    public static void clearAdCache() {
        AdStatManager.getInstance().clearAdCache();
    }

    public static long getCacheTime(String adPos) {
        return DeviceInfoStore.getInstance().getCacheTime(adPos);
    }

    /*
     * report in-app event
     * */
    public static void sendEvent(String event, String value) {
        // Wraps the name and value in an EventPair inside an AppEvent with type 0 and posts it on
        // the app event bus.
        AppEventBus.getInstance().post(new AppEvent(0, new EventPair(event, value)));
    }

    public static void reportEvent(String orderBrief, GameEventData data) {
        AdStatManager.getInstance().reportEvent(orderBrief, data);
    }

    @Deprecated
    public static void checkUserLogout(Activity activity) {
        // The guard passes when either lite or full init has run; only when neither has run does
        // it warn and return.
        if (!isFirstInit() && !isInitialized()) {
            AdLog.warn(null, "请先初始化再调用 checkUserLogout");
            return;
        }
        LogoutInteractor.getInstance(activity).checkUserLogout(activity);
    }

    @Deprecated
    public static void onlyCheckUserLogout(Activity activity) {
        if (!isFirstInit() && !isInitialized()) {
            AdLog.warn(null, "请先初始化再调用 onlyCheckUserLogout");
            return;
        }
        LogoutInteractor interactor = LogoutInteractor.getInstance(activity);
        // The tip screen opens only when the check callback reports true; false does nothing.
        interactor.checkLogout(isRequestSuccess -> launchLogoutTip(activity, isRequestSuccess));
    }

    public static void launchLogoutTip(Activity context, boolean success) {
        if (success) {
            LogoutTipActivity.start(context);
        }
    }

    /**
     * 检测账号是否注销
     */
    @Deprecated
    public static boolean checkUserLogout() {
        if (!isFirstInit() && !isInitialized()) {
            AdLog.warn(null, "请先初始化再调用 checkUserLogout");
            return false;
        }
        // Uses the stored application as context instead of an Activity, so it can run without UI.
        boolean isLogout = LogoutInteractor.getInstance(application).isLogout();
        return isLogout;
    }

    public static void checkAppUnusable(Activity adHost, AppUsableCallback cb) {
        if (!isFirstInit() && !isInitialized()) {
            AdLog.warn(null, "请先初始化再调用 checkAppUnusable");
        }
        // The usable-check state is reset to 0 before each new check starts.
        UsableCheckState.setState(0);
        AppUsableChecker checker = AppUsableChecker.getInstance();
        checker.check(cb);
    }
    /*
     * check app valid status in cache
     * */
    public static boolean isAppUnusableOffline() {
        // Returns false when neither lite nor full init has run, before consulting the offline
        // cache.
        if (!isFirstInit() && !isInitialized()) {
            AdLog.warn(null, "请先初始化再调用 checkAppUnusableOffline");
            return false;
        }
        return AppUsableChecker.getInstance().isUnusableOffline();
    }

    public static void initWithFlags(Application application, boolean debugMode) {
        // Always passes ignoreProtocol as true; only the debug flag comes from the caller.
        setAppAndFlags(application, debugMode, true);
    }

    public static UiSettings getSettings() {
        return UiSettings.getInstance();
    }

    public static void bindPlugin(String key, AdPlugin plugin) {
        AdManager.getInstance().bindPlugin(key, plugin);
    }

    public static boolean isNotNormal() {
        // True for MODE_FULL or for any mode value other than MODE_NORMAL, but false when config
        // is null.
        return getMode() != MODE_NORMAL;
    }

    public static int getMode() {
        return config == null ? MODE_NORMAL : config.getMode();
    }

    public static boolean isFeatureEnabled(String tag) {
        // Checks through LibraryChecker whether the tagged library exists for the stored
        // application.
        return LibraryChecker.exists(application, tag);
    }

    public static boolean registerAd(AdCreator creator) {
        return AdRuntime.getInstance().registerAd(creator);
    }

    public static boolean isAdReady() {
        return AdRuntime.getInstance().isAdReady();
    }

    public static void addLoginCallback(LoginCallback callback) {
        ServiceManager.getService(UserService.class).addLoginCallback(callback);
    }

    public static void notifyActivity(Activity activity) {
        // Throws before full init; after it, every request returned by AdManager is attached to
        // the given activity in list order.
        checkInit();
        List<AdRequest2> requests = AdManager.getInstance().getRequests();
        for (int i = 0; i < requests.size(); i++) {
            requests.get(i).attach(activity);
        }
    }

    public static boolean isAccountReady() {
        AccountSettingService accountSettingService = ServiceManager.getService(AccountSettingService.class);
        // A missing account service reports not ready rather than throwing.
        if (accountSettingService == null) {
            return false;
        }
        return accountSettingService.isAccountReady();
    }

    public static boolean getFlag() {
        return flag;
    }

    public static void onActivityStart(Activity activity) {
        AdRuntime.getInstance().onActivityStart(activity);
    }

    public static void onActivityDestroyed(Activity activity) {
        AdRuntime.getInstance().onActivityDestroyed(activity);
    }

    public static Activity getTopActivity() {
        return ActivityTracker.getTopActivity();
    }

    public static String encodeString(String response) {
        return DeviceIdEncoder.encode(response);
    }


    public static void stopTracking() {
        AdCacheRecorder.get(application).stopTracking();
    }

    /**
     * 设置离线模式
     */
    public static void setOfflineMode(boolean offline) {
        // Before any config has been stored this is a no-op, so the offline setting is not
        // remembered for later.
        if (config == null) {
            return;
        }
        // Gets the manager through AdManager.init with the current config rather than through
        // getInstance, then applies the flag to it.
        AdManager manager = AdManager.init(config);
        manager.setOfflineMode(offline);
    }

    public static void registerSuperProperties(JSONObject pro) {
        // These tracking calls accept lite init, so events can be recorded before full init
        // finishes.
        if (!isFirstInit() && !isInitialized()) {
            AdLog.warn(null, "请先初始化再调用 SceneAdSdk.registerSuperProperties");
            return;
        }
        StatTracker.getInstance().registerSuperProperties(pro);
    }

    public static void track(String event, JSONObject properties) {
        if (!isFirstInit() && !isInitialized()) {
            AdLog.warn(null, "请先初始化再调用 SceneAdSdk.track");
            return;
        }
        StatTracker.getInstance().track(event, properties);
    }

    public static void profileSet(JSONObject properties) {
        if (!isFirstInit() && !isInitialized()) {
            AdLog.warn(null, "请先初始化再调用 SceneAdSdk.profileSet");
            return;
        }
        StatTracker.getInstance().profileSet(properties);
    }


    public static void profileSetOnce(JSONObject properties) {
        if (!isFirstInit() && !isInitialized()) {
            AdLog.warn(null, "请先初始化再调用 SceneAdSdk.profileSetOnce");
            return;
        }
        // Passes null for both extra arguments of profileSetOnce.
        StatTracker.getInstance().profileSetOnce(properties, null, null);
    }

    public static void restoreAccount(Context context) {
        // Requires full init; lite init alone only logs a warning here.
        if (!isInitialized()) {
            AdLog.warn(null, "请先初始化再调用 restoreAccount");
            return;
        }
        LogoutInteractor.getInstance(context).restoreAccount(null, null);
    }

    public static void openLogoutPage(Activity activity) {
        if (!isInitialized()) {
            AdLog.warn(null, "请先初始化再调用 openLogoutPage");
            return;
        }
        try {
            JSONObject msg = new JSONObject();
            msg.put("type", "webview");
            JSONObject params = new JSONObject();
            // The URL is built from the network host plus the app name from AppUtils, then wrapped
            // as {"type":"webview","param":{"htmlUrl":url,"withHead":true}} and passed as a JSON
            // string to the same launcher used by openWebPage.
            String url = NetParams.getHost() + "scenead-frontend/logout/agreement?appname=" + AppUtils.getAppName();
            params.put("htmlUrl", url);
            params.put("withHead", true);
            msg.put("param", params);
            PageLauncher.launch(activity, msg.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openDebugPage(Activity activity) {
        if (!isFirstInit() && !isInitialized()) {
            AdLog.warn(null, "请先初始化再调用 SceneAdSdk.openDebugPage");
            return;
        }
        DebugTools.openDebugPage(activity);
    }

    public static void checkAccount(String deviceId, String gameOrderId, final AccountSettingService.ResultCallback callback) {
        AccountSettingService service = ServiceManager.getService(AccountSettingService.class);
        // A missing account service is reported through the callback with success false, code
        // "-9999" and an empty JSON object; with a null callback the call simply returns.
        if (service == null) {
            if (callback != null) {
                callback.onResult(false, "-9999", "初始化服务异常", new JSONObject());
            }
            return;
        }
        service.checkAccount(deviceId, gameOrderId, callback);
    }

    public static void checkAuth(String gameOrderId, final AccountSettingService.ResultCallback callback) {
        AccountSettingService service = ServiceManager.getService(AccountSettingService.class);
        if (service == null) {
            if (callback != null) {
                callback.onResult(false, "-9999", "初始化服务异常", new JSONObject());
            }
            return;
        }
        service.checkAuth(gameOrderId, callback);
    }

    public static BigDecimal getRevenue() {
        return RevenueTracker.getInstance().getRevenue();
    }

    public static String getAccountInfo() {
        AccountSettingService service = ServiceManager.getService(AccountSettingService.class);
        if (service == null) {
            return null;
        }
        return service.getAccountInfo();
    }

    public static long getServerTime() {
        AccountSettingService service = ServiceManager.getService(AccountSettingService.class);
        // A missing account service yields 0 instead of a server timestamp.
        if (service == null) {
            return 0;
        }
        return service.getServerTime();
    }

    @Nullable
    public static FunctionStrategy getStrategy() {
        // Returns null until full init, even if initLite already registered services.
        if (initialized) {
            return ServiceManager.getService(StrategyService.class);
        }
        return null;
    }
    @Nullable
    public static FunctionInnerBuy getInnerBuy() {
        if (initialized) {
            return ServiceManager.getService(InnerBuyService.class);
        }
        return null;
    }

    public interface Callback {
        void onDone();
    }

    public static String signRequest(@NonNull String url) {
        return Convert.signRequestBody(url);
    }

    public static JSONObject buildSignParams() {
        JSONObject msg = new JSONObject();
        String deviceId;
        try {
            // The device id is read first; if putting prdid or platform fails, the partly filled
            // object is returned without signatures.
            deviceId = AppNames.getDeviceId(application);
            msg.put("prdid", config.getProductId());
            msg.put("platform", "android");
        } catch (JSONException e) {
            e.printStackTrace();
            return msg;
        }
        try {
            String signatureD = "";
            // An empty device id produces empty signatures instead of signing an empty string; for
            // a non-empty id both SignatureUtil and Convert sign the same value.
            if (!TextUtils.isEmpty(deviceId)) {
                signatureD = SignatureUtil.sign(deviceId);
            }
            msg.put("signatureD", signatureD);
            String signatureWeb = "";
            if (!TextUtils.isEmpty(deviceId)) {
                signatureWeb = Convert.signWeb(deviceId);
            }
            msg.put("signatureWebD", signatureWeb);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return msg;
    }



    public static String buildSignedPayload(Context ctx) {
        JSONObject params = NetParams.getBaseParams(ctx);
        try {
            long timestamp = System.currentTimeMillis();
            params.put("timestamp", timestamp);
            // The signature covers the base params plus the timestamp added just above;
            // ParamFilter runs after signing, so filtered fields were still part of the signed
            // content.
            String signature = Convert.signParams(params);
            params.put("signature", signature);
            ParamFilter.apply(params);
        } catch (JSONException ign) {
        }
        return params.toString();
    }

}
