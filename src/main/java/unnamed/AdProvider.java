/*
 * Ad module service contract with methods to initialise the SDK with an app id, load an ad, and
 * show it with source and scene labels.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public interface AdProvider extends ModuleService {

    void initSdk(Context context, String appId);

    void loadAd(Activity activity, boolean mustShow, LoadAdCallback callback);

    void showAd(Activity activity, String from, String scene, ShowAdCallback callback);

}
