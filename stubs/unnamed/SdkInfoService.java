/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

public interface SdkInfoService extends ModuleService {
    String getSdkChannel();

    int getSDKVersionCode();
}
