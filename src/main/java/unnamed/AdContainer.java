package unnamed;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Where and how AdController shows an ad: the view that takes a feed, banner or splash ad (none for a full-screen
 * video ad), the scene and page tag it reports, and the app's own renderer of native ads.
 */
public class AdContainer {

    /** Gives the app's renderer for a native ad of a style, or null to show the ad as the SDK draws it. */
    public interface RendererFactory {
        NativeAdRenderer create(int styleType, Context context, ViewGroup parent, NativeAdView<?> nativeAd);
    }

    private ViewGroup container;
    private String scene;
    private String adTag;
    private RendererFactory rendererFactory;

    public ViewGroup getContainer() {
        return container;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getAdTag() {
        return adTag;
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    public RendererFactory getRendererFactory() {
        return rendererFactory;
    }

    public void setRendererFactory(RendererFactory rendererFactory) {
        this.rendererFactory = rendererFactory;
    }
}
