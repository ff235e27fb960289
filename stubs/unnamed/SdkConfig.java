/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import com.yao.guang.base.log.LogConfigE;

/** The app's settings of the ad SDK, built once by the app before AdSdkFacade.init. */
public class SdkConfig {

    /** Told when the SDK's setup is done. */
    public interface Callback {
        void onDone();
    }

    private boolean debug;
    private String channel;
    private String productId = "";
    private String appName = "";
    private String appKey = "";
    private String configValue = "";
    private boolean needRequestIMEI;
    private boolean needInitOaid;
    private long oaidDelay = -1;
    private boolean infoCollectEnabled = true;
    private boolean activityTrackEnabled;
    private int poolSize = 1;
    private int mode = 1;
    private String csjGameAppId;
    private String pluginConfig;
    private LogConfigE[] logConfigs;
    private Callback callback = () -> AdLog.info("ygsdk_INIT", "setup done");

    public SdkConfig debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public SdkConfig channel(String channel) {
        this.channel = channel;
        return this;
    }

    public SdkConfig productId(String productId) {
        this.productId = productId;
        return this;
    }

    public SdkConfig appName(String appName) {
        this.appName = appName;
        return this;
    }

    public SdkConfig infoCollectEnabled(boolean enabled) {
        this.infoCollectEnabled = enabled;
        return this;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getProductId() {
        return productId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getConfigValue() {
        return configValue;
    }

    public boolean needRequestIMEI() {
        return needRequestIMEI;
    }

    public boolean needInitOaid() {
        return needInitOaid;
    }

    public long getOaidDelay() {
        return oaidDelay;
    }

    public boolean isInfoCollectEnabled() {
        return infoCollectEnabled;
    }

    public boolean isActivityTrackEnabled() {
        return activityTrackEnabled;
    }

    public int getPoolSize() {
        return poolSize;
    }

    public int getMode() {
        return mode;
    }

    public String getCsjGameAppId() {
        return csjGameAppId;
    }

    public String getPluginConfig() {
        return pluginConfig;
    }

    public LogConfigE[] getLogConfigs() {
        return logConfigs;
    }

    public Callback getCallback() {
        return callback;
    }
}
