// Part of the backend stand-in (ApiBackend): the templates the face-swap and photo-sing pages make from (their details),
// and the play tokens of their VOD videos. Its state lives beside the backend, per backend.
package backend

import com.google.gson.JsonObject
import java.util.UUID
import java.util.WeakHashMap

/**
 * A template: [lockType] 0 free, 1 free after an ad, 2 ad or VIP, 4 VIP only; [faces] the face boxes of its model (x, y,
 * width, height) that a fusion replaces; [videoId] its VOD video when it plays one.
 */
class MakeTemplate(
    val id: String,
    val name: String,
    val templateType: Int = 1,
    val videoType: Int = 0,
    val lockType: Int = 0,
    val videoId: String? = null,
    val faces: List<List<Int>> = emptyList()
)

class MakeData {
    val templates = LinkedHashMap<String, MakeTemplate>()
    /** The play token handed out for each VOD video. */
    val playAuths = HashMap<String, String>()
}

private val makeData = WeakHashMap<ApiBackend, MakeData>()

val ApiBackend.make: MakeData get() = synchronized(makeData) { makeData.getOrPut(this) { MakeData() } }

internal fun ApiBackend.makeAnswer(type: String, body: JsonObject, user: ApiBackend.User?): Any? = when (type) {
    // A template's detail, by its id.
    "VideoDetailResponse" -> body.get("id")?.asString?.let { make.templates[it] }?.let { detail(it) }
    // A play token for the VOD video of a template.
    "PlayResponse" -> body.get("videoId")?.asString?.takeIf { id -> make.templates.values.any { it.videoId == id } }?.let { id ->
        mapOf("playAuth" to make.playAuths.getOrPut(id) { UUID.randomUUID().toString() }, "videoMeta" to mapOf("videoId" to id))
    }
    else -> null
}

private fun ApiBackend.detail(t: MakeTemplate) = mapOf(
    "id" to t.id, "videoTemplateId" to t.id, "name" to t.name, "templateType" to t.templateType, "videoType" to t.videoType,
    "lockType" to t.lockType, "templateLockType" to t.lockType, "videoId" to t.videoId,
    "coverUrl" to "$baseUrl/img/template/${t.id}.png",
    // The model and project of the cloud's face fusion.
    "uiJsonUrl" to "model-${t.id}", "configJsonUrl" to "project-${t.id}",
    "extraJsonUrl" to t.faces.mapIndexed { i, (x, y, w, h) ->
        mapOf("faceId" to "${t.id}-face-$i", "faceInfo" to mapOf("x" to x, "y" to y, "width" to w, "height" to h))
    }.let { if (it.isEmpty()) null else com.google.gson.Gson().toJson(it) },
    "collect" to false
)
