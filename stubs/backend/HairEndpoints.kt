// Part of the backend stand-in (ApiBackend): the styles of the hair style editor (AI effect type 7). Its classify
// list (actionType 7) comes from the home endpoints; each of those classifies lists its styles here, each style a face
// fusion model of the cloud stand-in (uiJsonUrl the model, configJsonUrl its project, extraJsonUrl the model's face).
package backend

import com.google.gson.JsonObject

/** How many styles each hair style classify holds; every third is locked (lock type 2). */
private const val STYLES_PER_CLASSIFY = 6

internal fun ApiBackend.hairAnswer(type: String, body: JsonObject, user: ApiBackend.User?): Any? {
    if (type != "VideoListResponse") return null
    val classify = body.get("classifyId")?.takeIf { it.isJsonPrimitive }?.asString?.takeIf { it.startsWith("ai-7-") }
        ?: return null
    val styles = (1..STYLES_PER_CLASSIFY).map { n ->
        val id = "$classify-hair-$n"
        mapOf(
            "id" to id, "name" to "hair $n", "coverUrl" to "$baseUrl/files/cover/$id.png",
            "lockType" to if (n % 3 == 0) 2 else 0, "uiJsonUrl" to "model-$id", "configJsonUrl" to "project-$id",
            "extraJsonUrl" to """[{"faceId":"face-$id"}]"""
        )
    }
    return mapOf("videos" to listOf(mapOf("classifyName" to classify, "videoTemplates" to styles)), "hasNext" to false)
}
