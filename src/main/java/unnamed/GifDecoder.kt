package unnamed

import android.graphics.Bitmap
import com.bumptech.glide.gifdecoder.StandardGifDecoder
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.gif.GifBitmapProvider
import java.io.IOException
import java.io.InputStream
import com.bumptech.glide.gifdecoder.GifDecoder as GlideGifDecoder

/**
 * Reads a whole GIF into [frames]: every frame as its own full-size bitmap, with its delay in ms.
 * Decoding is Glide's GIF decoder; the bitmaps it works on come from [bitmapPool].
 */
class GifDecoder(private val bitmapPool: BitmapPool) {

    class Frame(var bitmap: Bitmap, val delay: Int)

    val statusOk = GlideGifDecoder.STATUS_OK
    val statusFormatError = GlideGifDecoder.STATUS_FORMAT_ERROR
    val statusReadError = GlideGifDecoder.STATUS_OPEN_ERROR

    var frames: List<Frame>? = null
        private set

    /** Reads and closes [input]; returns [statusOk], [statusFormatError] or [statusReadError]. */
    fun decode(input: InputStream?): Int {
        frames = null
        if (input == null) return statusReadError
        val decoder = StandardGifDecoder(GifBitmapProvider(bitmapPool))
        val status = try {
            input.use { decoder.read(it, 0) }
        } catch (e: IOException) {
            return statusReadError
        }
        if (status != statusOk && status != GlideGifDecoder.STATUS_PARTIAL_DECODE) return status
        val result = ArrayList<Frame>(decoder.frameCount)
        for (i in 0 until decoder.frameCount) {
            decoder.advance()
            // the decoder draws every frame into one reused bitmap: keep a copy of each
            val bitmap = decoder.nextFrame ?: break
            result.add(Frame(bitmap.copy(Bitmap.Config.ARGB_8888, true), decoder.getDelay(i)))
        }
        decoder.clear()
        if (result.isEmpty()) return statusFormatError
        frames = result
        return statusOk
    }
}
