/*
 * Preloads ads for the positions in a fetched preload config, then fills a high-price pool, and
 * can also refill or price-compare the cache of a single position. startPreLoad fetches the config
 * once, and applyPreLoadConfig starts up to adLoadQueueSize loads. When a load finishes,
 * preloadHead pulls in the next pending position, until the list is empty. The shared
 * preloadingPositions set, guarded by the read-write lock, keeps each position id to one load at a
 * time across both the config path and preloadGroup. When no config load remains in
 * loadingConfigs, scheduleHighPriorityFill may start the high-price pool, and the atomic flags let
 * that happen only once.
 */
package unnamed;

import android.app.Application;
import android.text.TextUtils;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.data.PreLoadBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AdPreLoader {
    public static final String LOG_TAG = "ygsdk_AD_LOAD_PRE_LOAD";

    /**
     * Holds the position ids that have a load in flight. It is a plain HashSet, so every access
     * goes through the read-write lock below.
     */
    public final Set<String> preloadingPositions = new HashSet<>();
    /**
     * Holds the configs whose preload has started but has not yet reported loaded or failed. Being
     * copy-on-write, the size and toString calls in the log lines can run while callbacks remove
     * entries.
     */
    public final List<PreLoadBean.AdConfigBean> loadingConfigs = new CopyOnWriteArrayList<>();
    public final ReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * Caps the number of concurrent config loads and is also the fill size passed to the
     * high-price pool. It starts at 3 and is replaced by adLoadQueueSize when a config arrives.
     */
    public int maxConcurrentLoads = 3;

    /**
     * Holder idiom: INSTANCE is created when the holder class is first initialized, which happens
     * on the first getInstance call.
     */
    public static class SingletonHolder {
        public static final AdPreLoader INSTANCE = new AdPreLoader();

        public static AdPreLoader getInstance() {
            return INSTANCE;
        }
    }

    public static AdPreLoader getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Set once by startHighPriorityFill, so the high-price pool fill starts at most once per
     * instance.
     */
    public final AtomicBoolean highPriorityFillStarted = new AtomicBoolean(false);

    public boolean isHighPriorityFillStarted() {
        return highPriorityFillStarted.get();
    }

    /**
     * True from the first startPreLoad until a config fetch fails, so a second call made during
     * the fetch or after a successful one is rejected.
     */
    public final AtomicBoolean preloadStarted = new AtomicBoolean(false);

    public boolean isPreloadStarted() {
        return preloadStarted.get();
    }

    /**
     * Lets startBackupFill start the fallback pool fill only once.
     */
    public final AtomicBoolean backupFillStarted = new AtomicBoolean(false);

    public void fillHighPriorityPool() {
        startHighPriorityFill();
    }

    /**
     * Non-forced refill, so preloadGroup applies the position's cache rules.
     */
    public void preloadGroupAuto(AdLoaderStratifyGroup adLoaderStratifyGroup) {
        preloadGroup(adLoaderStratifyGroup, true);
    }

    public void startPreLoadNow() {
        startPreLoad(true);
    }

    /**
     * Only the caller that flips preloadStarted from false to true fetches the config. A failed
     * fetch clears the flag so a later call can retry. autoHighPriorityFill decides whether the
     * high-price pool starts by itself after preloading or must be started later through
     * fillHighPriorityPool.
     */
    public void startPreLoad(final boolean autoHighPriorityFill) {
        if (preloadStarted.compareAndSet(false, true)) {
            PreLoadTrace.markStart();
            PreLoadConfigRepository.getInstance(AdSdkFacade.getApp()).fetchPreLoadConfig(new RequestCallback<PreLoadBean>() {
                @Override
                public void onSuccess(final PreLoadBean preLoadBean) {
                    applyPreLoadConfig(preLoadBean, autoHighPriorityFill);
                }

                @Override
                public void onFailure(String error) {
                    preloadStarted.set(false);
                }
            });
        } else {
            AdLog.warn(LOG_TAG, "已启动过预加载，请不要重复调用");
        }
    }

    /**
     * Does nothing until the SDK is initialized. The loop starts at most min(list size,
     * adLoadQueueSize) requests, and each one takes the current head because preloadConfig removes
     * it from positions. Example: five positions A to E with queue size 3 start A, B and C, and
     * leave D and E for the completion callbacks. A queue size of 0 starts nothing and leaves the
     * list as it is.
     */
    public final void applyPreLoadConfig(PreLoadBean preLoadBean, boolean autoHighPriorityFill) {
        if (!AdSdkFacade.isInitialized()) {
            AdLog.warn(null, "请先初始化再调用 AdPreLoader.preLoadAd");
            return;
        }
        maxConcurrentLoads = preLoadBean.adLoadQueueSize;
        AdLog.info(LOG_TAG, "下发的预加载广告允许同时请求数量，" + maxConcurrentLoads);
        List<PreLoadBean.AdConfigBean> positions = preLoadBean.positionList;
        AdLog.info(LOG_TAG, "预加载下发的物理广告位 " + positions.toString());
        if (positions.isEmpty()) {
            AdLog.info(LOG_TAG, "预加载下发的物理广告位为空");
            // 触发填充高价池
            scheduleHighPriorityFill(autoHighPriorityFill);
            return;
        }
        final int n = positions.size() < maxConcurrentLoads ? positions.size() : maxConcurrentLoads;
        for (int i = 0; i < n; i++) {
            // An earlier iteration may already have emptied the list, because skipping cached or
            // in-flight heads inside preloadConfig consumes further entries recursively.
            if (positions.isEmpty()) {
                break;
            }
            PreLoadBean.AdConfigBean config = positions.get(0);
            preloadConfig(positions, config, autoHighPriorityFill);
        }
        // This check is needed because when every entry was skipped, no completion callback exists
        // that would call scheduleHighPriorityFill later.
        if (positions.isEmpty()) {
            scheduleHighPriorityFill(autoHighPriorityFill);
        }
    }

    /**
     * Starts the high-price pool only when automatic filling was requested and no config load is
     * still in flight. Otherwise it only logs, and the pool is started later by the last
     * completion callback or by a manual fillHighPriorityPool call.
     */
    public final void scheduleHighPriorityFill(boolean autoHighPriorityFill) {
        if (autoHighPriorityFill && loadingConfigs.isEmpty()) {
            startHighPriorityFill();
        } else {
            if (!autoHighPriorityFill) {
                AdLog.debug(LOG_TAG, "分离预加载广告和高价池广告的调用时机，请之后手动调用高价池广告预加载");
            } else {
                AdLog.debug(LOG_TAG, "等待预加载广告还没处理完，再开始高价池广告");
            }
        }
    }

    /**
     * Only the first call starts the fallback pool fill; later calls do nothing.
     */
    public void startBackupFill() {
        if (backupFillStarted.compareAndSet(false, true)) {
            AdLog.info(LOG_TAG, "开始自动填充兜底广告池");
            FallbackAdPool adPoolImpl = FallbackAdPool.getInstance();
            adPoolImpl.startFill();
        }
    }

    /**
     * Passes the current maxConcurrentLoads as the pool's fill argument, so a call made after a
     * config arrived uses the downloaded queue size.
     */
    public final void startHighPriorityFill() {
        if (highPriorityFillStarted.compareAndSet(false, true)) {
            AdLog.info(LOG_TAG, "开始填充高价值广告池");
            HighPricePool highPrePool = HighPricePool.getInstance();
            highPrePool.startFill(maxConcurrentLoads);
        }
    }

    /**
     * Loads one config entry and keeps the queue moving. The key is the virtual id when one is
     * set, else the physical id, and it serves both the cache check and the in-flight set. An
     * entry that is already cached or already loading is dropped and the next head is tried at
     * once, so one call can skip several entries. Otherwise the entry moves from positions to
     * loadingConfigs and a virtual or plain preload starts; the request itself always uses the
     * physical id.
     */
    public final void preloadConfig(final List<PreLoadBean.AdConfigBean> positions,
                               PreLoadBean.AdConfigBean config, final boolean fillHighPool) {
        final String physicPosition = config.adPosId;
        final String virtualPosition = config.vAdPosId;
        final String positionId;
        if (TextUtils.isEmpty(virtualPosition)) {
            positionId = physicPosition;
        } else {
            positionId = virtualPosition;
        }
        if (AdCacheManager.normalPool().hasCache(positionId)) {
            AdLog.info(LOG_TAG, "当前广告组在缓存池已有，忽略重复调用，物理广告位：" + physicPosition + "，虚拟广告位：" + virtualPosition);
            positions.remove(config);
            preloadHead(positions, fillHighPool);
            return;
        }
        if (!markPreloading(positionId)) {
            AdLog.info(LOG_TAG, "当前广告组正在预加载缓存中，忽略重复调用，物理广告位：" + physicPosition + "，虚拟广告位：" + virtualPosition);
            positions.remove(config);
            preloadHead(positions, fillHighPool);
            return;
        }
        AdRequest request = new AdRequest(physicPosition);
        Application context = AdSdkFacade.getApp();
        AdContainer container = new AdContainer();
        // Both outcomes release the key and start the next pending entry before scheduling the
        // high-price pool. This order means loadingConfigs already holds any newly started load
        // when scheduleHighPriorityFill checks it for emptiness.
        AdController controller = new AdController(context, request, container, new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                unmarkPreloading(positionId);
                loadingConfigs.remove(config);
                AdLog.info(LOG_TAG, "预加载结束，物理广告位：" + physicPosition + "，虚拟广告位：" + virtualPosition);
                AdLog.info(LOG_TAG, "正在加载的广告位，数量：" + loadingConfigs.size() + "，列表" + loadingConfigs.toString());
                preloadHead(positions, fillHighPool);
                scheduleHighPriorityFill(fillHighPool);
            }

            @Override
            public void onAdFailed(String error) {
                super.onAdFailed(error);
                unmarkPreloading(positionId);
                loadingConfigs.remove(config);
                AdLog.info(LOG_TAG, "预加载结束，物理广告位：" + physicPosition + "，虚拟广告位：" + virtualPosition);
                AdLog.info(LOG_TAG, "正在加载的广告位，数量：" + loadingConfigs.size() + "，列表" + loadingConfigs.toString());
                preloadHead(positions, fillHighPool);
                scheduleHighPriorityFill(fillHighPool);
            }
        });
        positions.remove(config);
        loadingConfigs.add(config);
        if (!TextUtils.isEmpty(virtualPosition)) {
            controller.preloadVirtual();
        } else {
            controller.preload();
        }
        AdLog.info(LOG_TAG, "开始预加载，物理广告位：" + physicPosition + "，虚拟广告位：" + virtualPosition);
        AdLog.info(LOG_TAG, "正在加载的广告位，数量：" + loadingConfigs.size() + "，列表" + loadingConfigs.toString());
    }

    public final void preloadHead(final List<PreLoadBean.AdConfigBean> positions, final boolean fillHighPool) {
        if (!positions.isEmpty()) {
            preloadConfig(positions, positions.get(0), fillHighPool);
        }
    }

    /**
     * Refills the cache for one group's position. In the non-forced case the position's config
     * rules apply: a config that disables auto-push on empty stops the refill, and so does a group
     * that has not finished loading; with no config at all the refill goes ahead. The forced case
     * skips these checks. In both cases the cache key is claimed in the in-flight set, and a copy
     * of the group's controller does the fill, releasing the key on load or on failure.
     */
    public void preloadGroup(final AdLoaderStratifyGroup adLoaderStratifyGroup, final boolean autoFillCacheNotEmpty) {
        if (adLoaderStratifyGroup == null) {
            AdLog.warn(LOG_TAG, "adLoaderStratifyGroup 参数为空，后续重新预加载逻辑自动跳过");
            return;
        }
        final String physicPosition = adLoaderStratifyGroup.getAdPosition();
        final String positionId = adLoaderStratifyGroup.cacheKey;
        if (autoFillCacheNotEmpty) {
            AdLog.info(LOG_TAG + "_" + positionId, adLoaderStratifyGroup.logPrefix + "非强制自动填充缓存池");
            PositionConfigBean bean = PositionConfigCache.getConfig(physicPosition);
            if (bean != null) {
                if (!bean.isCacheEmptyAutoPush()) {
                    AdLog.info(LOG_TAG + "_" + positionId, adLoaderStratifyGroup.logPrefix + "缓存池已空，设置缓存池空禁止自动填充缓存池");
                    return;
                } else {
                    AdLog.info(LOG_TAG + "_" + positionId, adLoaderStratifyGroup.logPrefix + "缓存池已空，设置缓存池空自动填充缓存池");
                    if (!adLoaderStratifyGroup.isLoadFinished()) {
                        AdLog.info(LOG_TAG + "_" + positionId, adLoaderStratifyGroup.logPrefix + "不执行自动填充缓存池，此AdLoaderStratifyGroup可能还有正在加载的广告没有放进去缓存池");
                        return;
                    }
                }
            } else {
                AdLog.info(LOG_TAG + "_" + positionId, adLoaderStratifyGroup.logPrefix + "广告位缓存规则无缓存");
            }
        } else {
            AdLog.info(LOG_TAG + "_" + positionId, adLoaderStratifyGroup.logPrefix + "强制自动填充缓存池");
        }
        if (!markPreloading(positionId)) {
            AdLog.info(LOG_TAG + "_" + positionId, adLoaderStratifyGroup.logPrefix + "当前广告组正在缓存中，忽略重复调用");
            return;
        }
        AdLog.info(LOG_TAG + "_" + positionId, "预加载开始:" + adLoaderStratifyGroup.logPrefix + "开始自动填充缓存池");
        // 开启自动填充缓存池
        AdController source = adLoaderStratifyGroup.getAdController();
        AdController controller = AdController.copyOf(source);
        controller.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                unmarkPreloading(positionId);
            }

            @Override
            public void onAdFailed(String error) {
                super.onAdFailed(error);
                unmarkPreloading(positionId);
            }
        });

        // Picks one of four fill calls: virtual or plain position, combined with auto or forced
        // fill.
        if (source.hasVirtualPosition()) {
            if (autoFillCacheNotEmpty) {
                controller.autoFillVirtualCache();
            } else {
                controller.forceFillVirtualCache();
            }
        } else {
            if (autoFillCacheNotEmpty) {
                controller.autoFillCache();
            } else {
                controller.forceFillCache();
            }
        }
    }

    /**
     * Starts cache bidding only when the position's config enables it and a cached loader exists.
     * The shared pool is searched first by scope, position and params, and the normal pool, looked
     * up by the controller's cache key, is the fallback. The found loader's position id, source
     * name, ecpm, ad type and extra info become the bid floor, which is handed to a copy of the
     * controller.
     */
    public void runCacheBidding(AdController adController) {
        // 不比价
        if (adController == null) {
            return;
        }
        String position = adController.getAdPosition();
        PositionConfigBean config = PositionConfigCache.getConfig(position);
        if (config != null && config.isCacheNotEmptyAutoBidding()) {
            // 物理广告位开启自动比价
            AdLoader adLoader = AdCacheManager.sharedPool().findCachedLoader(adController.getCacheScope(), adController.getAdPosition(), adController.getAdParams(), false);
            if (adLoader != null) {
                AdLog.debug(LOG_TAG, "当前共享池有缓存代码位");
            } else {
                AdLog.debug(LOG_TAG, "当前共享池无缓存代码位");
                adLoader = AdCacheManager.normalPool().getCachedLoader(adController.getCacheKey());
                if (adLoader != null) {
                    AdLog.debug(LOG_TAG, "当前普通缓存池有缓存代码位");
                } else {
                    AdLog.debug(LOG_TAG, "当前普通缓存池无缓存代码位");
                }
            }
            // 缓存池为空无需比价
            if (adLoader == null) {
                return;
            }

            AdLog.info(LOG_TAG + "_" + position, "缓存比价开始：当前缓存池序号第一广告源"
                    + "，adSource=" + adLoader.getSourceInfo().getSourceName()
                    + "，positionId=" + adLoader.getPositionId()
                    + "，ecpm=" + adLoader.getEcpm());
            AdController cacheController = AdController.copyOf(adController);
            BiddingAdBean biddingAdBean = new BiddingAdBean();
            biddingAdBean.setPositionId(adLoader.getPositionId());
            biddingAdBean.setAdSource(adLoader.getSourceInfo().getSourceName());
            biddingAdBean.setEcpm(adLoader.getEcpm());
            biddingAdBean.setAdType(adLoader.getAdInfo().getAdType());
            biddingAdBean.setExtraInfo(adLoader.getExtraInfo());
            AdLog.debug(LOG_TAG, "开始执行缓存比价，填充的最低Ecpm为：" + adLoader.getEcpm());
            cacheController.startCacheBidding(biddingAdBean);
        } else if (config != null) {
            AdLog.debug(LOG_TAG, "物理位未开启缓存比价");
        }
    }

    /**
     * The read lock lets several threads query at once while excluding a concurrent add or remove.
     */
    public final boolean isPreloading(String positionId) {
        try {
            lock.readLock().lock();
            return preloadingPositions.contains(positionId);
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Returns false when the id is already present, which callers treat as a duplicate in-flight
     * load. Otherwise it claims the id.
     */
    public final boolean markPreloading(String positionId) {
        lock.writeLock().lock();
        try {
            return preloadingPositions.add(positionId);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Every successful markPreloading needs a matching call here from the load or failure
     * callback; otherwise the id stays blocked.
     */
    public final void unmarkPreloading(String positionId) {
        lock.writeLock().lock();
        try {
            preloadingPositions.remove(positionId);
        } finally {
            lock.writeLock().unlock();
        }
    }
}
