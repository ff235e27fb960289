// Part of the backend stand-in (ApiBackend): the home screen's tabs and lists, the category, classify and rank lists,
// the video template detail and collecting. Its templates are made from a few classifies of each kind, and their
// covers and media are small placeholder files it serves itself under /files/.
package backend

import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.WeakHashMap
import java.util.zip.CRC32
import java.util.zip.Deflater

class HomeData {
    /** A classify of templates: [kind] tells what its templates are and which screen opens them. */
    class Classify(val id: String, val name: String, val kind: Kind)

    enum class Kind { VIDEO, PHOTO, MATTING, CATEGORY }

    val effects = listOf(Classify("e1", "hot", Kind.VIDEO), Classify("e2", "new", Kind.VIDEO), Classify("e3", "funny", Kind.VIDEO))
    val photoTabs = listOf(Classify("p1", "portrait", Kind.PHOTO), Classify("p2", "retro", Kind.PHOTO))
    val mattingTabs = listOf(Classify("m1", "people", Kind.MATTING), Classify("m2", "pets", Kind.MATTING))
    val categories = listOf(Classify("c1", "summer", Kind.CATEGORY))
    /** The play way whose templates are videos (image animation); the other play ways list AI effects. */
    val playWays = listOf(Classify("f2", "animate", Kind.VIDEO))

    /** How many templates each classify holds. */
    var templatesPerClassify = 30

    /** The templates each user collected, by user id. */
    val collects = HashMap<String, MutableSet<String>>()

    fun classify(id: String?) = (effects + photoTabs + mattingTabs + categories + playWays).firstOrNull { it.id == id }
}

private val data = WeakHashMap<ApiBackend, HomeData>()

/** This backend's home screen data. */
val ApiBackend.home: HomeData
    get() = synchronized(data) { data.getOrPut(this) { HomeData() } }

private fun JsonObject.text(key: String) = get(key)?.takeIf { it.isJsonPrimitive }?.asString

private fun JsonObject.number(key: String) = get(key)?.takeIf { it.isJsonPrimitive }?.asInt

internal fun ApiBackend.homeAnswer(type: String, body: JsonObject, user: ApiBackend.User?): Any? = when (type) {
    "HomeResponse" -> mapOf("bannerList" to banners(), "faceIconList" to faceIcons())
    "SpecialEffectsResponse" -> mapOf(
        "activityList" to topics(44), "classifyList" to home.effects.map { mapOf("id" to it.id, "name" to it.name, "type" to 1) }
    )
    "TemplatePhotoStudioTabResponse" -> home.photoTabs.map { tab(it, 10) }
    "ImageMattingTabResponse" -> home.mattingTabs.map { tab(it, 12) }
    "List<AIEffectClassifyInfoItem>" -> (body.number("actionType") ?: 0).let { action ->
        (1..4).map { n ->
            val id = "ai-$action-$n"
            mapOf(
                "id" to id, "name" to "effect $n", "actionType" to action, "classifyUrl" to "style-$id", "bgUrl" to file("cover", "$id.png"),
                "bgUrlSmall" to file("cover", "$id.png"), "lockType" to if (n % 2 == 0) 2 else 0
            )
        }
    }
    "VideoListResponse" -> videoList(body)
    "VideoDetailResponse" -> body.text("id")?.let { id -> template(id)?.let { detail(it, user) } }
    "RankListResponse" -> mapOf("list" to templates(home.effects[0]).take(10).map {
        mapOf("id" to it["id"], "name" to it["name"], "coverUrl" to it["coverUrl"], "templateType" to 1)
    })
    "List<NewMaterialList>" -> List(3) { emptyMap<String, Any>() }
    // Collecting (add 1, cancel 0) names no answer type: it is known by its body.
    "?" -> body.text("id")?.takeIf { body.size() == 2 && body.has("type") }?.let { id ->
        user?.let { u -> home.collects.getOrPut(u.userId) { HashSet() }.apply { if (body.number("type") == 1) add(id) else remove(id) } }
        emptyMap<String, Any>()
    }
    else -> null
}

/** The special-effect tab's topic banners of a second position (44, 46, 47): a classify of the tab, then a category. */
internal fun ApiBackend.homeTopBanners(body: JsonObject): Any? = body.number("positionSecond")?.takeIf { it > 0 }?.let { topics(it) }

private fun ApiBackend.topics(position: Int) = listOf(
    topic(position, 1, 1, """{"classifyId":"${home.effects.last().id}"}"""),
    topic(position, 2, 4, home.categories[0].id)
)

private fun ApiBackend.topic(position: Int, n: Int, redirectType: Int, redirectUrl: String) = mapOf(
    "id" to n, "adName" to "topic $n", "picUrl" to file("topic", "$position-$n.png"), "redirectType" to redirectType,
    "redirectUrl" to redirectUrl, "positionSecond" to position, "lockType" to 0
)

private fun ApiBackend.banners() = listOf(
    banner("b1", 4, home.categories[0].id),
    banner("b2", 2, """{"templateId":"${home.effects[0].id}-1","templateType":1}"""),
    banner("b3", 12, """{"tabid":14}""")
)

private fun ApiBackend.banner(id: String, redirectType: Int, redirectUrl: String) = mapOf(
    "id" to id, "adName" to "banner $id", "picUrl" to file("banner", "$id.png"), "redirectType" to redirectType,
    "redirectUrl" to redirectUrl, "lockType" to 0
)

/**
 * The play-ways options: an AI effect, the play ways' image animation list, the cut-out tab, the photo studio, the hair
 * style editor and the baby predict.
 */
private fun ApiBackend.faceIcons() = listOf(
    icon("f1", "cartoon", 1, "#FF7A45"), icon(home.playWays[0].id, home.playWays[0].name, 14, "#36CFC9"),
    icon("f3", "cut out", 12, "#597EF7"), icon(home.photoTabs[0].id, "photo studio", 10, "#F759AB"),
    icon("f4", "hair style", 7, "#9254DE"), icon("f5", "baby predict", 11, "#73D13D")
)

private fun icon(id: String, name: String, actionType: Int, color: String) = mapOf(
    "id" to id, "name" to name, "actionType" to actionType, "type" to 1, "lockType" to 0, "iconTag" to "",
    "specialTopicColor" to color, "specialTopicDescribe" to "$name templates"
)

private fun tab(classify: HomeData.Classify, actionType: Int) =
    mapOf("id" to classify.id, "name" to classify.name, "actionType" to actionType, "type" to 1, "lockType" to 0)

/**
 * A page of a classify's templates: the classify named by classifyId (or classify), or the classify of the template it
 * names (a recommendation list), page and pageSize; showList adds the classify's own header. A classify it doesn't hold
 * has no templates.
 */
private fun ApiBackend.videoList(body: JsonObject): Any? {
    val id = body.text("classifyId") ?: body.text("classify")
    val classify = (home.classify(id) ?: home.classify(id?.substringBeforeLast('-')))
        ?: return mapOf("videos" to emptyList<Any>(), "hasNext" to false)
    val page = maxOf(body.number("page") ?: 1, 1)
    val size = maxOf(body.number("pageSize") ?: 10, 1)
    val all = templates(classify)
    val items = all.drop((page - 1) * size).take(size)
    val header = if (body.get("showList")?.asBoolean == true) mapOf(
        "name" to classify.name, "describe" to "${classify.name} templates", "count" to all.size.toString(),
        "topicUrl" to file("topic", "${classify.id}.png"), "topicColor" to ""
    ) else emptyMap()
    return mapOf("videos" to listOf(mapOf("classifyName" to classify.name, "videoTemplates" to items) + header), "hasNext" to (page * size < all.size))
}

/** A classify's templates, in order: photo templates open the face detail, the others the video or cut-out detail. */
private fun ApiBackend.templates(classify: HomeData.Classify) = (1..home.templatesPerClassify).map { n ->
    val id = "${classify.id}-$n"
    val face = classify.kind == HomeData.Kind.PHOTO || (classify.kind == HomeData.Kind.CATEGORY && n % 4 == 0)
    mapOf(
        "id" to id, "templateId" to id, "name" to "${classify.name} $n", "templateName" to "${classify.name} $n",
        // A cut-out template's videoUrl is the picture the cut-out is laid on.
        "coverUrl" to file("cover", "$id.png"),
        "videoUrl" to if (classify.kind == HomeData.Kind.MATTING) file("background", "$id.png") else file("video", "$id.mp4"),
        "itemType" to if (classify.kind == HomeData.Kind.PHOTO) 3 else 1, "templateType" to if (face) 2 else 1,
        "videoType" to 0, "lockType" to if (n % 3 == 0) 2 else 0, "templateLockType" to if (n % 3 == 0) 2 else 0,
        "visitCount" to n * 100, "classId" to classify.id, "className" to classify.name
    )
}

private fun ApiBackend.template(id: String): Map<String, Any>? =
    home.classify(id.substringBeforeLast('-'))?.let { classify -> templates(classify).firstOrNull { it["id"] == id } }

private fun ApiBackend.detail(template: Map<String, Any>, user: ApiBackend.User?): Map<String, Any?> {
    val id = template["id"] as String
    return mapOf(
        "id" to id, "videoTemplateId" to id, "videoId" to id, "name" to template["name"], "description" to "${template["name"]} template",
        "templateType" to template["templateType"], "videoType" to 0, "lockType" to template["lockType"],
        "templateLockType" to template["templateLockType"], "coverUrl" to template["coverUrl"], "videoUrl" to template["videoUrl"],
        "materialUrl" to file("material", "$id.zip"), "collect" to (user != null && home.collects[user.userId]?.contains(id) == true)
    )
}

private fun ApiBackend.file(kind: String, name: String) = "$baseUrl/files/$kind/$name"

/** Serves /files/KIND/NAME: a PNG is a small image of one colour (the name's), anything else a few placeholder bytes. */
internal fun serveHomeFile(exchange: HttpExchange) {
    val name = exchange.requestURI.path.substringAfterLast('/')
    val bytes = if (name.endsWith(".png")) png(name.hashCode()) else "placeholder media $name".toByteArray()
    exchange.responseHeaders.add("Content-Type", if (name.endsWith(".png")) "image/png" else "application/octet-stream")
    exchange.sendResponseHeaders(200, bytes.size.toLong())
    exchange.responseBody.write(bytes)
}

private fun png(seed: Int, size: Int = 16): ByteArray {
    val rgb = byteArrayOf((96 + (seed and 0x7f)).toByte(), (96 + (seed shr 8 and 0x7f)).toByte(), (96 + (seed shr 16 and 0x7f)).toByte())
    val raw = ByteArrayOutputStream().apply { repeat(size) { write(0); repeat(size) { write(rgb) } } }.toByteArray()
    val deflater = Deflater().apply { setInput(raw); finish() }
    val compressed = ByteArrayOutputStream().apply { val buf = ByteArray(1024); while (!deflater.finished()) write(buf, 0, deflater.deflate(buf)) }
    fun chunk(type: String, content: ByteArray): ByteArray {
        val crc = CRC32().apply { update(type.toByteArray()); update(content) }
        return ByteBuffer.allocate(12 + content.size).putInt(content.size).put(type.toByteArray()).put(content).putInt(crc.value.toInt()).array()
    }
    val header = ByteBuffer.allocate(13).putInt(size).putInt(size).put(8).put(2).put(0).put(0).put(0).array()
    return byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10) + chunk("IHDR", header) + chunk("IDAT", compressed.toByteArray()) + chunk("IEND", ByteArray(0))
}
