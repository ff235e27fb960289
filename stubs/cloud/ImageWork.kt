// Part of the stand-in for the outside AI cloud services (see CloudServices): the plain image operations that stand in
// for their models (face found by a skin-colour rule, faces pasted, colour transforms, a foreground mask by distance from
// the border colour) and a small Motion-JPEG AVI writer for the video jobs.
package cloud

import java.awt.Color
import java.awt.Rectangle
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Base64
import javax.imageio.ImageIO
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.sqrt

internal object ImageWork {

    /** The image in [base64], or null when it is not one. */
    fun decode(base64: String?): BufferedImage? = runCatching {
        ImageIO.read(ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)))
    }.getOrNull()?.let { copy(it) }

    fun encodePng(image: BufferedImage): String =
        Base64.getEncoder().encodeToString(ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray())

    private fun copy(image: BufferedImage, type: Int = BufferedImage.TYPE_INT_ARGB): BufferedImage =
        BufferedImage(image.width, image.height, type).also { it.createGraphics().apply { drawImage(image, 0, 0, null); dispose() } }

    /** The face: the box of the skin-coloured pixels (YCbCr rule), or the image's centre when too few are. */
    fun faceRect(image: BufferedImage): Rectangle =
        findFace(image) ?: Rectangle(image.width / 4, image.height / 4, image.width / 2, image.height / 2)

    /** The box of the skin-coloured pixels (YCbCr rule), or null when too few (under 1%) are: no face. */
    fun findFace(image: BufferedImage): Rectangle? {
        var minX = image.width; var minY = image.height; var maxX = -1; var maxY = -1; var count = 0; var seen = 0
        for (y in 0 until image.height step 2) for (x in 0 until image.width step 2) {
            seen++
            val c = Color(image.getRGB(x, y))
            val cb = 128 - 0.1687 * c.red - 0.3313 * c.green + 0.5 * c.blue
            val cr = 128 + 0.5 * c.red - 0.4187 * c.green - 0.0813 * c.blue
            if (cb in 77.0..127.0 && cr in 133.0..173.0) {
                count++; minX = minOf(minX, x); minY = minOf(minY, y); maxX = maxOf(maxX, x); maxY = maxOf(maxY, y)
            }
        }
        return if (count * 100 >= seen) Rectangle(minX, minY, maxX - minX + 1, maxY - minY + 1) else null
    }

    /** Age 5..80 from the face's texture (luminance spread), gender 0..100 from its red against its blue. */
    fun ageAndGender(image: BufferedImage, face: Rectangle): Pair<Int, Int> {
        val lum = ArrayList<Double>(); var red = 0.0; var blue = 0.0
        forEachIn(image, face) { x, y ->
            val c = Color(image.getRGB(x, y))
            lum += 0.299 * c.red + 0.587 * c.green + 0.114 * c.blue; red += c.red; blue += c.blue
        }
        val mean = lum.average()
        val spread = sqrt(lum.sumOf { (it - mean) * (it - mean) } / lum.size)
        return (15 + spread / 2).roundToInt().coerceIn(5, 80) to (100 * red / (red + blue + 1)).roundToInt().coerceIn(0, 100)
    }

    private inline fun forEachIn(image: BufferedImage, r: Rectangle, f: (Int, Int) -> Unit) {
        val area = r.intersection(Rectangle(0, 0, image.width, image.height))
        for (y in area.y until area.y + area.height) for (x in area.x until area.x + area.width) f(x, y)
    }

    /** A copy with [f] applied to each pixel's (r, g, b) inside [rect] (the whole image when null). */
    fun map(image: BufferedImage, rect: Rectangle? = null, f: (Int, Int, Int) -> Triple<Int, Int, Int>): BufferedImage {
        val out = copy(image)
        forEachIn(out, rect ?: Rectangle(0, 0, out.width, out.height)) { x, y ->
            val argb = out.getRGB(x, y)
            val (r, g, b) = f(argb shr 16 and 255, argb shr 8 and 255, argb and 255)
            out.setRGB(x, y, (argb and -0x1000000) or (r.c() shl 16) or (g.c() shl 8) or b.c())
        }
        return out
    }

    private fun Int.c() = coerceIn(0, 255)
    private fun Double.c() = roundToInt().coerceIn(0, 255)

    fun tint(image: BufferedImage, rect: Rectangle?, color: Color, amount: Double) = map(image, rect) { r, g, b ->
        Triple((r + (color.red - r) * amount).c(), (g + (color.green - g) * amount).c(), (b + (color.blue - b) * amount).c())
    }

    /** Older: greyer and lighter; younger: brighter and more saturated (ChangeAgePic, AllAgeGeneration). */
    fun age(image: BufferedImage, rect: Rectangle?, age: Int) = map(image, rect) { r, g, b ->
        val grey = 0.299 * r + 0.587 * g + 0.114 * b
        if (age >= 30) {
            val t = ((age - 30) / 50.0).coerceAtMost(1.0) * 0.8
            Triple((r + (grey + 30 - r) * t).c(), (g + (grey + 30 - g) * t).c(), (b + (grey + 30 - b) * t).c())
        } else {
            val t = (30 - age) / 30.0 * 0.4
            Triple((r + (r - grey) * t + 25 * t).c(), (g + (g - grey) * t + 25 * t).c(), (b + (b - grey) * t + 25 * t).c())
        }
    }

    /** Gender 0 (to female): a warm rose tint; 1 (to male): a cool, darker one (SwapGenderPic). */
    fun gender(image: BufferedImage, rect: Rectangle?, gender: Int) =
        if (gender == 0) tint(image, rect, Color(255, 170, 190), 0.3) else tint(image, rect, Color(60, 90, 140), 0.3)

    /** Flat colour areas with dark edges; [levels] colours a channel. */
    fun cartoon(image: BufferedImage, levels: Int): BufferedImage {
        val step = 255.0 / (levels - 1)
        fun q(c: Int) = ((c / step).roundToInt() * step).c()
        val flat = map(image) { r, g, b -> Triple(q(r), q(g), q(b)) }
        return edges(image, flat, Color.BLACK)
    }

    /** [onto] with [ink] where [image]'s luminance changes sharply. */
    fun edges(image: BufferedImage, onto: BufferedImage, ink: Color): BufferedImage {
        fun lum(x: Int, y: Int) = Color(image.getRGB(x, y)).let { 0.299 * it.red + 0.587 * it.green + 0.114 * it.blue }
        for (y in 0 until image.height - 1) for (x in 0 until image.width - 1) {
            if (abs(lum(x + 1, y) - lum(x, y)) + abs(lum(x, y + 1) - lum(x, y)) > 60) onto.setRGB(x, y, ink.rgb)
        }
        return onto
    }

    /** A 3x3 box blur inside [rect], then a little brighter (FacePretty). */
    fun smooth(image: BufferedImage, rect: Rectangle): BufferedImage {
        val out = copy(image)
        forEachIn(image, Rectangle(rect.x + 1, rect.y + 1, rect.width - 2, rect.height - 2)) { x, y ->
            var r = 0; var g = 0; var b = 0
            for (dy in -1..1) for (dx in -1..1) image.getRGB(x + dx, y + dy).let { r += it shr 16 and 255; g += it shr 8 and 255; b += it and 255 }
            out.setRGB(x, y, Color((r / 9 * 1.08).c(), (g / 9 * 1.08).c(), (b / 9 * 1.08).c()).rgb)
        }
        return out
    }

    /** Stronger saturation and contrast (ConvertPhoto). */
    fun vivid(image: BufferedImage) = map(image) { r, g, b ->
        val grey = 0.299 * r + 0.587 * g + 0.114 * b
        fun v(c: Int) = ((grey + (c - grey) * 1.5 - 128) * 1.2 + 128).c()
        Triple(v(r), v(g), v(b))
    }

    /** A grey pencil sketch: white paper, dark edges. */
    fun sketch(image: BufferedImage) = edges(image, map(image) { _, _, _ -> Triple(245, 245, 240) }, Color(60, 60, 60))

    /**
     * The template with each user face (the face box of each image) scaled into the next face box of the template, and
     * the logo (or a plain box when the logo is no image) at [logo].
     */
    fun fuse(template: BufferedImage, faces: List<Rectangle>, users: List<BufferedImage>, logo: Pair<Rectangle, BufferedImage?>?): BufferedImage {
        val out = copy(template)
        val g = out.createGraphics()
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR)
        users.forEachIndexed { i, user ->
            val from = faceRect(user)
            val to = faces[i % faces.size]
            g.drawImage(user, to.x, to.y, to.x + to.width, to.y + to.height, from.x, from.y, from.x + from.width, from.y + from.height, null)
        }
        if (logo != null) {
            val (r, image) = logo
            if (image != null) g.drawImage(image, r.x, r.y, r.width, r.height, null)
            else { g.color = Color(255, 255, 255, 160); g.fillRect(r.x, r.y, r.width, r.height) }
        }
        g.dispose()
        return out
    }

    /** [count] frames of [image] (at most 320 px wide), each moved by [motion] at its phase 0..1. */
    fun frames(image: BufferedImage, count: Int, motion: (Double) -> Pair<Double, Double>): List<BufferedImage> {
        val w = (minOf(image.width, 320) and -2).coerceAtLeast(2)
        val h = ((image.height * w / image.width.toDouble()).roundToInt() and -2).coerceAtLeast(2)
        return (0 until count).map { i ->
            val (scale, shiftY) = motion(i / count.toDouble())
            BufferedImage(w, h, BufferedImage.TYPE_INT_RGB).also { frame ->
                val g = frame.createGraphics()
                val sw = w * scale; val sh = h * scale
                g.drawImage(image, ((w - sw) / 2).roundToInt(), ((h - sh) / 2 + shiftY * h).roundToInt(), sw.roundToInt(), sh.roundToInt(), null)
                g.dispose()
            }
        }
    }

    /** The frames as a Motion-JPEG AVI at [fps] frames a second. */
    fun avi(frames: List<BufferedImage>, fps: Int = 8): ByteArray {
        val jpegs = frames.map { ByteArrayOutputStream().also { out -> ImageIO.write(it, "jpg", out) }.toByteArray() }
        val w = frames[0].width; val h = frames[0].height
        val maxSize = jpegs.maxOf { it.size }
        val avih = le(56) { putInt(1_000_000 / fps); putInt(maxSize * fps); putInt(0); putInt(0x10); putInt(jpegs.size); putInt(0); putInt(1); putInt(maxSize); putInt(w); putInt(h) }
        val strh = le(56) {
            put("vids".toByteArray()); put("MJPG".toByteArray()); putInt(0); putInt(0); putInt(0); putInt(1); putInt(fps); putInt(0)
            putInt(jpegs.size); putInt(maxSize); putInt(-1); putInt(0); putShort(0); putShort(0); putShort(w.toShort()); putShort(h.toShort())
        }
        val strf = le(40) { putInt(40); putInt(w); putInt(h); putShort(1); putShort(24); put("MJPG".toByteArray()); putInt(w * h * 3) }
        val chunks = jpegs.map { chunk("00dc", it) }
        var offset = 4
        val index = le(16 * chunks.size) {
            chunks.forEachIndexed { i, c -> put("00dc".toByteArray()); putInt(0x10); putInt(offset); putInt(jpegs[i].size); offset += c.size }
        }
        val body = list("hdrl", chunk("avih", avih), list("strl", chunk("strh", strh), chunk("strf", strf))) +
            list("movi", *chunks.toTypedArray()) + chunk("idx1", index)
        return "RIFF".toByteArray() + le(4) { putInt(body.size + 4) } + "AVI ".toByteArray() + body
    }

    private fun le(size: Int, fill: ByteBuffer.() -> Unit): ByteArray =
        ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN).apply(fill).array()

    private fun chunk(id: String, data: ByteArray): ByteArray =
        id.toByteArray() + le(4) { putInt(data.size) } + data + ByteArray(data.size % 2)

    private fun list(type: String, vararg parts: ByteArray): ByteArray =
        chunk("LIST", parts.fold(type.toByteArray()) { all, p -> all + p })
}
