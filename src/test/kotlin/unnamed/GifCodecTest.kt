/*
 * Round-trips frames through GifEncoder and GifDecoder, which share a Glide BitmapPoolAdapter, and
 * checks the frame count, delays, sizes and pixel colours that come back. One test encodes a busy
 * 256-colour frame whose pixels must return exactly. Another feeds bad input and checks the
 * decoder's status values.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Color
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter
import java.io.ByteArrayInputStream
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GifCodecTest {
    private val pool = BitmapPoolAdapter()

    private fun frame(color: Int, delay: Int): GifDecoder.Frame {
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
        // Pixels are row-major with 40 per row, so i % 40 < 20 paints the left half of each row in
        // the colour and the right half white.
        val pixels = IntArray(40 * 30) { i -> if (i % 40 < 20) color else Color.WHITE }
        bitmap.setPixels(pixels, 0, 40, 0, 0, 40, 30)
        return GifDecoder.Frame(bitmap, delay)
    }

    @Test
    fun encodedFramesDecodeBackWithTheirColoursAndDelays() {
        val file = File.createTempFile("codec", ".gif")
        val encoder = GifEncoder(pool)
        encoder.start(file.path)
        encoder.addFrame(frame(Color.RED, 100))
        encoder.addFrame(frame(Color.BLUE, 250))
        encoder.finish()

        val decoder = GifDecoder(pool)
        assertEquals(decoder.statusOk, decoder.decode(file.inputStream()))
        val frames = decoder.frames!!
        assertEquals(2, frames.size)
        assertEquals(listOf(100, 250), frames.map { it.delay })
        assertEquals(40, frames[0].bitmap.width)
        assertEquals(30, frames[0].bitmap.height)
        // colours survive the 5-bit palette within its rounding
        val red = frames[0].bitmap.getPixel(5, 5)
        val blue = frames[1].bitmap.getPixel(5, 5)
        val white = frames[1].bitmap.getPixel(35, 25)
        // Each channel comes back on a step of 8 offset by 4: 255 lands on 31 × 8 + 4 = 252, and 0
        // lands on 0 × 8 + 4 = 4.
        assertEquals(listOf(252, 4, 4), listOf(Color.red(red), Color.green(red), Color.blue(red)))
        assertEquals(listOf(4, 4, 252), listOf(Color.red(blue), Color.green(blue), Color.blue(blue)))
        assertEquals(252, Color.green(white))
        file.delete()
    }

    @Test
    fun busyFramesSurviveTheCodeTableFillingUp() {
        // 256 exact colours scattered so that LZW runs past 4096 codes and clears its table
        val colours = IntArray(256) { Color.rgb((it % 8) * 32 + 4, (it / 8 % 8) * 32 + 4, (it / 64) * 64 + 4) }
        // Every colour sits on those 8k + 4 levels; index 9, for example, gives 1 × 32 + 4 = 36,
        // 36 and 0 × 64 + 4 = 4. Nothing is lost to rounding, which allows an exact comparison.
        // The index mixes x, y and x × y so that neighbours rarely repeat; pixel (1, 0) takes
        // colour 7.
        val pixels = IntArray(120 * 90) { i -> colours[((i % 120) * 7 + (i / 120) * 13 + (i % 120) * (i / 120)) % 256] }
        val bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, 120, 0, 0, 120, 90)
        val file = File.createTempFile("busy", ".gif")
        val encoder = GifEncoder(pool)
        encoder.start(file.path)
        encoder.addFrame(GifDecoder.Frame(bitmap, 50))
        encoder.finish()

        val decoder = GifDecoder(pool)
        assertEquals(decoder.statusOk, decoder.decode(file.inputStream()))
        val decoded = IntArray(120 * 90)
        decoder.frames!![0].bitmap.getPixels(decoded, 0, 120, 0, 0, 120, 90)
        // The whole decoded frame must equal the source pixels, so any code lost when the table
        // clears would show up here.
        assertEquals(pixels.toList(), decoded.toList())
        file.delete()
    }

    @Test
    fun badInputReportsItsStatus() {
        val decoder = GifDecoder(pool)
        // Bytes without a GIF header give statusFormatError and leave frames null, while a null
        // stream gives statusReadError.
        assertEquals(decoder.statusFormatError, decoder.decode(ByteArrayInputStream("not a gif".toByteArray())))
        assertNull(decoder.frames)
        assertEquals(decoder.statusReadError, decoder.decode(null))
    }
}
