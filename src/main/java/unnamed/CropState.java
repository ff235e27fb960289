/*
 * Holds one crop setting: a crop rectangle, an image rectangle, a scale and an angle. The
 * constructor keeps the given RectF references rather than copies, and the public fields stay
 * writable beside the getters.
 */
package unnamed;

import android.graphics.RectF;

public class CropState {
    public RectF mCropRect;
    public RectF mImageRect;
    public float mScale;
    public float mAngle;

    public CropState(RectF cropRect, RectF imageRect, float scale, float angle) {
        mCropRect = cropRect;
        mImageRect = imageRect;
        mScale = scale;
        mAngle = angle;
    }

    public float getScale() {
        return mScale;
    }

    public RectF getImageRect() {
        return mImageRect;
    }

    public RectF getCropRect() {
        return mCropRect;
    }

    public float getAngle() {
        return mAngle;
    }
}
