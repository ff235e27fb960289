/*
 * Holds the state and server calls behind a template detail screen. loadVideoDetail fetches the
 * detail for workId, stores it in detailResponse and collected, and posts it to observers.
 * requestPlayInfo, buildFaceMakingJson, isFaceMakingTemplate and shouldShowUnlockHint all read
 * detailResponse, so they return early, empty or false until a load has succeeded. The lock and
 * hint checks combine UserSessionManager flags with the free-use count from AdFocusedUserRepo's
 * cached wheel config. Results reach the UI only through the three read-only LiveData getters; the
 * other vars are plain fields that callers set directly.
 */
package com.quaronia.finevideo.module.photosing.detail.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.FileUtils
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.AddPreviewNumRequest
import com.quaronia.finevideo.http.bean.CollectRequest
import com.quaronia.finevideo.http.bean.PlayRequest
import com.quaronia.finevideo.http.bean.PlayResponse
import com.quaronia.finevideo.http.bean.VideoDetailRequest
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.module.detail.face.bean.FaceMakingInfo
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import unnamed.AdFocusedUserRepo
import unnamed.LocalFace
import unnamed.ResultCallback
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.TemplateTypeRules
import unnamed.TrackReporter
import unnamed.UserSessionManager

/**
 * 照片唱模板详情页 VM。
 */
class PhotoSingDetailVM : ViewModel() {

    companion object {
        @JvmField
        val TAG: String = StringDecoder.decode("", "")
    }

    /**
     * Backing fields are written with postValue, so network callbacks may update them from any
     * thread.
     */
    private val detailLiveData = MutableLiveData<VideoDetailResponse>()
    private val collectLiveData = MutableLiveData<Boolean>()
    private val playLiveData = MutableLiveData<PlayResponse>()

    val observeDetail: LiveData<VideoDetailResponse> get() = detailLiveData
    val observePlay: LiveData<PlayResponse> get() = playLiveData
    /**
     * Emits true each time a collect toggle succeeds, since it is backed by collectLiveData.
     */
    val observeLoading: LiveData<Boolean> get() = collectLiveData
    var detailResponse: VideoDetailResponse? = null
    var workId: String? = null
    var collected = false
    var previewNum = 0
    var autoPlay: Boolean = true
    var fromCache: Boolean = false
    var sizeRange: Pair<String, String> = "" to ""
    var imagePaths = arrayListOf<String>()
    var faceFused: Boolean = false
    var processing: Boolean = false
    var tempPath: String? = null
    var makeClicked = false

    /**
     * 构建 FaceMakingInfo JSON。
     */
    fun buildFaceMakingJson(): String {
        // With no loaded detail the result is an empty string rather than JSON.
        val r = detailResponse ?: return ""

        // The watermark flag is the inverse of VIP status, and the resource list holds at most one
        // face (see getResourceList).
        val info = FaceMakingInfo(
            r.name.orEmpty(),
            r.id.orEmpty(),
            r.templateType,
            r.lockType,
            r.videoType,
            r.uiJsonUrl.orEmpty(),
            r.configJsonUrl.orEmpty(),
            r.coverUrl.orEmpty(),
            r.coverGifUrl.orEmpty(),
            r.videoId.orEmpty(),
            r.id.orEmpty(),
            r.extraJsonUrl.orEmpty(),
            parseFuseFaceTemplates(r.extraJsonUrl),
            0 to 0,
            getResourceList(),
            isFaceMakingTemplate(),
            "",
            "",
            hasWatermark = !UserSessionManager.isVip(),
        )
        return Gson().toJson(info)
    }

    /**
     * 模板需要付费生成时返回 true。
     */
    fun canUnlock(lockType: Int): Boolean {
        // The checks run in order, and the first match wins. Example: a non-VIP user with no quota
        // and free materials gets true for lockType 2 and false for lockType 0 or 1.
        if (UserSessionManager.isVip()) return false
        if (hasFreeMaterialQuota()) return false
        if (!UserSessionManager.hasFreeMaterials()) return false
        return lockType != 0 && lockType != 1
    }

    /**
     * 按钮副标题，无需提示时返回 null。
     */
    fun getLockHint(): String? {
        if (UserSessionManager.isVip()) return null
        // The quota check comes first, so a user with both a quota and free materials gets the
        // quota hint.
        if (hasFreeMaterialQuota()) return StringDecoder.decode("", "")
        if (UserSessionManager.hasFreeMaterials()) return StringDecoder.decode("", "")
        return null
    }

    /**
     * 按 templateType + videoType 判断是否换脸模板。
     */
    fun isFaceMakingTemplate(): Boolean {
        val r = detailResponse ?: return false
        return TemplateTypeRules.isFaceTemplate(r.templateType, r.videoType)
    }

    /**
     * The argument is parsed as JSON text, not fetched. Null or empty text, text that is not a
     * JSON array, or any Gson failure all give an empty list.
     */
    fun parseFuseFaceTemplates(extraJsonUrl: String?): List<com.quaronia.business.bean.FuseFaceTemplateInfoItem> {
        if (extraJsonUrl.isNullOrEmpty()) return emptyList()
        return try {
            val jsonArray = JsonParser.parseString(extraJsonUrl).asJsonArray
            Gson().fromJson(jsonArray, object : TypeToken<List<com.quaronia.business.bean.FuseFaceTemplateInfoItem>>() {}.type)
        } catch (e: Exception) {
            emptyList()
        }
    }

    var resourceFile: LocalFace? = null

    /**
     * Wraps the single selected face, or gives an empty list when none is set.
     */
    fun getResourceList(): List<LocalFace> = resourceFile?.let { listOf(it) } ?: emptyList()

    fun clearResourceFile() {
        resourceFile = null
    }

    fun hasResourceFile(): Boolean {
        val face = resourceFile ?: return false
        // A face that is set but whose file is gone on disk counts as absent.
        return FileUtils.isFileExists(face.filePath)
    }

    /**
     * Setting faceFused is a side effect, and nothing here ever resets it to false.
     */
    fun enableFaceIfVip(): Boolean {
        if (UserSessionManager.hasFreeMaterials()) {
            faceFused = true
            return true
        }
        return false
    }

    /**
     * 是否需要解锁：非 VIP、无 VIP 免费额度、未在生成中，且模板 lockType 为 2。
     */
    fun shouldShowUnlockHint(): Boolean {
        if (UserSessionManager.isVip()) return false
        if (hasFreeMaterialQuota()) return false
        if (processing) return false
        // Besides answering, this call sets faceFused to true when the user has free materials.
        if (enableFaceIfVip()) return false
        if (detailResponse?.lockType != 2) return false
        return true
    }

    fun hasFreeMaterialQuota(): Boolean {
        val config = AdFocusedUserRepo.getCachedWheelConfig()
        // A missing config counts as zero, so the quota is false.
        return (config?.freeUseMaterial ?: 0) > 0
    }

    /**
     * 上报埋点，无埋点上下文时跳过。
     */
    fun trackShareFunnel(stage: String, shareType: String = "") {
        // The report is skipped when TrackReporter gives no detail context.
        val ctx = TrackReporter.getDetailContext() ?: return
        TrackReporter.report(stage, ctx, shareType)
    }

    fun loadVideoDetail() {
        // Every request keyed on workId returns silently when it is null or empty, which makes the
        // later workId!! safe.
        if (StringUtils2.isEmpty(workId)) return
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            VideoDetailRequest(workId!!, 1),
            object : ResultCallback<HttpResult<VideoDetailResponse>>() {
                override fun onNext(r: HttpResult<VideoDetailResponse>) {
                    val data = r.data
                    // collected is taken from the server here, and toggleCollect relies on it.
                    collected = data.isCollect
                    detailResponse = data
                    detailLiveData.postValue(data)
                }
            }, {
                // On failure, observers receive null and must handle it.
                detailLiveData.postValue(null)
            })
    }

    fun requestPlayInfo() {
        // Both videoId and id must be present before the play request is built.
        if (StringUtils2.isEmpty(detailResponse?.videoId) ||
            StringUtils2.isEmpty(detailResponse?.id)) return
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            PlayRequest(
                detailResponse?.videoId!!,
                detailResponse?.id,
                1
            ),
            object : ResultCallback<HttpResult<PlayResponse>>() {
                override fun onNext(r: HttpResult<PlayResponse>) {
                    // Responses without playAuth are dropped, so observers see only usable play
                    // info.
                    if (StringUtils2.isNotEmpty(r.data.playAuth)) {
                        playLiveData.postValue(r.data)
                    }
                }
            })
    }

    fun reportPreviewNum() {
        // reportPreviewNum and reportPreview send the same request body.
        if (StringUtils2.isEmpty(workId)) return
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            AddPreviewNumRequest(workId!!)
        )
    }

    fun reportPreview() {
        if (StringUtils2.isEmpty(workId)) return
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            AddPreviewNumRequest(workId!!)
        )
    }

    fun toggleCollect() {
        if (StringUtils2.isEmpty(workId)) return
        val url = StringDecoder.decode("", "")
        // The status is derived from the current local flag. Example: collected true sends 1.
        val newStatus = if (collected) 1 else 0
        RetrofitHelper.request(
            url,
            CollectRequest(workId!!, newStatus),
            object : ResultCallback<HttpResult<*>>() {
                override fun onNext(r: HttpResult<*>) {
                    // The local flag flips only after the server call succeeds; on failure it
                    // stays as it was.
                    collected = !collected
                    collectLiveData.postValue(true)
                }
            }, { it.printStackTrace() })
    }
}
