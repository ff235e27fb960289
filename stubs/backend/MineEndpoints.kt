package backend

import com.google.gson.JsonObject
import java.util.UUID
import java.util.WeakHashMap

/*
 * The backend stand-in's answers for the mine area: the user's videos on the server (a page of them, a download url, a
 * play token, deleting one), the collected templates, the profile update, logout, feedback and its types, and a WeChat
 * account bound to a user or signing in.
 *
 * Requests that reach it under one answer type ("Unit") are told apart by their bodies: a profile update names a
 * nickName, a feedback its contact, a platform bind its openId, a video deletion only the video's id.
 */

/** A video of a user kept on the server. */
class MineVideo(val id: String, val name: String, val videoId: String = "vod-$id", val progressState: Int = 2)

class MineData {
    /** Each user's videos, by user id, newest first. */
    val videos = HashMap<String, MutableList<MineVideo>>()
    /** Each user's profile as last updated, by user id. */
    val profiles = HashMap<String, JsonObject>()
    /** The feedback received, in order, with who sent it. */
    val feedbacks = mutableListOf<Pair<String?, JsonObject>>()
    /** The user each WeChat account (union id, else open id) is bound to. */
    val wechat = HashMap<String, String>()
    /** The feedback types offered, code to name. */
    val feedbackTypes = linkedMapOf("1" to "bug", "2" to "suggestion", "3" to "other")
    /** The play token handed out for each VOD video. */
    val playAuths = HashMap<String, String>()
}

private val mineData = WeakHashMap<ApiBackend, MineData>()

val ApiBackend.mine: MineData get() = synchronized(mineData) { mineData.getOrPut(this) { MineData() } }

private fun JsonObject.text(key: String) = get(key)?.takeIf { it.isJsonPrimitive }?.asString

private fun JsonObject.number(key: String) = get(key)?.takeIf { it.isJsonPrimitive }?.asInt

internal fun ApiBackend.mineAnswer(type: String, body: JsonObject, user: ApiBackend.User?): Any? = when (type) {
    "VideosByDataResponse" -> user?.let { u ->
        val all = mine.videos[u.userId].orEmpty()
        val page = maxOf(body.number("pageIndex") ?: 1, 1)
        val size = maxOf(body.number("pageSize") ?: 30, 1)
        mapOf(
            "videoCount" to all.size, "visitCount" to 0, "currPage" to page, "hasNext" to (page * size < all.size),
            "videoList" to listOf(mapOf("videos" to all.drop((page - 1) * size).take(size).map(::video)))
        )
    }
    "VideoDownResponse" -> user?.let { u -> mine.videos[u.userId]?.firstOrNull { it.id == body.text("id") } }
        ?.let { mapOf("downloadUrl" to "$baseUrl/files/video/${it.videoId}.mp4") }
    "PlayResponse" -> body.text("videoId")?.takeIf { id -> mine.videos.values.any { list -> list.any { it.videoId == id } } }?.let { id ->
        mapOf("playAuth" to mine.playAuths.getOrPut(id) { UUID.randomUUID().toString() }, "videoMeta" to mapOf("videoId" to id))
    }
    // Logging out: the way the caller last signed in (1 by phone, else 0), for the next sign-in page.
    "LogoutRespone" -> user?.let { mapOf("lastLoginType" to if (it.phone.isEmpty()) 0 else 1) }
    "DictResponse" -> mapOf("dictList" to mine.feedbackTypes.map { (code, value) -> mapOf("code" to code, "value" to value) })
    // The templates the caller collected.
    "List<VideoItem>" -> home.collects[user?.userId].orEmpty().map { id ->
        mapOf("id" to id, "templateId" to id, "name" to id, "coverUrl" to "$baseUrl/files/cover/$id.png")
    }
    "Unit", "?" -> when {
        body.has("nickName") -> user?.let { mine.profiles[it.userId] = body; emptyMap<String, Any>() }
        body.has("contact") -> {
            if (body.text("content").isNullOrBlank()) throw ApiBackend.Refusal(1, "no content")
            mine.feedbacks += user?.userId to body
            emptyMap<String, Any>()
        }
        body.has("openId") -> user?.let { u ->
            val account = body.text("unionId") ?: body.text("openId") ?: throw ApiBackend.Refusal(1, "no account")
            if (mine.wechat[account].let { it != null && it != u.userId }) throw ApiBackend.Refusal(1, "bound to another user")
            mine.wechat[account] = u.userId
            emptyMap<String, Any>()
        }
        body.size() == 1 && body.has("id") -> user?.let { u ->
            if (mine.videos[u.userId]?.removeIf { it.id == body.text("id") } != true) throw ApiBackend.Refusal(1, "no such video")
            emptyMap<String, Any>()
        }
        else -> null
    }
    else -> null
}

/** Signs in with a WeChat account: its bound user, else the caller (or a new user) becomes bound to it. */
internal fun ApiBackend.mineLogin(body: JsonObject, caller: ApiBackend.User?): Any? {
    val account = body.text("unionId") ?: body.text("openId") ?: return null
    val user = mine.wechat[account]?.let { users[it] } ?: (caller ?: newUser()).also { mine.wechat[account] = it.userId }
    return detail(user)
}

private fun video(v: MineVideo) = mapOf(
    "id" to v.id, "videoId" to v.videoId, "videoTemplateId" to v.id, "name" to v.name, "progressState" to v.progressState
)
