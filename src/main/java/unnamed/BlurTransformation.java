/*
 * Glide bitmap transformation that shrinks the input by the sampling factor and then blurs the
 * smaller copy. It draws the source with filtering onto a pooled ARGB_8888 bitmap, then passes
 * that bitmap to FastBlur at the given radius. The result keeps the reduced size. Equality, hash
 * code and the disk cache key all depend only on radius and sampling.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import jp.wasabeef.glide.transformations.internal.FastBlur;
import kotlin.text.Charsets;

import java.security.MessageDigest;

/**
 * Blur Transformations
 */
public class BlurTransformation extends BitmapTransformation {

    public static final int VERSION = 1;
    /**
     * The ID is part of the disk cache key, so changing VERSION makes entries written under the
     * old key stop matching.
     */
    public static final String ID = "jp.wasabeef.glide.transformations.BlurTransformation." + VERSION;

    /**
     * These defaults are mutable statics, so changing them affects only instances built afterwards
     * with the shorter constructors.
     */
    public static int DEFAULT_RADIUS = 25;
    public static int DEFAULT_SAMPLING = 1;

    public int radius;
    public int sampling;

    public BlurTransformation() {
        this(DEFAULT_RADIUS, DEFAULT_SAMPLING);
    }

    public BlurTransformation(int radius) {
        this(radius, DEFAULT_SAMPLING);
    }

    public BlurTransformation(int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    /**
     * 按采样率缩小后进行模糊的核心方法
     *
     * @param context         上下文对象
     * @param pool            图片池
     * @param toTransform     原始位图
     * @param outWidth        输出宽度
     * @param outHeight       输出高度
     * @return 模糊后的位图
     */
    @Override
    public Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Integer division truncates the scaled size, so a 1001×600 source with sampling 4 gives
        // 250×150. A sampling of 0 throws ArithmeticException here.
        int scaledWidth = width / sampling;
        int scaledHeight = height / sampling;

        Bitmap bitmap = pool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas by 1/sampling lets the source be drawn at its own coordinates and
        // still exactly fill the smaller bitmap.
        canvas.scale(1 / (float) sampling, 1 / (float) sampling);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);
        // 对缩小后的位图进行模糊
        return FastBlur.blur(bitmap, radius, true);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof BlurTransformation) {
            BlurTransformation other = (BlurTransformation) o;
            return other.radius == radius && other.sampling == sampling;
        }
        return false;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        String s = ID + radius + sampling;
        messageDigest.update(s.getBytes(Charsets.UTF_8));
    }

    @Override
    public int hashCode() {
        // Radius and sampling are mixed into a fixed base. Radius 25 and sampling 1 give 737513610
        // + 25000 + 10 = 737538620, so equal instances always hash alike.
        return 737513610 + radius * 1000 + sampling * 10;
    }

    @Override
    public String toString() {
        return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }
}
