package unnamed

import com.quaronia.finevideo.http.RetrofitHelper

/** Hands a push channel's registration id to the push service, so the backend can reach this device. */
object PushReporter {

    /** [type] is the push channel (6 is vivo); [regId] the id the channel gave this device. */
    fun uploadRegId(type: Int, regId: String) {
        RetrofitHelper.request(ApiUrls.pushUploadGtUrl, mapOf("type" to type, "regId" to regId))
    }
}
