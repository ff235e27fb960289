package unnamed;

import android.content.Context;
import android.view.ViewGroup;

/** The renderer of native ads (style 51) in the image-matting list; they take the default feed layout. */
public class ImageMattingAdRenderer extends DefaultNativeAdRenderer {

    public ImageMattingAdRenderer(Context context, ViewGroup parent) {
        super(context, parent);
    }
}
