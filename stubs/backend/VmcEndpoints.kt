// Part of the backend stand-in (ApiBackend): the legacy result and collection screens. The expression collection's
// classifies (the emotion slide bar) are the backend's effect classifies, whose templates its home part lists.
package backend

import com.google.gson.JsonObject

internal fun ApiBackend.vmcAnswer(type: String, body: JsonObject, user: ApiBackend.User?): Any? = when (type) {
    "DiySortResponse" -> mapOf("list" to home.effects.map { mapOf("id" to it.id, "name" to it.name) })
    else -> null
}
