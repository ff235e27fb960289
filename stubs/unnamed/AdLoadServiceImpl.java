/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.loader.AdLoader;

/** Loads an ad of a position on demand, into the cache pool, where the next load of that position takes it. */
public class AdLoadServiceImpl implements AdLoadService {

    @Override
    public void load(Activity activity, boolean rewardAd, AdLoadRequest request) {
        AdLoader loader = new AdLoader(activity, request.position);
        loader.setListener(new CachingListener(loader, request.position));
        loader.loadAd();
    }

    /** Puts the loaded ad into the normal pool. */
    static class CachingListener implements AdLoader.Listener {
        private final AdLoader loader;
        private final String position;

        CachingListener(AdLoader loader, String position) {
            this.loader = loader;
            this.position = position;
        }

        @Override
        public void onLoaded(AdLoader ad) {
            AdCacheManager.normalPool().put(position, loader);
        }

        @Override
        public void onLoadFailed(int code, String message) {
            AdLog.warn("ygsdk_AD_LOAD", position + " " + message);
        }

        @Override
        public void onShown() {
        }

        @Override
        public void onShowFailed(int code, String message) {
        }

        @Override
        public void onClicked() {
        }

        @Override
        public void onVideoFinished() {
        }

        @Override
        public void onRewarded() {
        }

        @Override
        public void onSkipped() {
        }

        @Override
        public void onClosed() {
        }
    }
}
