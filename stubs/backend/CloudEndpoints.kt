// Part of the backend stand-in (ApiBackend): the keys of the outside cloud services (ApiUrls tencentStsUrl,
// volcanoAthUrl, baiduAccessTokenUrl), issued by the cloud stand-in that runs (started here when none does).
package backend

import cloud.CloudServices
import com.google.gson.JsonObject

internal fun ApiBackend.cloudAnswer(type: String, body: JsonObject, user: ApiBackend.User?): Any? = when (type) {
    "TCTempKeyBean" -> CloudServices.ensureRunning().issueKey()
        .let { mapOf("tmpSecretId" to it.id, "tmpSecretKey" to it.secret, "token" to it.token) }
    "VolcTempKeyBean" -> CloudServices.ensureRunning().issueKey()
        .let { mapOf("accessKeyId" to it.id, "secretAccessKey" to it.secret, "sessionToken" to it.token) }
    "BDAccessTokenBean" -> mapOf("accessToken" to CloudServices.ensureRunning().issueBaiduToken())
    else -> null
}
