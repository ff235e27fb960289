/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

/** The ad networks' app ids that the SDK's server hands out; that server can't be had, so none is registered. */
public final class AdSdkConfig {
    private static final AdSdkConfig INSTANCE = new AdSdkConfig();

    public static AdSdkConfig getInstance() {
        return INSTANCE;
    }

    public String getBaiduAppSid() {
        return "";
    }
}
