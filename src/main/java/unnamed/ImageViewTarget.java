package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

/** A Glide target showing each loaded resource in an ImageView as the drawable [toDrawable] makes of it. */
public abstract class ImageViewTarget<Z> extends com.bumptech.glide.request.target.ImageViewTarget<Z> {

    public ImageViewTarget(ImageView view) {
        super(view);
    }

    @Deprecated
    public ImageViewTarget(ImageView view, boolean waitForLayout) {
        super(view, waitForLayout);
    }

    public abstract Drawable toDrawable(Z resource);

    @Override
    protected void setResource(@Nullable Z resource) {
        view.setImageDrawable(resource == null ? null : toDrawable(resource));
    }
}
