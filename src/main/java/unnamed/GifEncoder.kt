/*
 * Streams an animated GIF: start opens the file, each addFrame writes one image, and finish writes
 * the trailer and closes the file. The first frame's size fixes the canvas and triggers the
 * header. For each frame, pixels are bucketed to 15-bit keys and the 256 most frequent buckets
 * become the palette. Each pixel then takes its nearest entry by squared RGB distance, and
 * LzwWriter codes the indices.
 */
package unnamed

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import java.io.BufferedOutputStream
import java.io.FileOutputStream
import java.io.OutputStream

/**
 * Writes frames to an animated GIF file (GIF89a, looping). Each frame gets its own 256-colour
 * table of its most used colours; pixels are LZW-coded. A frame's bitmap goes back to [bitmapPool]
 * once it is written.
 */
class GifEncoder(private val bitmapPool: BitmapPool) {

    private var out: OutputStream? = null
    private var width = 0
    private var height = 0

    fun start(fileName: String) {
        out = BufferedOutputStream(FileOutputStream(fileName))
        width = 0
        height = 0
    }

    fun addFrame(frame: GifDecoder.Frame) {
        val stream = out ?: throw IllegalStateException("start() first")
        val bitmap = frame.bitmap
        // width 0 means no frame has been written since start, so the header goes out once, with
        // the first frame's size.
        if (width == 0) {
            width = bitmap.width
            height = bitmap.height
            writeHeader(stream)
        }
        val w = minOf(width, bitmap.width)
        val h = minOf(height, bitmap.height)
        // The buffer has the canvas size; a smaller frame leaves the rest 0 (transparent black),
        // and a larger one is cut at the canvas edge.
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, w, h)
        val palette = buildPalette(pixels)
        val indices = mapToPalette(pixels, palette)
        // graphic control extension: dispose to background, delay in 1/100 s
        stream.write(byteArrayOf(0x21, 0xF9.toByte(), 4, 0x04))
        // delay is in ms and GIF counts 1/100 s, so 150 ms becomes 15 and anything under 10 ms
        // becomes 0.
        writeShort(stream, frame.delay / 10)
        stream.write(byteArrayOf(0, 0))
        // image descriptor with a local colour table of 256 entries
        stream.write(0x2C)
        writeShort(stream, 0)
        writeShort(stream, 0)
        writeShort(stream, width)
        writeShort(stream, height)
        // 0x80 sets the local-table flag and 7 gives 2^(7+1) = 256 entries, matching the 256
        // triplets written next, which are padded with black when the palette is shorter.
        stream.write(0x80 or 7)
        for (i in 0 until 256) {
            val c = if (i < palette.size) palette[i] else 0
            stream.write(c shr 16 and 0xff)
            stream.write(c shr 8 and 0xff)
            stream.write(c and 0xff)
        }
        LzwWriter(stream, 8).write(indices)
        // The bitmap goes back to the pool here, so the caller must not use frame.bitmap after
        // addFrame.
        bitmapPool.put(bitmap)
    }

    fun finish() {
        val stream = out ?: return
        stream.write(0x3B)
        stream.close()
        out = null
    }

    private fun writeHeader(stream: OutputStream) {
        stream.write("GIF89a".toByteArray(Charsets.US_ASCII))
        writeShort(stream, width)
        writeShort(stream, height)
        stream.write(byteArrayOf(0x70, 0, 0))
        // application extension: loop forever
        stream.write(byteArrayOf(0x21, 0xFF.toByte(), 11))
        stream.write("NETSCAPE2.0".toByteArray(Charsets.US_ASCII))
        stream.write(byteArrayOf(3, 1, 0, 0, 0))
    }

    private fun writeShort(stream: OutputStream, value: Int) {
        stream.write(value and 0xff)
        stream.write(value shr 8 and 0xff)
    }

    /** The up to 256 most used colours, counted at 5 bits per channel. */
    private fun buildPalette(pixels: IntArray): IntArray {
        val counts = IntArray(32768)
        for (p in pixels) counts[key(p)]++
        val used = (0 until 32768).filter { counts[it] > 0 }.sortedByDescending { counts[it] }.take(256)
        // Expands each 5-bit channel to the middle of its 8-bit range, v*8+4; for example, red
        // bucket 31 gives 252.
        return IntArray(used.size) { i ->
            val k = used[i]
            ((k shr 10 and 31) shl 19 or 0x040000) or ((k shr 5 and 31) shl 11 or 0x0400) or ((k and 31) shl 3 or 4)
        }
    }

    private fun mapToPalette(pixels: IntArray, palette: IntArray): ByteArray {
        // All pixels in one 15-bit bucket share a palette index, so nearest runs once per bucket;
        // -1 marks a bucket not yet looked up.
        val cache = IntArray(32768) { -1 }
        val indices = ByteArray(pixels.size)
        for (i in pixels.indices) {
            val k = key(pixels[i])
            var index = cache[k]
            if (index < 0) {
                index = nearest(pixels[i], palette)
                cache[k] = index
            }
            indices[i] = index.toByte()
        }
        return indices
    }

    private fun nearest(color: Int, palette: IntArray): Int {
        var best = 0
        var bestDistance = Int.MAX_VALUE
        for (i in palette.indices) {
            val dr = (color shr 16 and 0xff) - (palette[i] shr 16 and 0xff)
            val dg = (color shr 8 and 0xff) - (palette[i] shr 8 and 0xff)
            val db = (color and 0xff) - (palette[i] and 0xff)
            val d = dr * dr + dg * dg + db * db
            if (d < bestDistance) {
                bestDistance = d
                best = i
            }
        }
        return best
    }

    /**
     * Keeps the top 5 bits of red, green and blue as rrrrrgggggbbbbb, giving 32768 buckets;
     * 0xFF8000 maps to (31 shl 10) or (16 shl 5) or 0 = 32256.
     */
    private fun key(color: Int): Int =
        (color shr 19 and 31) shl 10 or ((color shr 11 and 31) shl 5) or (color shr 3 and 31)

    /** GIF's variable-length LZW, packed into sub-blocks of at most 255 bytes. */
    private class LzwWriter(private val out: OutputStream, private val minCodeSize: Int) {
        // Codes start at minCodeSize+1 bits (9 for 8); clearCode and endCode sit just above the
        // literals (256 and 257 for 8), so the first table entry is 258.
        private val initBits = minCodeSize + 1
        private var bits = initBits
        private var maxCode = (1 shl bits) - 1
        private val clearCode = 1 shl minCodeSize
        private val endCode = clearCode + 1
        private var nextCode = clearCode + 2
        private var clearPending = false
        private var accumulator = 0
        private var accumulatorBits = 0
        private val block = ByteArray(255)
        private var blockSize = 0

        fun write(indices: ByteArray) {
            out.write(minCodeSize)
            val table = HashMap<Int, Int>()
            output(clearCode)
            var prefix = indices[0].toInt() and 0xff
            for (i in 1 until indices.size) {
                val c = indices[i].toInt() and 0xff
                // A string is keyed by its prefix code and next index packed into one int; a hit
                // extends the current string with no output.
                val key = prefix shl 8 or c
                val code = table[key]
                if (code != null) {
                    prefix = code
                    continue
                }
                output(prefix)
                prefix = c
                // Once 4096 codes are used, the table is emptied and a clear code is sent, and the
                // code width later drops back to initBits.
                if (nextCode < 4096) {
                    table[key] = nextCode++
                } else {
                    table.clear()
                    nextCode = clearCode + 2
                    clearPending = true
                    output(clearCode)
                }
            }
            output(prefix)
            output(endCode)
            if (accumulatorBits > 0) addByte(accumulator and 0xff)
            flushBlock()
            out.write(0)
        }

        private fun output(code: Int) {
            accumulator = accumulator or (code shl accumulatorBits)
            accumulatorBits += bits
            while (accumulatorBits >= 8) {
                addByte(accumulator and 0xff)
                accumulator = accumulator ushr 8
                accumulatorBits -= 8
            }
            // The width grows after the code that pushed nextCode past maxCode is written; for
            // example, it goes from 9 to 10 bits once nextCode reaches 512.
            if (nextCode > maxCode || clearPending) {
                if (clearPending) {
                    bits = initBits
                    clearPending = false
                } else {
                    bits++
                }
                maxCode = if (bits == 12) 4096 else (1 shl bits) - 1
            }
        }

        private fun addByte(b: Int) {
            block[blockSize++] = b.toByte()
            // GIF data sub-blocks hold at most 255 bytes, each after its length byte; the 0
            // written after the last flush ends the image data.
            if (blockSize == 255) flushBlock()
        }

        private fun flushBlock() {
            if (blockSize == 0) return
            out.write(blockSize)
            out.write(block, 0, blockSize)
            blockSize = 0
        }
    }
}
