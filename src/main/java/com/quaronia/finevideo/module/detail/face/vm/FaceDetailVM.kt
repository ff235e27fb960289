/*
 * Holds the state behind a face-template detail screen. getDetail loads the template into
 * videoDetail. It then takes one of two paths: it streams saved faces from the database, or it
 * posts an unlock signal and per-face cover URLs when TemplateTypeRules marks the template as face
 * or special. Network and database work runs in viewModelScope on Dispatchers.IO and reaches
 * observers only through LiveData postValue calls. Most checks read videoDetail, so they return
 * defaults until getDetail has succeeded. Unlock decisions combine VIP status, free-material
 * counts and the ad flags kept here, and buildMakingInfoJson serialises the gathered state into
 * one JSON string.
 */
package com.quaronia.finevideo.module.detail.face.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.FileUtils
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.quaronia.business.bean.FuseFaceTemplateInfoItem
import com.quaronia.finevideo.common.db.NiceDatabase
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.AddPreviewNumRequest
import com.quaronia.finevideo.http.bean.CollectRequest
import com.quaronia.finevideo.http.bean.PlayRequest
import com.quaronia.finevideo.http.bean.PlayResponse
import com.quaronia.finevideo.http.bean.VideoDetailRequest
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.module.detail.face.bean.FaceMakingInfo
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import unnamed.AdFocusedUserRepo
import unnamed.AdPolicy
import unnamed.LocalFace
import unnamed.ResultCallback as HttpResultCallback
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.TemplateTypeRules
import unnamed.TrackReporter
import unnamed.UserSessionManager

class FaceDetailVM : ViewModel() {

    /**
     * Set from the server's isCollect in getDetail; updateCollectStatus sends it as 1 or 0 and
     * flips it only after the request succeeds.
     */
    var collect = false
    var templateId: String? = null
    var previewUrl: String? = null
    var videoDetail: VideoDetailResponse? = null
    var localFace: LocalFace? = null
    var selectedIndex = 0

    private val _videoDetailLiveData = MutableLiveData<VideoDetailResponse?>()
    val videoDetailLiveData: LiveData<VideoDetailResponse?> get() = _videoDetailLiveData
    private val _collectLiveData = MutableLiveData<Boolean>()
    val collectLiveData: LiveData<Boolean> get() = _collectLiveData
    private val _playAuthLiveData = MutableLiveData<PlayResponse?>()
    val playAuthLiveData: LiveData<PlayResponse?> get() = _playAuthLiveData
    private val _localFacesLiveData = MutableLiveData<List<LocalFace>>()
    val localFacesLiveData: LiveData<List<LocalFace>> get() = _localFacesLiveData
    private val _unlockLiveData = MutableLiveData<Boolean>()
    val unlockLiveData: LiveData<Boolean> get() = _unlockLiveData
    private val _faceCoverLiveData = MutableLiveData<List<String>>()
    val faceCoverLiveData: LiveData<List<String>> get() = _faceCoverLiveData
    private val _adPromptLiveData = MutableLiveData<Boolean>()
    val adPromptLiveData: LiveData<Boolean> get() = _adPromptLiveData

    /**
     * While true, tryShowAdPrompt refuses to post a prompt.
     */
    var unlockInProgress = false
    /**
     * Once true, shouldShowUnlockDialog returns false regardless of lock type.
     */
    var adUnlockDone = false
    /**
     * Set by markAdWatchedIfAllowed and cleared by checkConsumeUnlockByWatchAdDirectlyTimes, so
     * each set is consumed at most once.
     */
    var watchedAdDirectly = false

    /**
     * For special templates both paths must be non-empty existing files, and they become the two
     * LocalFace entries in buildFaceList.
     */
    var previewPaths = Pair("", "")
    var faceImagePaths = java.util.ArrayList<String>()
    var autoPlayEnabled = true
    /**
     * Passed unchanged into the making info as templateWidthHeightPair.
     */
    var cropRange = Pair(0, 0)

    /**
     * Returns the Job so a caller can wait for the delete or cancel it.
     */
    fun deleteLocalFace(localFace: LocalFace): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            NiceDatabase.getInstance().localFaceDao().delete(localFace)
        }
    }

    fun getAliyunPlayAuth(): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            // Play auth is requested only when both videoId and id of the loaded detail are
            // non-empty; otherwise nothing is posted.
            if (!StringUtils2.isEmpty(videoDetail?.videoId) && !StringUtils2.isEmpty(videoDetail?.id)) {
                RetrofitHelper.request(
                    StringDecoder.decode("", ""),
                    PlayRequest(
                        videoDetail?.videoId!!,
                        videoDetail?.id, 1
                    ),
                    object : HttpResultCallback<HttpResult<PlayResponse>>() {
                        override fun onSuccess(t: HttpResult<PlayResponse>) {
                            // Only a non-empty playAuth is posted, and no error lambda is passed
                            // here, so observers receive either a usable auth or nothing at all.
                            if (StringUtils2.isNotEmpty(t.data.playAuth)) {
                                _playAuthLiveData.postValue(t.data)
                            }
                        }
                    })
            }
        }
    }

    fun getDetail(): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            if (StringUtils2.isEmpty(templateId)) {
                return@launch
            }
            RetrofitHelper.request(
                StringDecoder.decode("", ""),
                VideoDetailRequest(templateId!!, 1),
                object : HttpResultCallback<HttpResult<VideoDetailResponse>>() {
                    override fun onSuccess(t: HttpResult<VideoDetailResponse>) {
                        // collect and videoDetail are assigned before the post, so an observer
                        // that reads back into this VM sees the new detail.
                        collect = t.data.isCollect
                        videoDetail = t.data
                        _videoDetailLiveData.postValue(t.data)

                        // isSpecialType reads the videoDetail just stored, which is why this
                        // branch has to come after the assignment.
                        if (!isSpecialType()) {
                            getLocalFaceList()
                        } else {
                            // Special templates need no saved face: they are unlocked at once and
                            // get cover crops built from the template's face regions.
                            _unlockLiveData.postValue(true)
                            loadFaceCoverUrls()
                        }
                    }
                }, { _videoDetailLiveData.postValue(null) })
        }
    }

    fun addPreviewNum(): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            if (StringUtils2.isEmpty(templateId)) {
                return@launch
            }
            RetrofitHelper.request(
                StringDecoder.decode("", ""),
                AddPreviewNumRequest(templateId!!)
            )
        }
    }

    fun addClickMakeNum(): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            if (StringUtils2.isEmpty(templateId)) {
                return@launch
            }
            RetrofitHelper.request(
                StringDecoder.decode("", ""),
                AddPreviewNumRequest(templateId!!)
            )
        }
    }

    fun updateCollectStatus(): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            if (StringUtils2.isEmpty(templateId)) {
                return@launch
            }
            // The current flag is sent as is, so a template marked collected sends 1.
            RetrofitHelper.request(
                StringDecoder.decode("", ""),
                CollectRequest(templateId!!, if (collect) 1 else 0),
                object : HttpResultCallback<HttpResult<*>>() {
                    override fun onSuccess(t: HttpResult<*>) {
                        // Posts true as a change signal rather than the new state; observers must
                        // read collect to learn the new value.
                        collect = !collect
                        _collectLiveData.postValue(true)
                    }
                },
                { it.printStackTrace() })
        }
    }

    // Keeps only the stored faces whose image file still exists on disk.
    private fun getLocalFaceList(): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            // collectLatest keeps this coroutine collecting every later emission of the flow, and
            // each successful getDetail for a non-special template launches another collector.
            NiceDatabase.getInstance().localFaceDao().getAllFaces().collectLatest { faces ->
                val faceList = faces
                    .filter { FileUtils.isFileExists(it.filePath) }.toList()
                _localFacesLiveData.postValue(faceList)
            }
        }
    }

    // Builds one cropped cover URL per face region of the template.
    private fun loadFaceCoverUrls() {
        // Called from the request callback, so it uses postValue rather than setValue.
        val video = videoDetail ?: return
        // With two template items, two URLs result, each made of coverUrl followed by that item's
        // x, y, width and height with decoded separators in between; an unparsable extraJsonUrl
        // yields an empty list.
        val faceCoverUrlList = parseFaceTemplateList(video.extraJsonUrl).map { item ->
            video.coverUrl + StringDecoder.decode("", "") +
                item.faceInfo.x + StringDecoder.decode("", "") +
                item.faceInfo.y + StringDecoder.decode("", "") +
                item.faceInfo.width + StringDecoder.decode("", "") +
                item.faceInfo.height
        }
        _faceCoverLiveData.postValue(faceCoverUrlList)
    }

    /**
     * Returns an empty list for null or empty input and for any parse failure, such as JSON that
     * is not an array, which makes asJsonArray throw.
     */
    fun parseFaceTemplateList(extraJsonUrl: String?): List<FuseFaceTemplateInfoItem> {
        if (extraJsonUrl.isNullOrEmpty()) {
            return emptyList()
        }
        return try {
            val jsonArray = JsonParser.parseString(extraJsonUrl).asJsonArray
            // A TypeToken keeps the element type that erasure would otherwise drop, so Gson builds
            // FuseFaceTemplateInfoItem objects.
            val type = object : TypeToken<List<FuseFaceTemplateInfoItem>>() {}.type
            Gson().fromJson<List<FuseFaceTemplateInfoItem>>(jsonArray, type)
        } catch (e: Exception) {
            emptyList()
        }
    }

    fun hasFreeUseMaterial(): Boolean {
        val wheelData = AdFocusedUserRepo.getCachedWheelConfig()
        // A missing wheel config counts as zero, so free use requires a count of at least 1.
        return (wheelData?.freeUseMaterial ?: 0) > 0
    }

    /**
     * The checks go in priority order: VIP gets no tip, then the free-use-material tip, then the
     * free-materials tip, and otherwise null.
     */
    fun getUnlockTip(): String? {
        if (UserSessionManager.isVip()) {
            return null
        }
        if (hasFreeUseMaterial()) {
            return StringDecoder.decode("", "")
        }
        if (UserSessionManager.hasFreeMaterials()) {
            return StringDecoder.decode(
                "",
                ""
            )
        }
        return null
    }

    fun isSupportedTemplate(): Boolean {
        val detail = videoDetail ?: return false
        return TemplateTypeRules.isSupported(detail.templateType, detail.videoType)
    }

    fun isSpecialType(): Boolean {
        // With no detail loaded, -1 is passed for both types.
        val templateType = videoDetail?.templateType ?: -1
        val videoType = videoDetail?.videoType ?: -1
        return TemplateTypeRules.isFaceTemplate(templateType, videoType) ||
            TemplateTypeRules.isSpecialTemplate(templateType, videoType)
    }

    /**
     * Each blocking condition returns false before anything is posted; true means the prompt was
     * requested.
     */
    fun tryShowAdPrompt(): Boolean {
        if (unlockInProgress) {
            return false
        }
        if (AdPolicy.isPromptBlocked()) {
            return false
        }
        if (AdPolicy.isDailyLimitReached()) {
            return false
        }
        if (!UserSessionManager.isFetchEnabled()) {
            return false
        }
        _adPromptLiveData.postValue(true)
        return true
    }

    /**
     * Must be called from a coroutine. The flag is cleared before the refresh, so a second call
     * returns false until markAdWatchedIfAllowed sets it again.
     */
    suspend fun checkConsumeUnlockByWatchAdDirectlyTimes(): Boolean {
        if (!watchedAdDirectly) {
            return false
        }
        watchedAdDirectly = false
        UserSessionManager.fetchFreeMaterialCount()
        return true
    }

    fun buildFaceList(): List<LocalFace> {
        // Special templates get two faces built from previewPaths, each with id 0 and the current
        // time; other templates get the selected localFace alone, or an empty list.
        return if (isSpecialType()) {
            mutableListOf<LocalFace>().apply {
                add(
                    LocalFace(
                        0,
                        previewPaths.first,
                        System.currentTimeMillis()
                    )
                )
                add(
                    LocalFace(
                        0,
                        previewPaths.second,
                        System.currentTimeMillis()
                    )
                )
            }
        } else {
            localFace?.let { listOf(it) } ?: emptyList()
        }
    }

    fun buildMakingInfoJson(): String {
        // Returns an empty string rather than JSON when no detail is loaded.
        val detail = videoDetail ?: return ""
        val makingInfo = FaceMakingInfo(
            templateName = detail.name.orEmpty(),
            templateId = detail.id.orEmpty(),
            templateType = detail.templateType,
            lockType = detail.lockType,
            videoType = detail.videoType,
            modelId = detail.uiJsonUrl.orEmpty(),
            projectId = detail.configJsonUrl.orEmpty(),
            coverImg = detail.coverUrl.orEmpty(),
            coverGifImg = detail.coverGifUrl.orEmpty(),
            videoId = detail.videoId.orEmpty(),
            id = detail.id.orEmpty(),
            templateFaceId = detail.extraJsonUrl.orEmpty(),
            templateInfoList = parseFaceTemplateList(detail.extraJsonUrl),
            templateWidthHeightPair = cropRange,
            localFaceList = buildFaceList(),
            isVideo = isSupportedTemplate(),
            privateOutputFilePath = "",
            publicOutputFilePath = "",
            hasWatermark = !UserSessionManager.isVip()
        )
        // Non-VIP users get hasWatermark true.
        return Gson().toJson(makingInfo)
    }

    fun trackEffectEvent(eventCode: String, filter: String = "") {
        // Nothing is reported when TrackReporter has no track info.
        TrackReporter.getTrackInfo()?.let {
            TrackReporter.reportEffect(eventCode, it, filter)
        }
    }

    fun isFaceFilesReady(): Boolean {
        return if (isSpecialType()) {
            arePreviewFilesExist()
        } else {
            // A selected face counts as ready only while its file is still on disk.
            localFace != null && FileUtils.isFileExists(localFace?.filePath)
        }
    }

    /**
     * Evaluation stops at the first false operand, and markAdWatchedIfAllowed has a side effect.
     * For a non-VIP user with no free-use material, no ad unlock and free materials, it sets
     * watchedAdDirectly and the dialog is skipped. This happens even when lockType is not 2,
     * because lockType is checked last.
     */
    fun shouldShowUnlockDialog(): Boolean {
        return UserSessionManager.isVip().not()
            && !hasFreeUseMaterial()
            && !adUnlockDone
            && !markAdWatchedIfAllowed()
            && videoDetail?.lockType == 2
    }

    fun markAdWatchedIfAllowed(): Boolean {
        if (UserSessionManager.hasFreeMaterials()) {
            watchedAdDirectly = true
            return true
        }
        return false
    }

    fun arePreviewFilesExist(): Boolean {
        val first = previewPaths.first
        val second = previewPaths.second
        return StringUtils2.isNotEmpty(first) && StringUtils2.isNotEmpty(second)
            && FileUtils.isFileExists(first) && FileUtils.isFileExists(second)
    }

    /**
     * Lock types 0 and 1 never need an ad. For example, lockType 2 for a non-VIP user without
     * free-use material but with free materials returns true.
     */
    fun shouldShowAdForLockType(lockType: Int): Boolean {
        return !UserSessionManager.isVip()
            && !hasFreeUseMaterial()
            && UserSessionManager.hasFreeMaterials()
            && lockType != 0 && lockType != 1
    }
}
