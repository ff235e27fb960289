package unnamed;

import android.graphics.Bitmap;

/**
 * The glide-transformations base with its canvas-density step reachable from this package
 * (the library's own is package-private).
 */
public abstract class BitmapTransformation extends jp.wasabeef.glide.transformations.BitmapTransformation {

    protected void setCanvasBitmapDensity(Bitmap toTransform, Bitmap canvasBitmap) {
        canvasBitmap.setDensity(toTransform.getDensity());
    }
}
