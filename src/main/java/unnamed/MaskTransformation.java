/*
 * Glide bitmap transformation that shapes an image with a drawable mask. The mask is drawn first,
 * and the image is then drawn with SRC_IN so its pixels survive only where the mask has alpha.
 * Equality, hash and disk-cache key depend on the mask id alone, so equal masks share cached
 * results.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

public class MaskTransformation extends BitmapTransformation {
    public static final int VERSION = 1;
    public static final String ID = "jp.wasabeef.glide.transformations.MaskTransformation." + VERSION;
    public static final Paint PAINT = new Paint();
    static {
        // SRC_IN keeps the incoming bitmap only where the canvas already has alpha, which is why
        // the mask must be drawn before the image.
        PAINT.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    public final int maskId;

    public  MaskTransformation(int mask) {
        this.maskId = mask;
    }

    @Override
    public Bitmap transform(@NonNull Context context
            , @NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The output keeps the source's own size, and outWidth and outHeight are not used.
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();

        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Marked as having alpha so areas outside the mask stay transparent.
        bitmap.setHasAlpha(true);

        Drawable drawable = context.getDrawable(maskId);
        setCanvasBitmapDensity(toTransform, bitmap);

        Canvas canvas = new Canvas(bitmap);
        // The mask is stretched to the full bitmap and drawn first, so it becomes the destination
        // that SRC_IN filters against.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        canvas.drawBitmap(toTransform, 0, 0, PAINT);
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MaskTransformation
                && ((MaskTransformation) o).maskId == maskId;
    }

    @Override
    public int hashCode() {
        return -1949385457 + maskId * 10;
    }

    @Override
    public String toString() {
        return "MaskTransformation(maskId=" + maskId + ")";
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is the ID string followed by the mask id, so changing VERSION changes every key.
        messageDigest.update((ID + maskId).getBytes(Key.CHARSET));
    }
}
