// Part of the backend stand-in (ApiBackend): the lists of the alternate "Show" product (com.quaronia.substitute):
// its wallpapers and the pictures of an image-matting category, whose placeholder images it serves under /files/.
package backend

import com.google.gson.JsonObject

internal fun ApiBackend.altAnswer(type: String, body: JsonObject, user: ApiBackend.User?): Any? = when (type) {
    "List<ShowWallpaperItemInfo>" -> (1..6).map {
        mapOf(
            "wallpaper_img" to "$baseUrl/files/wallpaper/$it.png", "designer" to "designer $it",
            "designer_head" to "$baseUrl/files/head/designer-$it.png"
        )
    }
    "List<ImgInfoResponse>" -> (body.get("cid")?.takeIf { it.isJsonPrimitive }?.asInt ?: 1).let { cid ->
        (1..6).map { mapOf("id" to cid * 100 + it, "background_resource_url" to "$baseUrl/files/matting/$cid-$it.png") }
    }
    else -> null
}
