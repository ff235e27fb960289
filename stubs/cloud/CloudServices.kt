// Stand-in for the outside AI cloud services the app calls, which can't be had: Tencent Cloud (face fusion and its video
// jobs, face detection, portrait segmentation, face transform: the PascalCase JSON of API 3.0 under {"Response": …},
// signed TC3-HMAC-SHA256), Volcengine visual (HMAC-SHA256 signed forms or JSON, answers {code, data, message}) and Baidu
// AI image processing (style transfer; a form with an access token). One HTTP server on loopback; the app's cloud
// hosts point at it through the system property finevideo.cloud.baseUrl, and the Host header names the service.
// It checks each signature against the keys it issued (the backend stand-in hands them out), and does the work with the
// plain image operations of ImageWork on the uploaded images: no canned answers. A model (template) that it does not
// know yet is made from its id: a plain canvas with one face box in the middle.
package cloud

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.Rectangle
import java.awt.image.BufferedImage
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.sin

/**
 * Runs one HTTP server on a loopback port that the system picks: start binds it, records its base
 * URL and makes this object the one ensureRunning hands out, and stop clears that again. handle
 * routes each request by what it carries: a /video/ path returns a finished job's AVI (404 while
 * the job is cancelled or younger than jobMillis), an X-TC-Action header goes to the Tencent
 * handler, an Action query field to the Volcengine one, and the style_trans path to the Baidu one.
 * Tencent and Volcengine requests are added to served before failing or the signature is checked,
 * so refused calls are recorded too. Signatures pass only for ids from issueKey, and Baidu calls
 * only with tokens from issueBaiduToken, so those must be called first. The key, token, job and
 * template collections are shared between server threads and are read and written under this
 * object's lock.
 */
class CloudServices {

    /** A temporary key (Tencent Cloud, Volcengine) as issued to the app's backend. */
    class Key(val id: String, val secret: String, val token: String)

    class Job(val id: String, val driven: Boolean, val submitted: Long, val video: ByteArray) {
        var cancelled = false
    }

    /** A request served: its service, action and headers. */
    class Served(val service: String, val action: String, val headers: Map<String, String>)

    private class Refused(val code: String, message: String, val status: Int = 400) : Exception(message)

    /**
     * Keys issued here never lapse and stay valid for this object's whole life, whereas the
     * temporary keys of Tencent Cloud and Volcengine expire after the duration they were issued
     * for.
     */
    private val keys = HashMap<String, Key>()
    /**
     * Baidu tokens issued here never expire either, whereas Baidu's access tokens expire after a
     * set time.
     */
    private val baiduTokens = HashSet<String>()
    val jobs = LinkedHashMap<String, Job>()
    private val templates = HashMap<String, BufferedImage>()

    /** How long a video job takes. */
    var jobMillis = 3000L

    /** Set to make every answer the service's internal error, as a failing service would. */
    var failing = false

    val served = mutableListOf<Served>()

    private val gson = Gson()
    private var server: HttpServer? = null
    lateinit var baseUrl: String
        private set

    @Synchronized
    fun issueKey(): Key = Key(UUID.randomUUID().toString(), UUID.randomUUID().toString(), UUID.randomUUID().toString())
        .also { keys[it.id] = it }

    @Synchronized
    fun issueBaiduToken(): String = UUID.randomUUID().toString().also { baiduTokens += it }

    fun start(): String {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        s.createContext("/") { exchange -> exchange.use { handle(it) } }
        s.start()
        server = s
        baseUrl = "http://127.0.0.1:" + s.address.port
        current = this
        return baseUrl
    }

    fun stop() {
        server?.stop(0)
        if (current === this) current = null
    }

    private fun handle(exchange: HttpExchange) {
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val headers = exchange.requestHeaders
        val query = exchange.requestURI.rawQuery.orEmpty()
        val path = exchange.requestURI.path
        when {
            path.startsWith("/video/") -> synchronized(this) { jobs[path.removePrefix("/video/").removeSuffix(".avi")] }
                ?.takeIf { done(it) }.let { job ->
                    if (job == null) reply(exchange, 404, "{}", "application/json") else reply(exchange, 200, job.video, "video/avi")
                }
            headers.containsKey("X-TC-Action") -> reply(exchange, 200, tencent(exchange, body), "application/json")
            formOf(query).containsKey("Action") -> volc(exchange, query, body)
            path == "/rest/2.0/image-process/v1/style_trans" -> reply(exchange, 200, baidu(query, body), "application/json")
            else -> reply(exchange, 404, "{}", "application/json")
        }
    }

    private fun done(job: Job) = !job.cancelled && System.currentTimeMillis() - job.submitted >= jobMillis

    // ---------------------------------------- Tencent Cloud ----------------------------------------

    private fun tencent(exchange: HttpExchange, body: String): String {
        val h = exchange.requestHeaders
        val action = h.getFirst("X-TC-Action").orEmpty()
        val service = h.getFirst("Host").orEmpty().substringBefore('.')
        val request = runCatching { JsonParser.parseString(body).asJsonObject }.getOrNull() ?: JsonObject()
        val answer: Map<String, Any?> = try {
            synchronized(this) { served += Served(service, action, h.entries.associate { it.key to it.value.first() }) }
            if (failing) throw Refused("InternalError", "internal error")
            checkTc3(exchange, body, service)
            when {
                // The two face transforms are told apart by their body (the app's action names reach this build hidden).
                service == "ft" -> faceTransform(request)
                action == "FuseFace" -> mapOf("FusedImage" to ImageWork.encodePng(fuse(request)))
                action == "DetectFace" || action == "DetectFaceAttributes" -> detectFace(request)
                action == "SegmentPortraitPic" -> segment(request)
                action == "SubmitVideoFaceFusionJob" -> submit(false, request) { fuse(request) }
                action == "SubmitVideoFaceDrivenJob" -> submit(true, request) { image(request, "Image") }
                action == "QueryVideoFaceFusionJob" || action == "QueryVideoJob" -> query(request)
                action == "CancelVideoFaceFusionJob" || action == "CancelVideoJob" -> job(request).let { it.cancelled = true; emptyMap() }
                else -> throw Refused("InvalidAction", "no action $action in $service")
            }
        } catch (e: Refused) {
            mapOf("Error" to mapOf("Code" to e.code, "Message" to e.message))
        }
        return gson.toJson(mapOf("Response" to answer + ("RequestId" to UUID.randomUUID().toString())))
    }

    /** The TC3-HMAC-SHA256 rule: the signature over the headers named and the body as sent, with the key's secret. */
    private fun checkTc3(exchange: HttpExchange, body: String, service: String) {
        val h = exchange.requestHeaders
        val m = Regex("TC3-HMAC-SHA256 Credential=([^/]+)/([0-9-]+)/([^/]+)/tc3_request, SignedHeaders=([^,]+), Signature=(\\w+)")
            .matchEntire(h.getFirst("Authorization").orEmpty()) ?: throw Refused("AuthFailure.SignatureFailure", "no signature")
        val (id, date, scopeService, signedHeaders, signature) = m.destructured
        val key = synchronized(this) { keys[id] } ?: throw Refused("AuthFailure.SecretIdNotFound", "unknown secret id")
        if (h.getFirst("X-TC-Token") != key.token) throw Refused("AuthFailure.TokenFailure", "wrong token")
        val timestamp = h.getFirst("X-TC-Timestamp")?.toLongOrNull() ?: throw Refused("MissingParameter", "no timestamp")
        if (abs(System.currentTimeMillis() / 1000 - timestamp) > 300) throw Refused("AuthFailure.SignatureExpire", "expired")
        val names = signedHeaders.split(';')
        if (scopeService != service || date != utc("yyyy-MM-dd", timestamp * 1000) || !names.containsAll(listOf("content-type", "host"))) {
            throw Refused("AuthFailure.SignatureFailure", "wrong credential scope or signed headers")
        }
        val canonical = listOf(
            "POST", "/", exchange.requestURI.rawQuery.orEmpty(),
            names.joinToString("") { "$it:${h.getFirst(it).orEmpty().trim().lowercase(Locale.US)}\n" }, signedHeaders, sha256(body)
        ).joinToString("\n")
        val toSign = "TC3-HMAC-SHA256\n$timestamp\n$date/$service/tc3_request\n${sha256(canonical)}"
        val signing = listOf(date, service, "tc3_request").fold(("TC3" + key.secret).toByteArray()) { k, part -> hmac(k, part) }
        if (hex(hmac(signing, toSign)) != signature) throw Refused("AuthFailure.SignatureFailure", "signature mismatch")
    }

    private fun image(request: JsonObject, name: String): BufferedImage {
        val image = ImageWork.decode(request.string(name)) ?: throw Refused("FailedOperation.ImageDecodeFailed", "$name is no image")
        if (image.width > 4096 || image.height > 4096) throw Refused("FailedOperation.ImagePixelExceed", "$name too large")
        return image
    }

    /** The model's template: made from its id when first asked for. */
    @Synchronized
    private fun template(modelId: String): BufferedImage = templates.getOrPut(modelId) {
        val hue = (modelId.hashCode() and 0xFFFF) / 65535f
        BufferedImage(360, 480, BufferedImage.TYPE_INT_ARGB).also {
            val g = it.createGraphics()
            g.color = Color.getHSBColor(hue, 0.35f, 0.9f); g.fillRect(0, 0, 360, 480)
            g.color = Color.getHSBColor(hue, 0.6f, 0.5f); g.fillRect(60, 300, 240, 180)
            g.color = Color(230, 190, 160); g.fillOval(TEMPLATE_FACE.x, TEMPLATE_FACE.y, TEMPLATE_FACE.width, TEMPLATE_FACE.height)
            g.dispose()
        }
    }

    private fun fuse(request: JsonObject): BufferedImage {
        val merges = request.getAsJsonArray("MergeInfos")?.map { it.asJsonObject }.orEmpty()
        if (merges.isEmpty()) throw Refused("InvalidParameterValue.MergeInfosEmpty", "no MergeInfos")
        val logo = request.getAsJsonObject("LogoParam")?.takeIf { request.get("LogoAdd")?.asInt != 0 }?.let { p ->
            val r = p.getAsJsonObject("LogoRect")
            Rectangle(r.int("X"), r.int("Y"), r.int("Width"), r.int("Height")) to ImageWork.decode(p.string("LogoImage"))
        }
        // Only ModelId picks the template; ProjectId, which Tencent Cloud's FuseFace also
        // requires, is never read, and every template here has the single face box TEMPLATE_FACE.
        return ImageWork.fuse(template(request.string("ModelId").orEmpty()), listOf(TEMPLATE_FACE), merges.map { image(it, "Image") }, logo)
    }

    private fun detectFace(request: JsonObject): Map<String, Any?> {
        val image = image(request, "Image")
        val face = ImageWork.findFace(image) ?: throw Refused("FailedOperation.ImageFacedetectFailed", "no face in the image")
        val info = mutableMapOf<String, Any?>("X" to face.x, "Y" to face.y, "Width" to face.width, "Height" to face.height)
        if (request.get("NeedFaceAttributes")?.asInt == 1 || request.has("FaceAttributesType")) {
            val (age, gender) = ImageWork.ageAndGender(image, face)
            info["FaceAttributesInfo"] = mapOf("Age" to age, "Gender" to gender)
        }
        // FaceInfos always holds exactly one face, the one ImageWork finds, whatever MaxFaceNum
        // asks for, whereas Tencent Cloud's face detection can list several faces.
        return mapOf("ImageWidth" to image.width, "ImageHeight" to image.height, "FaceInfos" to listOf(info))
    }

    /** The foreground: pixels far in colour from the mean of the border; the rest made transparent. */
    private fun segment(request: JsonObject): Map<String, Any?> {
        val image = image(request, "Image")
        val border = (0 until image.width).flatMap { listOf(image.getRGB(it, 0), image.getRGB(it, image.height - 1)) } +
            (0 until image.height).flatMap { listOf(image.getRGB(0, it), image.getRGB(image.width - 1, it)) }
        val mean = IntArray(3) { shift -> border.sumOf { it shr (16 - 8 * shift) and 255 } / border.size }
        val mask = BufferedImage(image.width, image.height, BufferedImage.TYPE_BYTE_GRAY)
        var foreground = false
        for (y in 0 until image.height) for (x in 0 until image.width) {
            val p = image.getRGB(x, y)
            val distance = (0..2).sumOf { abs((p shr (16 - 8 * it) and 255) - mean[it]) }
            val inside = distance > 60
            foreground = foreground || inside
            image.setRGB(x, y, if (inside) p else p and 0xFFFFFF)
            mask.setRGB(x, y, if (inside) -1 else Color.BLACK.rgb)
        }
        return mapOf("ResultImage" to ImageWork.encodePng(image), "ResultMask" to ImageWork.encodePng(mask), "HasForeground" to foreground)
    }

    private fun faceTransform(request: JsonObject): Map<String, Any?> {
        var image = image(request, "Image")
        val ages = request.getAsJsonArray("AgeInfos")
        val genders = request.getAsJsonArray("GenderInfos")
        when {
            ages != null && ages.size() > 0 -> ages.map { it.asJsonObject }.forEach { info ->
                image = ImageWork.age(image, rect(info.getAsJsonObject("FaceRect")) ?: ImageWork.faceRect(image), info.int("Age"))
            }
            genders != null && genders.size() > 0 -> genders.map { it.asJsonObject }.forEach { info ->
                image = ImageWork.gender(image, rect(info.getAsJsonObject("FaceRect")) ?: ImageWork.faceRect(image), info.int("Gender"))
            }
            else -> throw Refused("InvalidParameter", "neither AgeInfos nor GenderInfos")
        }
        return mapOf("ResultImage" to ImageWork.encodePng(image))
    }

    private fun rect(o: JsonObject?) = o?.let { Rectangle(it.int("X"), it.int("Y"), it.int("Width"), it.int("Height")) }

    /** A video job: a face-fused template moving, or the user's face nodding, as frames of an AVI. */
    private fun submit(driven: Boolean, request: JsonObject, still: () -> BufferedImage): Map<String, Any?> {
        val frames = ImageWork.frames(still(), 12) { t ->
            if (driven) 1.0 to 0.04 * sin(2 * PI * t) else 1.0 + 0.08 * sin(PI * t) to 0.0
        }
        val job = Job(UUID.randomUUID().toString(), driven, System.currentTimeMillis(), ImageWork.avi(frames))
        synchronized(this) { jobs[job.id] = job }
        return mapOf("JobId" to job.id, "EstimatedProcessTime" to ((jobMillis + 999) / 1000).toInt())
    }

    private fun job(request: JsonObject): Job =
        synchronized(this) { jobs[request.string("JobId")] } ?: throw Refused("InvalidParameterValue.JobIdNotExist", "no such job")

    /** Job status codes: 3 processing, 5 cancelled (failed), 7 done with the video's URL. */
    private fun query(request: JsonObject): Map<String, Any?> {
        val job = job(request)
        val output = if (job.driven) "VideoJobOutput" else "VideoFaceFusionOutput"
        return when {
            job.cancelled -> mapOf("JobStatusCode" to 5, "JobStatus" to "FAILED")
            done(job) -> mapOf("JobStatusCode" to 7, "JobStatus" to "DONE", output to mapOf("VideoURL" to "$baseUrl/video/${job.id}.avi"))
            else -> mapOf("JobStatusCode" to 3, "JobStatus" to "PROCESSING")
        }
    }

    // ---------------------------------------- Volcengine ----------------------------------------

    private fun volc(exchange: HttpExchange, query: String, body: String) {
        val form = formOf(query)
        val action = form["Action"].orEmpty()
        val json = exchange.requestHeaders.getFirst("Content-Type").orEmpty().contains("json")
        val params: JsonObject = if (json) JsonParser.parseString(body).asJsonObject
        else JsonObject().also { o -> formOf(body).forEach { (k, v) -> o.addProperty(k, v) } }
        val (status, answer) = try {
            synchronized(this) { served += Served("cv", action, exchange.requestHeaders.entries.associate { it.key to it.value.first() }) }
            if (failing) throw Refused("50500", "Internal Error", 500)
            checkVolc(exchange, query, body)
            val image = ImageWork.decode(if (json) params.getAsJsonArray("binary_data_base64")?.firstOrNull()?.asString else params.string("image_base64"))
                ?: throw Refused("50207", "Image Decode Error")
            val face = ImageWork.faceRect(image)
            val data: Map<String, Any?> = when (action) {
                "JPCartoon" -> mapOf("image" to ImageWork.encodePng(ImageWork.cartoon(image, 3 + abs(params.string("cartoon_type").hashCode() % 3))))
                "FacePretty" -> mapOf("image" to ImageWork.encodePng(ImageWork.smooth(image, face)))
                "ConvertPhoto" -> mapOf("image" to ImageWork.encodePng(ImageWork.vivid(image)))
                "HairStyle" -> mapOf("image" to ImageWork.encodePng(ImageWork.tint(image, Rectangle(face.x - face.width / 4, 0, face.width * 3 / 2, face.y + face.height / 5),
                    Color.getHSBColor((params.int("hair_type") % 12) / 12f, 0.7f, 0.45f), 0.5)))
                "AllAgeGeneration" -> mapOf("binary_data_base64" to listOf(ImageWork.encodePng(ImageWork.age(image, face, params.int("target_age")))))
                "ImageAnimation" -> mapOf("video" to java.util.Base64.getEncoder().encodeToString(ImageWork.avi(
                    ImageWork.frames(image, 12) { t -> if (params.int("type") == 1) 1.0 + 0.1 * sin(PI * t) to 0.0 else 1.0 to 0.05 * sin(2 * PI * t) })))
                else -> throw Refused("50411", "Invalid Action $action")
            }
            200 to mapOf("code" to 10000, "message" to "Success", "status" to 10000, "data" to data)
        } catch (e: Refused) {
            e.status to mapOf("code" to e.code.toInt(), "message" to e.message, "status" to e.code.toInt())
        }
        reply(exchange, status, gson.toJson(answer + ("request_id" to UUID.randomUUID().toString())), "application/json")
    }

    /** The HMAC-SHA256 rule: query sorted, the headers named and the body as sent, signed with the key's secret. */
    private fun checkVolc(exchange: HttpExchange, query: String, body: String) {
        val h = exchange.requestHeaders
        val m = Regex("HMAC-SHA256 Credential=([^/]+)/(\\d{8})/([^/]+)/([^/]+)/request, SignedHeaders=([^,]+), Signature=(\\w+)")
            .matchEntire(h.getFirst("Authorization").orEmpty()) ?: throw Refused("50400", "Access Denied: no signature", 401)
        val (id, date, region, service, signedHeaders, signature) = m.destructured
        val key = synchronized(this) { keys[id] } ?: throw Refused("50400", "Access Denied: unknown key", 401)
        val xDate = h.getFirst("X-Date").orEmpty()
        if (h.getFirst("X-Security-Token") != key.token || !xDate.startsWith(date)) throw Refused("50400", "Access Denied: token or date", 401)
        val canonicalQuery = formOf(query).toSortedMap().entries.joinToString("&") { "${rfc3986(it.key)}=${rfc3986(it.value)}" }
        val canonical = listOf(
            "POST", "/", canonicalQuery,
            signedHeaders.split(';').joinToString("") { "$it:${h.getFirst(it).orEmpty().trim()}\n" }, signedHeaders, sha256(body)
        ).joinToString("\n")
        val toSign = "HMAC-SHA256\n$xDate\n$date/$region/$service/request\n${sha256(canonical)}"
        val signing = listOf(date, region, service, "request").fold(key.secret.toByteArray()) { k, part -> hmac(k, part) }
        if (hex(hmac(signing, toSign)) != signature) throw Refused("50400", "Access Denied: signature mismatch", 401)
    }

    // ---------------------------------------- Baidu AI ----------------------------------------

    private fun baidu(query: String, body: String): String {
        val form = formOf(body)
        val answer: Map<String, Any?> = when {
            failing -> mapOf("error_code" to 282000, "error_msg" to "internal error")
            formOf(query)["access_token"] !in synchronized(this) { baiduTokens.toSet() } ->
                mapOf("error_code" to 110, "error_msg" to "Access token invalid or no longer valid")
            else -> ImageWork.decode(form["image"])?.let { mapOf("image" to ImageWork.encodePng(style(it, form["option"].orEmpty()))) }
                ?: mapOf("error_code" to 216201, "error_msg" to "image format error")
        }
        return gson.toJson(answer + ("log_id" to (System.nanoTime() and Long.MAX_VALUE)))
    }

    /** A style by name; any other name a tint of its own hue. */
    private fun style(image: BufferedImage, option: String): BufferedImage = when (option) {
        "cartoon" -> ImageWork.cartoon(image, 4)
        "pencil" -> ImageWork.sketch(image)
        "color_pencil" -> ImageWork.edges(image, ImageWork.tint(image, null, Color.WHITE, 0.5), Color.DARK_GRAY)
        "warm" -> ImageWork.tint(image, null, Color(255, 170, 80), 0.3)
        "gothic" -> ImageWork.tint(ImageWork.age(image, null, 80), null, Color(30, 20, 40), 0.4)
        else -> ImageWork.tint(image, null, Color.getHSBColor((option.hashCode() and 0xFFFF) / 65535f, 0.8f, 0.8f), 0.35)
    }

    // ---------------------------------------- common ----------------------------------------

    private fun formOf(text: String): Map<String, String> = text.split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

    private fun rfc3986(text: String) = URLEncoder.encode(text, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~")

    private fun JsonObject.string(key: String) = get(key)?.takeIf { it.isJsonPrimitive }?.asString

    private fun JsonObject.int(key: String) = get(key)?.takeIf { it.isJsonPrimitive }?.asString?.toIntOrNull() ?: 0

    private fun utc(pattern: String, millis: Long) =
        SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(millis))

    private fun sha256(text: String) = hex(MessageDigest.getInstance("SHA-256").digest(text.toByteArray()))

    private fun hmac(key: ByteArray, text: String): ByteArray =
        Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key, "HmacSHA256")) }.doFinal(text.toByteArray())

    private fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02x".format(it) }

    private fun reply(exchange: HttpExchange, status: Int, text: String, type: String) = reply(exchange, status, text.toByteArray(), type)

    private fun reply(exchange: HttpExchange, status: Int, bytes: ByteArray, type: String) {
        exchange.responseHeaders.add("Content-Type", "$type; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    companion object {
        const val BASE_URL_PROPERTY = "finevideo.cloud.baseUrl"
        private val TEMPLATE_FACE = Rectangle(120, 90, 120, 160)

        @Volatile
        private var current: CloudServices? = null

        /** The stand-in that runs; when none does, one is started and the app's cloud hosts pointed at it. */
        @Synchronized
        fun ensureRunning(): CloudServices =
            current ?: CloudServices().also { System.setProperty(BASE_URL_PROPERTY, it.start()) }
    }
}
