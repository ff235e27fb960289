/*
 * Backs a screen shown after a face-making export. `loadFromIntent` reads boolean flags and a
 * JSON-serialized `FaceMakingInfo` from the launching Intent, then derives the share and secondary
 * texts. Until that runs or `setMakingInfo` is called, most queries fall back to empty strings or
 * false. Network work runs on IO coroutines through `RetrofitHelper`. The make-count request is
 * turned into a suspending Boolean by two callback classes. The recommendation response fills
 * `videoItems` and `templateItems` and reports whether anything arrived through `resultLiveData`.
 */
package com.quaronia.finevideo.module.completed.vm

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.AddMakeNumRequest
import com.quaronia.finevideo.http.bean.VideoListResponse
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.module.detail.face.bean.FaceMakingExportType
import com.quaronia.finevideo.module.detail.face.bean.FaceMakingInfo
import com.quaronia.finevideo.mvp.model.VideoTemplateItem
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.quaronia.finevideo.mvp.model.db.UploadVideo
import com.quaronia.finevideo.utils.FileUtils
import io.reactivex.functions.Consumer
import kotlinx.coroutines.launch
import java.util.Date
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import unnamed.AdFocusedUserRepo
import kotlinx.coroutines.Dispatchers
import unnamed.AppEventBus
import unnamed.EventMessage2
import unnamed.ResultCallback
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.TemplateTypeRules
import unnamed.TrackReporter
import unnamed.UserSessionManager

class CompletedVM : ViewModel() {
    /**
     * Stays null until the Intent JSON parses or `setMakingInfo` is called; every method reading
     * it has a null fallback.
     */
    private var makingInfo: FaceMakingInfo? = null
    /**
     * Holds the raw extra as received, even when parsing it into `makingInfo` failed.
     */
    private var infoJson: String

    private var shareText: String = StringDecoder.decode("", "")

    private var secondaryText: String = ""

    private var fromShare = false

    private var fromTemplate = false

    private var needAd = false

    /**
     * Only `RecommendCallback` writes these lists; `templateItems` is a converted subset of
     * `videoItems`.
     */
    private val videoItems = ArrayList<VideoItem>()

    private val templateItems = ArrayList<VideoTemplateItem>()

    /**
     * Receives true when a recommendation response leaves `videoItems` non-empty, false otherwise.
     */
    private val resultLiveData by lazy { MutableLiveData<Boolean>() }

    private var adShown = false

    private var draftMode = false

    private var previewEnabled = false

    init {
        infoJson = ""
    }

    /**
     * Draft mode is checked before `makingInfo`, so a draft gets the draft texts even when export
     * info exists.
     */
    fun refreshExportInfo() {
        if (draftMode) {
            shareText = StringDecoder.decode("", "")
            secondaryText = StringDecoder.decode("", "")
            return
        }

        val info = makingInfo
        if (info == null) {
            shareText = StringDecoder.decode("", "")
            secondaryText = StringDecoder.decode("", "")
            return
        }
        // The else branch covers every export type other than SHARE and SET_WALLPAPER.
        when (info.exportType) {
            FaceMakingExportType.SHARE -> {
                setShareText(StringDecoder.decode("", ""))
                setSecondaryText(StringDecoder.decode("", ""))
            }

            FaceMakingExportType.SET_WALLPAPER -> {
                setShareText(StringDecoder.decode("", ""))
                setSecondaryText(StringDecoder.decode("", ""))
            }

            else -> {
                setShareText(StringDecoder.decode("", ""))
                setSecondaryText(StringDecoder.decode("", ""))
            }
        }
    }

    /**
     * Reports nothing when `TrackReporter.getTrackInfo()` returns null.
     */
    fun updateTrackInfo(trackId: String) {
        TrackReporter.getTrackInfo()?.let { trackInfo ->
            TrackReporter.reportEffect(
                StringDecoder.decode("", ""),
                trackInfo, trackId
            )
        }
    }

    /**
     * True only when all of these hold: info exists, the private output path is non-empty, the
     * template and video type pair passes one of the two `TemplateTypeRules` checks, and
     * `hasWatermark` is true.
     */
    fun shouldRemoveWatermark(): Boolean {
        val info = makingInfo ?: return false
        if (StringUtils2.isEmpty(info.privateOutputFilePath)) {
            return false
        }
        // A missing type is passed to the rules as -1.
        val templateType = makingInfo?.templateType ?: -1
        val videoType = makingInfo?.videoType ?: -1
        return if (TemplateTypeRules.isAllowedA(templateType, videoType) || TemplateTypeRules.isAllowedB(templateType, videoType)) {
            makingInfo?.hasWatermark == true
        } else {
            false
        }
    }

    /**
     * Serializes a clone retyped for watermark removal. SHARE becomes
     * SHARE_AFTER_REMOVE_WATERMARK; every other type, SET_WALLPAPER included, becomes
     * REMOVE_WATERMARK. Returns an empty string when there is no info or when serialization
     * throws.
     */
    fun getExportInfoJson(): String {
        val info = makingInfo ?: return ""
        val type = if (info.exportType == FaceMakingExportType.SHARE) {
            FaceMakingExportType.SHARE_AFTER_REMOVE_WATERMARK
        } else {
            FaceMakingExportType.REMOVE_WATERMARK
        }
        return try {
            val gson = Gson()
            gson.toJson(makingInfo?.clone(type, false))
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Each of the five flags defaults to false when its extra is absent.
     */
    fun loadFromIntent(intent: Intent) {
        fromShare = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
        draftMode = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
        previewEnabled = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
        needAd = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
        fromTemplate = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
        try {
            infoJson = intent.getStringExtra(StringDecoder.decode("", "")) ?: ""
            // An empty extra skips parsing, and a parse exception is only logged; in both cases
            // `makingInfo` keeps its previous value.
            if (infoJson.isNotEmpty()) {
                val gson = Gson()
                makingInfo = gson.fromJson(infoJson, FaceMakingInfo::class.java)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs after the flags and info are set so the texts match the final draft state.
        refreshExportInfo()
    }

    fun getDraftMode(): Boolean = draftMode

    fun getPreviewEnabled(): Boolean = previewEnabled

    /**
     * Sends whatever `shareText` and `secondaryText` currently hold, so it depends on
     * `refreshExportInfo` or the setters having run.
     */
    fun shareVideo(channel: String) {
        TrackReporter.reportShare(
            shareText, channel, null,
            secondaryText, TrackReporter.getTrackInfo()
        )
    }

    fun setNeedAd(z: Boolean) {
        needAd = z
    }

    /**
     * Example: with `needAd` true, not from a template and a non-VIP user, the request carries
     * true and the wheel config is fetched afterwards. With any condition false, the request
     * carries false and nothing is fetched. The request's Boolean result is not used.
     */
    fun launchAddMakeNum() = viewModelScope.launch(Dispatchers.IO) {
        val shouldConsume = getNeedAd() && !getFromTemplate2() && !UserSessionManager.isVip()
        requestAddMakeNum(shouldConsume)
        if (shouldConsume) {
            AdFocusedUserRepo.fetchWheelConfig()
        }
    }

    /**
     * Suspends until a callback resumes it: `SuccessCallback` yields true and `ErrorCallback`
     * yields false.
     */
    private suspend fun requestAddMakeNum(useFreeUseMaterialTime: Boolean): Boolean = suspendCoroutine {
        RetrofitHelper.request(StringDecoder.decode("", ""), AddMakeNumRequest(getTemplateId(), useFreeUseMaterialTime),
            SuccessCallback(it), ErrorCallback(it))
    }

    fun getShareText(): String = shareText

    /**
     * Stops without saving when there is no info or the public output file does not exist.
     */
    fun saveUploadVideo() = viewModelScope.launch(Dispatchers.IO) {
        val info = makingInfo ?: return@launch
        if (!FileUtils.isFileExists(info.publicOutputFilePath)) {
            return@launch
        }
        val newItem = UploadVideo().apply {
            title = info.templateName
            templateId = info.templateId
            creationType =
                if (info.isVideo) 2000 else 2002
            val path = info.publicOutputFilePath
            // If the separator is absent, `indexOf` returns -1, so the substring starts at 0 and
            // the whole path becomes the file name.
            fileName = path.substring(
                path.indexOf(StringDecoder.decode("", "")) + 1
            )
            filePath = info.publicOutputFilePath
            // Stores the full info as JSON alongside the record.
            faceMakingInfoJson = Gson().toJson(makingInfo)
            createDate = Date()
        }
        AppEventBus.getDefault().post(EventMessage2(10010))
        newItem.save()
    }

    fun getTemplateItems(): ArrayList<VideoTemplateItem> = templateItems
    fun getVideoItems(): ArrayList<VideoItem> = videoItems
    fun getFromTemplate2(): Boolean = fromTemplate
    fun setDraftMode(isDraft: Boolean) { draftMode = isDraft }
    fun setShareText(text: String) { shareText = text }
    fun setPreviewEnabled(enabled: Boolean) { previewEnabled = enabled }
    fun getNeedAd(): Boolean = needAd
    fun getAdShown2(): Boolean = adShown
    fun getPublicOutputPath(): String = makingInfo?.publicOutputFilePath ?: ""
    fun setFromShare(fromShare: Boolean) { this.fromShare = fromShare }
    fun setFromTemplate(fromTemplate: Boolean) { this.fromTemplate = fromTemplate }
    fun getMakingInfo(): FaceMakingInfo? = makingInfo
    fun setMakingInfo(makingInfo: FaceMakingInfo?) { this.makingInfo = makingInfo }
    fun getResultLiveData(): LiveData<Boolean> = resultLiveData
    fun setAdShown(adShown: Boolean) { this.adShown = adShown }

    /**
     * The error handler is an empty lambda, so a failed request leaves the lists and LiveData
     * unchanged.
     */
    fun loadRecommendList() = viewModelScope.launch(Dispatchers.IO) {
        val request = VideoListRequest(1, 10, getTemplateId())
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            request,
            RecommendCallback(this@CompletedVM)
        ) {}
    }

    fun getSecondaryText(): String = secondaryText

    fun getFromShare(): Boolean = fromShare

    fun getInfoJson(): String = infoJson

    fun setSecondaryText(text: String) { secondaryText = text }

    /**
     * Always requests with true, whatever the ad and VIP state, then fetches business info once
     * the request has resumed.
     */
    fun consumeFreeUseMaterialTime() = viewModelScope.launch(Dispatchers.IO) {
        requestAddMakeNum(true)
        AdFocusedUserRepo.fetchBusinessInfo()
    }

    fun getPrivateOutputPath(): String = makingInfo?.privateOutputFilePath ?: ""
    fun getTemplateId(): String = makingInfo?.templateId ?: ""

    /**
     * Writes straight into the view model's private lists and LiveData.
     */
    private class RecommendCallback(private val viewModel: CompletedVM) :
        ResultCallback<HttpResult<VideoListResponse>>() {

        /**
         * Both lists are cleared for each group that has templates. With groups A (3 videos) and B
         * (2 videos), only B's 2 remain. A response with no templated group leaves earlier
         * contents in place.
         */
        override fun onSuccess(result: HttpResult<VideoListResponse>) {
            val videoOrBanner = result.data.videos
            if (!videoOrBanner.isEmpty()) {
                for (item in videoOrBanner) {
                    val videos = item.videoTemplates
                    if (videos != null && !videos.isEmpty()) {
                        viewModel.videoItems.clear()
                        viewModel.templateItems.clear()
                        for (video in videos) {
                            viewModel.videoItems.add(video)
                            // Ad items stay in `videoItems`. Only non-ad items with item type 1 or
                            // 3 are converted into template items.
                            if (!video.isAdItemType) {
                                if (video.itemType == 1 ||
                                    video.itemType == 3
                                ) {
                                    val templateItem = VideoTemplateItem()
                                    templateItem.exchangeByVideoItem(video)
                                    viewModel.templateItems.add(templateItem)
                                }
                            }
                        }
                    }
                }
            }
            // `postValue` may be called from any thread and delivers the value on the main thread.
            viewModel.resultLiveData.postValue(!viewModel.videoItems.isEmpty())
        }
    }

    /**
     * Maps any failure to false; `accept` only forwards to `onError`.
     */
    private class ErrorCallback(private val continuation: Continuation<Boolean>) :
        Consumer<Throwable> {
        override fun accept(t: Throwable) { onError(t) }
        fun onError(e: Throwable) {
            continuation.resume(false)
        }
    }

    /**
     * Resumes with true and ignores the response body.
     */
    private class SuccessCallback(private val continuation: Continuation<Boolean>) :
        ResultCallback<HttpResult<Unit>>() {
        override fun onSuccess(result: HttpResult<Unit>) {
            continuation.resume(true)
        }
    }
}
