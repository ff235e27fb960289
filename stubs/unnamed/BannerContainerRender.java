/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** Puts an ad's banner view (its image or video) into the style's banner container, in place of what was there. */
public class BannerContainerRender {
    private final ViewGroup container;

    public BannerContainerRender(ViewGroup container) {
        this.container = container;
    }

    public void render(View banner) {
        if (container == null) {
            return;
        }
        container.removeAllViews();
        if (banner != null) {
            container.addView(banner);
        }
    }
}
