/*
 * Shows a loaded Bitmap in an ImageView by wrapping it in a BitmapDrawable, the one conversion
 * step added over ImageViewTarget.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class BitmapImageViewTarget extends ImageViewTarget<Bitmap> {

    public BitmapImageViewTarget(ImageView value) {
        super(value);
    }

    @Deprecated
    public BitmapImageViewTarget(ImageView view, boolean waitForLayout) {
        super(view, waitForLayout);
    }

    @Override
    public Drawable toDrawable(Bitmap bitmap) {
        // Passing the view's Resources lets the drawable scale to the screen density rather than
        // to the default density.
        return new BitmapDrawable(view.getResources(), bitmap);
    }

}
