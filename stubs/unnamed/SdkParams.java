/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

/** Tags the app adds to the SDK's requests. */
public class SdkParams {
    private String channelTag;
    private String userTag;
    private String extraTag;
    private String deviceId;

    public void setChannelTag(String channelTag) {
        this.channelTag = channelTag;
    }

    public void setUserTag(String userTag) {
        this.userTag = userTag;
    }

    public void setExtraTag(String extraTag) {
        this.extraTag = extraTag;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
