/*
 * Bitmap helpers for exact-size scaling, saving to a file, measuring a drawable against a
 * container and supplying a logo file path. The scaling and saving helpers can recycle the bitmap
 * passed in, so callers must treat that bitmap as consumed once the call returns.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.PointF

import androidx.annotation.DrawableRes

import com.ddxq.star.R
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.utils.ArithHelper
import com.quaronia.finevideo.utils.FileUtils

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object ImageUtils {
    /**
     * 缩放图片到目标大小
     * @param origin 原始图片
     * @param w 缩放后图片宽度
     * @param h 缩放后图片高度
     * @return 缩放后图片的引用
     */
    fun scaleBitmap(origin: Bitmap?, w: Int, h: Int): Bitmap? {
        if (origin == null) {
            return null
        }
        val height = origin.height
        val width = origin.width
        // Each axis scales on its own, so aspect ratio is not kept: a 200x100 bitmap scaled to
        // 100x100 gets 0.5 horizontally and 1.0 vertically.
        val scaleWidth = w.toFloat() / width
        val scaleHeight = h.toFloat() / height
        val matrix = Matrix()
        matrix.postScale(scaleWidth, scaleHeight)
        val newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false)
        // createBitmap can hand back the same instance, so only a distinct result allows recycling
        // the original while keeping the returned bitmap usable.
        if (newBM != origin && !origin.isRecycled) {
            origin.recycle()
        }
        return newBM
    }

    /**
     * 保存图片
     *
     * @param bitmap 需要保存的图片
     * @param save   保存路径
     * @param isPNG  是否png格式
     */
    fun saveBitmap(bitmap: Bitmap, save: String, isPNG: Boolean = true) {
        val file = File(save)
        if (file.exists()) {
            file.delete()
        }
        var fOut: FileOutputStream? = null
        try {
            fOut = FileOutputStream(file)
            // Quality 100 is the JPEG maximum; PNG is lossless and ignores it.
            bitmap.compress(
                if (isPNG) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG,
                100,
                fOut
            )
            fOut.flush()
            fOut.close()
            // Recycled only after a successful write, so the caller must not draw or reuse it
            // afterwards.
            if (!bitmap.isRecycled) {
                bitmap.recycle() //记得释放资源，否则会内存溢出
            }
        } catch (e: IOException) {
            // Failures are printed, not rethrown.
            e.printStackTrace()
        }
    }

    /**
     * 获取默认Drawable尺寸
     *
     * @param resId 资源ID
     * @param outWidth 目标Drawable容器宽度
     * @param outHeight 目标Drawable容器高度
     */
    fun getDrawableSize(@DrawableRes resId: Int, outWidth: Int, outHeight: Int): PointF {
        val rawSize = ImageSizeUtils.getRawSize(resId)
        // Each ratio is the raw size over the container size, index 0 for width and 1 for height.
        val ratioW = ArithHelper.divide(rawSize[0], outWidth)
        val ratioH = ArithHelper.divide(rawSize[1], outHeight)
        return PointF(ratioW, ratioH)
    }

    /**
     * 获取Logo项目位于内存上的资源文件
     */
    @Throws(IOException::class)
    fun getLogoPath(): String? {
        val path = FileUtils.getRootDirPath() + File.separator + StringDecoder.decode("", "")
        val file = File(path)
        // The logo resource is written only when the file is absent, so later calls reuse the
        // existing file.
        if (!file.exists()) {
            val drawable = BitmapFactory.decodeResource(
                AppContext.instance.resources, R.drawable.ic_video_mark_logo
            )
            FileUtils.saveBitmap(drawable, path)
        }
        return path
    }
}
