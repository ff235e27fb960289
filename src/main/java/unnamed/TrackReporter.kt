package unnamed

import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.google.gson.Gson
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONArray
import org.json.JSONObject

/**
 * The app's analytics reporter. Each report is one event named after the method that was called; its
 * arguments go into the event's "values" property (objects as JSON), and the current track info, when
 * set, into "track_info". Events go to the Sensors SDK and to the log; a Sensors SDK that is not set up
 * (or fails) only leaves the log line.
 */
object TrackReporter {
    private const val TAG = "TrackReporter"
    private val gson = Gson()

    /** The track info of the template or page the user is on; set by the setters below. */
    @Volatile
    private var current: Any? = null

    /** A label set through [setTrackInfoKey]. */
    @Volatile
    private var currentKey: String? = null

    @JvmStatic
    fun getInstance(): TrackReporter = this

    /** Builds the properties of one event; exposed for the tests. */
    internal fun properties(values: Array<out Any?>): JSONObject {
        val props = JSONObject()
        val list = JSONArray()
        for (v in values) list.put(toValue(v))
        props.put("values", list)
        current?.let { props.put("track_info", toValue(it)) }
        currentKey?.let { props.put("track_key", it) }
        return props
    }

    private fun toValue(v: Any?): Any = when (v) {
        null -> JSONObject.NULL
        is String, is Number, is Boolean -> v
        is CharSequence -> v.toString()
        is JSONObject, is JSONArray -> v
        else -> gson.toJson(v)
    }

    private fun send(event: String, vararg values: Any?) {
        val props = properties(values)
        AppLogger.info(TAG, "$event $props")
        try {
            SensorsDataAPI.sharedInstance().track(event, props)
        } catch (e: Throwable) {
            AppLogger.warn(TAG, "sensors not ready: $e")
        }
    }

    /** Registers the launch channel as a super property of every later event. */
    @JvmStatic
    fun registerChannel(channel: String) {
        AppLogger.info(TAG, "channel $channel")
        try {
            SensorsDataAPI.sharedInstance().registerSuperProperties(JSONObject().put("channel", channel))
        } catch (e: Throwable) {
            AppLogger.warn(TAG, "sensors not ready: $e")
        }
    }

    @JvmStatic
    fun setTrackInfo(info: Any?) {
        current = info
    }

    /** The template the user is on, as [setTrackInfo] kept it. */
    @JvmStatic
    fun getTrackInfo(): VideoEffectTrackInfo? = current as? VideoEffectTrackInfo

    @JvmStatic
    fun setCurrentInfo(info: Any?) = setTrackInfo(info)

    @JvmStatic
    fun updateTrackInfo(info: Any?) = setTrackInfo(info)

    @JvmStatic
    fun updateInfo(info: Any?) = setTrackInfo(info)

    @JvmStatic
    fun updateInfo(vararg values: Any?) = send("updateInfo", *values)

    /** Keeps [info] as the current track info and reports it under [event]. */
    @JvmStatic
    fun saveLastOrder(event: Any?, source: Any?, info: Any?) {
        setTrackInfo(info)
        send("saveLastOrder", event, source, info)
    }

    /** Keeps [info] as the current track info and reports the page. */
    @JvmStatic
    fun initTrackInfo(page: Any?, label: Any?, info: Any?) {
        setTrackInfo(info)
        send("initTrackInfo", page, label, info)
    }

    @JvmStatic
    fun setTrackInfoKey(key: String?) {
        currentKey = key
    }

    @JvmStatic
    fun currentLabel(): String = currentKey.orEmpty()

    @JvmStatic
    fun commonParams(): Any? = current

    @JvmStatic
    fun getDetailContext(): Any? = current

    @JvmStatic
    fun trackEvent(vararg values: Any?) = send("trackEvent", *values)

    @JvmStatic
    fun trackEvent(vararg values: Any?, time: Any?) = send("trackEvent", *values, time)

    @JvmStatic
    fun trackClick(vararg values: Any?) = send("trackClick", *values)

    @JvmStatic
    fun trackClick(page: Any?, traceViewId: Any?, eventSource: Any?) = send("trackClick", page, traceViewId, eventSource)

    @JvmStatic
    fun trackClick(content: Any?, listLabel: Any?, buttonLabel: Any?, elementLabel: Any?, inspirationLabel: Any?) =
        send("trackClick", content, listLabel, buttonLabel, elementLabel, inspirationLabel)

    @JvmStatic
    fun trackPageView(vararg values: Any?) = send("trackPageView", *values)

    @JvmStatic
    fun trackPageView(content: Any?, videoLabel: Any?, inspirationLabel: Any?) =
        send("trackPageView", content, videoLabel, inspirationLabel)

    @JvmStatic
    fun trackAdEvent(trackType: Any?, adPositionId: Any?, errorCode: Any?, adPlatformId: Any?, message: Any?) =
        send("trackAdEvent", trackType, adPositionId, errorCode, adPlatformId, message)

    @JvmStatic
    fun reportExport(targetDir: Any?, savePath: Any?, startCaptionTime: Any?, label: Any?, trackInfo: Any?) =
        send("reportExport", targetDir, savePath, startCaptionTime, label, trackInfo)

    @JvmStatic
    fun eventApp(vararg values: Any?) = send("eventApp", *values)

    @JvmStatic
    fun initTrackInfo(vararg values: Any?) = send("initTrackInfo", *values)

    @JvmStatic
    fun onHelpPageOpened(vararg values: Any?) = send("onHelpPageOpened", *values)

    @JvmStatic
    fun record(vararg values: Any?) = send("record", *values)

    @JvmStatic
    fun report(vararg values: Any?) = send("report", *values)

    @JvmStatic
    fun reportAction(vararg values: Any?) = send("reportAction", *values)

    @JvmStatic
    fun reportAdEvent(vararg values: Any?) = send("reportAdEvent", *values)

    @JvmStatic
    fun reportByTrackMap(vararg values: Any?) = send("reportByTrackMap", *values)

    @JvmStatic
    fun reportClick(vararg values: Any?) = send("reportClick", *values)

    @JvmStatic
    fun reportClose(vararg values: Any?) = send("reportClose", *values)

    @JvmStatic
    fun reportEffect(vararg values: Any?) = send("reportEffect", *values)

    @JvmStatic
    fun reportError(vararg values: Any?) = send("reportError", *values)

    @JvmStatic
    fun reportEvent(vararg values: Any?) = send("reportEvent", *values)

    @JvmStatic
    fun reportEventDetail(vararg values: Any?) = send("reportEventDetail", *values)

    @JvmStatic
    fun reportEventWithInfo(vararg values: Any?) = send("reportEventWithInfo", *values)

    @JvmStatic
    fun reportEventWithTrack(vararg values: Any?) = send("reportEventWithTrack", *values)

    @JvmStatic
    fun reportLoginAction(vararg values: Any?) = send("reportLoginAction", *values)

    @JvmStatic
    fun reportLoginResult(vararg values: Any?) = send("reportLoginResult", *values)

    @JvmStatic
    fun reportMakeResult(vararg values: Any?) = send("reportMakeResult", *values)

    @JvmStatic
    fun reportPage(vararg values: Any?) = send("reportPage", *values)

    @JvmStatic
    fun reportPageEvent(vararg values: Any?) = send("reportPageEvent", *values)

    @JvmStatic
    fun reportPageShow(vararg values: Any?) = send("reportPageShow", *values)

    @JvmStatic
    fun reportPageView(vararg values: Any?) = send("reportPageView", *values)

    @JvmStatic
    fun reportPreview(vararg values: Any?) = send("reportPreview", *values)

    @JvmStatic
    fun reportSave(vararg values: Any?) = send("reportSave", *values)

    @JvmStatic
    fun reportShare(vararg values: Any?) = send("reportShare", *values)

    @JvmStatic
    fun reportShow(vararg values: Any?) = send("reportShow", *values)

    @JvmStatic
    fun reportSuccess(vararg values: Any?) = send("reportSuccess", *values)

    @JvmStatic
    fun reportTrack(vararg values: Any?) = send("reportTrack", *values)

    @JvmStatic
    fun reportTrackEffect(vararg values: Any?) = send("reportTrackEffect", *values)

    @JvmStatic
    fun reportTrackInfo(vararg values: Any?) = send("reportTrackInfo", *values)

    @JvmStatic
    fun track(vararg values: Any?) = send("track", *values)

    @JvmStatic
    fun trackAction(vararg values: Any?) = send("trackAction", *values)

    @JvmStatic
    fun trackAd(vararg values: Any?) = send("trackAd", *values)

    @JvmStatic
    fun trackAdClick(vararg values: Any?) = send("trackAdClick", *values)

    @JvmStatic
    fun trackAdExposure(vararg values: Any?) = send("trackAdExposure", *values)

    @JvmStatic
    fun trackButtonClick(vararg values: Any?) = send("trackButtonClick", *values)

    @JvmStatic
    fun trackCategoryClick(vararg values: Any?) = send("trackCategoryClick", *values)

    @JvmStatic
    fun trackClickEvent(vararg values: Any?) = send("trackClickEvent", *values)

    @JvmStatic
    fun trackCompletedPageShow(vararg values: Any?) = send("trackCompletedPageShow", *values)

    @JvmStatic
    fun trackDialogClick(vararg values: Any?) = send("trackDialogClick", *values)

    @JvmStatic
    fun trackDialogEvent(vararg values: Any?) = send("trackDialogEvent", *values)

    @JvmStatic
    fun trackDialogShow(vararg values: Any?) = send("trackDialogShow", *values)

    @JvmStatic
    fun trackDialogView(vararg values: Any?) = send("trackDialogView", *values)

    @JvmStatic
    fun trackDismiss(vararg values: Any?) = send("trackDismiss", *values)

    @JvmStatic
    fun trackEventWithInfo(vararg values: Any?) = send("trackEventWithInfo", *values)

    @JvmStatic
    fun trackExport(vararg values: Any?) = send("trackExport", *values)

    @JvmStatic
    fun trackExposure(vararg values: Any?) = send("trackExposure", *values)

    @JvmStatic
    fun trackFaceAttributes(vararg values: Any?) = send("trackFaceAttributes", *values)

    @JvmStatic
    fun trackFontSelect(vararg values: Any?) = send("trackFontSelect", *values)

    @JvmStatic
    fun trackLaunchAction(vararg values: Any?) = send("trackLaunchAction", *values)

    @JvmStatic
    fun trackLaunchStep(vararg values: Any?) = send("trackLaunchStep", *values)

    @JvmStatic
    fun trackMakeClick(vararg values: Any?) = send("trackMakeClick", *values)

    @JvmStatic
    fun trackMakeResult(vararg values: Any?) = send("trackMakeResult", *values)

    @JvmStatic
    fun trackMaterialDownload(vararg values: Any?) = send("trackMaterialDownload", *values)

    @JvmStatic
    fun trackNotificationPermission(vararg values: Any?) = send("trackNotificationPermission", *values)

    @JvmStatic
    fun trackOrderCreated(vararg values: Any?) = send("trackOrderCreated", *values)

    @JvmStatic
    fun trackPage(vararg values: Any?) = send("trackPage", *values)

    @JvmStatic
    fun trackPageEnter(vararg values: Any?) = send("trackPageEnter", *values)

    @JvmStatic
    fun trackPageEvent(vararg values: Any?) = send("trackPageEvent", *values)

    @JvmStatic
    fun trackPageExit(vararg values: Any?) = send("trackPageExit", *values)

    @JvmStatic
    fun trackPageShow(vararg values: Any?) = send("trackPageShow", *values)

    @JvmStatic
    fun trackPayClick(vararg values: Any?) = send("trackPayClick", *values)

    @JvmStatic
    fun trackPayResult(vararg values: Any?) = send("trackPayResult", *values)

    @JvmStatic
    fun trackPermissionGranted(vararg values: Any?) = send("trackPermissionGranted", *values)

    @JvmStatic
    fun trackPlayEvent(vararg values: Any?) = send("trackPlayEvent", *values)

    @JvmStatic
    fun trackPopup(vararg values: Any?) = send("trackPopup", *values)

    @JvmStatic
    fun trackPushClick(vararg values: Any?) = send("trackPushClick", *values)

    @JvmStatic
    fun trackResult(vararg values: Any?) = send("trackResult", *values)

    @JvmStatic
    fun trackSelect(vararg values: Any?) = send("trackSelect", *values)

    @JvmStatic
    fun trackShare(vararg values: Any?) = send("trackShare", *values)

    @JvmStatic
    fun trackSplashVideoPlay(vararg values: Any?) = send("trackSplashVideoPlay", *values)

    @JvmStatic
    fun trackStart(vararg values: Any?) = send("trackStart", *values)

    @JvmStatic
    fun trackTabSelected(vararg values: Any?) = send("trackTabSelected", *values)

    @JvmStatic
    fun trackTemplate(vararg values: Any?) = send("trackTemplate", *values)

    @JvmStatic
    fun trackTemplateClick(vararg values: Any?) = send("trackTemplateClick", *values)

    @JvmStatic
    fun trackTemplateSelect(vararg values: Any?) = send("trackTemplateSelect", *values)

    @JvmStatic
    fun trackTemplateShow(vararg values: Any?) = send("trackTemplateShow", *values)

    @JvmStatic
    fun trackTemplateTry(vararg values: Any?) = send("trackTemplateTry", *values)

    @JvmStatic
    fun trackTemplateUse(vararg values: Any?) = send("trackTemplateUse", *values)

    @JvmStatic
    fun trackTextEdit(vararg values: Any?) = send("trackTextEdit", *values)

    @JvmStatic
    fun trackUserAction(vararg values: Any?) = send("trackUserAction", *values)

    @JvmStatic
    fun trackVideoEffect(vararg values: Any?) = send("trackVideoEffect", *values)

    @JvmStatic
    fun trackWallpaperSet(vararg values: Any?) = send("trackWallpaperSet", *values)

    @JvmStatic
    fun trackWheelEvent(vararg values: Any?) = send("trackWheelEvent", *values)

    @JvmStatic
    fun trackWheelReward(vararg values: Any?) = send("trackWheelReward", *values)

    @JvmStatic
    fun trackWithInfo(vararg values: Any?) = send("trackWithInfo", *values)

    @JvmStatic
    fun trackWithTemplate(vararg values: Any?) = send("trackWithTemplate", *values)
}
