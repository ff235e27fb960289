/*
 * Backs a preview screen for a generated photo or video: handleIntent parses a JSON FaceMakingInfo
 * from the launching Intent, and the other methods read and update that shared faceMakingInfo.
 * Each export action sets exportType and then calls saveFile2Dcim, which copies the private output
 * file to a public DCIM path on the IO dispatcher. Results reach the UI only through LiveData
 * posts: errors, the private path, the save result and the reward dialog value. handleIntent must
 * run first, or the save, path and exposure calls find no info and do nothing.
 */
package com.quaronia.finevideo.module.photosing.preview.vm

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.AddPreviewNumRequest
import com.quaronia.finevideo.module.detail.face.bean.FaceMakingExportType
import com.quaronia.finevideo.module.detail.face.bean.FaceMakingInfo
import com.quaronia.finevideo.module.newuser.NewUserCashActivityMgr
import com.quaronia.finevideo.module.newuser.bean.NewUserCashActivityConfig
import com.quaronia.finevideo.module.newuser.bean.NewUserCashRewardType
import com.quaronia.finevideo.utils.FileUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AdFocusedUserRepo
import unnamed.AppLogger
import unnamed.StringDecoder
import unnamed.TrackReporter
import unnamed.ViewUtils

class PhotoSingPreviewVM : ViewModel() {

    val dataTag = StringDecoder.decode("", "")
    var introShown = false
    val targetDir = StringDecoder.decode("", "")
    private val _errorLiveData = MutableLiveData<String>()
    val errorLiveData: LiveData<String> get() = _errorLiveData
    private val _privatePathLiveData = MutableLiveData<String>()
    val privatePathLiveData: LiveData<String> get() = _privatePathLiveData
    private val _saveResultLiveData = MutableLiveData<Boolean>()
    val saveResultLiveData: LiveData<Boolean> get() = _saveResultLiveData
    private val _dialogPathLiveData = MutableLiveData<String>()
    val dialogPathLiveData: LiveData<String> get() = _dialogPathLiveData
    var faceMakingInfo: FaceMakingInfo? = null
    /**
     * Each export method overwrites this before saving, and toJsonString puts the current value
     * into the serialized copy.
     */
    var exportType = FaceMakingExportType.STORE_TO_DCIM
    /**
     * Set in handleIntent; when true, canUseFreeMaterial always returns false.
     */
    private var fromDraft = false
    private var infoJson: String = ""
    // 是否启用保存功能
    var saveEnabled = true
    var canExport = false // 是否做好了导出的基础
    var unlocked = false//当前模板是否是解锁状态
    /**
     * Copied from faceMakingInfo in handleIntent, or set to 4 when no info could be parsed.
     */
    var lockType = 0

    fun share() {
        exportType = FaceMakingExportType.SHARE
        saveFile2Dcim()
        // Reported right after launching the copy, so the event does not wait for the save result.
        trackEvent(StringDecoder.decode("", ""))
    }

    fun setWallpaper() {
        exportType = FaceMakingExportType.SET_WALLPAPER
        saveFile2Dcim()
    }

    fun saveToDcim() {
        exportType = FaceMakingExportType.STORE_TO_DCIM
        saveFile2Dcim()
        trackEvent(StringDecoder.decode("", ""))
    }

    fun setWallpaperThroughPreview() {
        exportType = FaceMakingExportType.SET_WALLPAPER_THOUGH_PREVIEW
        saveFile2Dcim()
    }


    /**
     * 是否可以消耗免费抽卡
     */
    fun canUseFreeMaterial(): Boolean {
        val wheelConfig = AdFocusedUserRepo.getCachedWheelConfig()
        // A missing config counts as 0 free uses; for example, freeUseMaterial=2 with
        // unlocked=false and fromDraft=false gives true, while unlocked=true gives false.
        return (wheelConfig?.freeUseMaterial ?: 0) > 0 && !unlocked && !fromDraft
    }

    fun release() {
        TrackReporter.report()
    }

    fun postPrivatePath() {
        // Does nothing while faceMakingInfo is null.
        faceMakingInfo?.let {
            _privatePathLiveData.postValue(it.privateOutputFilePath)
        }
    }


    /**
     * 拉起新手红包的弹框
     * 成功拉起的标准：当[NewUserCashActivityConfig]的[NewUserCashActivityConfig.materialCashStatus]=0时，去请求接口
     * 如果接口成功返回数据，则拉起红包弹框
     */
    fun checkShowNewUserCashDialog() {
        val newUserCashActivityConfig = NewUserCashActivityMgr.getConfig() ?: return
        if (newUserCashActivityConfig.materialCashStatus == 0) {
            viewModelScope.launch {
                // Runs in viewModelScope, so the request is cancelled when the ViewModel is
                // cleared; a non-null result becomes the dialog value and a null one is only
                // logged.
                val newUserCash =
                    NewUserCashActivityMgr.requestReward(NewUserCashRewardType.TEMPLATE_MAKE)
                if (newUserCash != null) {
                    _dialogPathLiveData.postValue(newUserCash)
                } else {
                    AppLogger.log(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                }
            }
        }
    }

    // 通用埋点
    fun trackEvent(eventType: String, fileFormat: String = "") {
        // Nothing is reported when no track info is available; fileFormat defaults to empty.
        TrackReporter.getTrackInfo()?.let {
            TrackReporter.reportEvent(eventType, it, fileFormat)
        }
    }

    fun trackAction(actionType: String) {
        TrackReporter.getTrackInfo()?.let {
            TrackReporter.reportAction(StringDecoder.decode("", ""), it, actionType)
        }
    }

    /**
     * Runs on the IO dispatcher and returns the Job; it sends nothing while faceMakingInfo is
     * null.
     */
    fun addExposureNum() = viewModelScope.launch(Dispatchers.IO) {
        faceMakingInfo?.let {
            RetrofitHelper.request(
                StringDecoder.decode("", ""), AddPreviewNumRequest(templateId = it.templateId)
            )
        }
    }

    /**
     * 导出动作通用埋点
     */
    fun exportTo(savePath: String) {
        TrackReporter.reportExport(
            targetDir,
            savePath,
            startCaptionTime = null,
            "",
            trackInfo = TrackReporter.getTrackInfo()
        )
    }

    /**
     * 处理导出的Json数据
     */
    fun toJsonString(): String {
        // Returns an empty string both when no info is loaded and when serialization fails; only
        // the failure also posts an error.
        val info = faceMakingInfo ?: return ""
        return try {
            // Serializes a clone carrying the current exportType, leaving the held info unchanged.
            val copy = info.clone(
                exportType,
                info.hasWatermark
            )
            Gson().toJson(copy)
        } catch (e: Exception) {
            e.printStackTrace()
            _errorLiveData.postValue(StringDecoder.decode("", ""))
            ""
        }
    }

    fun handleIntent(intent: Intent) {
        try {
            // A missing extra becomes an empty string, which Gson parses to null, leaving
            // faceMakingInfo null and lockType at 4.
            this.infoJson = intent.getStringExtra(StringDecoder.decode("", "")) ?: ""
            this.introShown = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
            this.faceMakingInfo = Gson().fromJson(infoJson, FaceMakingInfo::class.java)
            this.lockType = faceMakingInfo?.lockType ?: 4
            this.fromDraft = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
            postPrivatePath()
        } catch (e: Exception) {
            e.printStackTrace()
            // Fields assigned before the exception keep their new values; only an error message is
            // posted.
            _errorLiveData.postValue(StringDecoder.decode("", ""))
        }
    }

    /**
     * Both path getters return an empty string while no info is loaded.
     */
    fun getPrivateOutputFilePath() = faceMakingInfo?.privateOutputFilePath ?: ""

    fun getPublicOutputFilePath() = faceMakingInfo?.publicOutputFilePath ?: ""

    fun saveFile2Dcim() = viewModelScope.launch(Dispatchers.IO) {
        faceMakingInfo?.let {
            // An existing public file counts as already saved, so repeated exports reuse it
            // without copying again.
            if (FileUtils.isFileExists(it.publicOutputFilePath)) {
                _saveResultLiveData.postValue(true)
                return@launch
            }
            // The file name is chosen by whether the output is a video.
            val fileName = if (it.isVideo) StringDecoder.decode("", "") else StringDecoder.decode("", "")
            val privateFile = File(it.privateOutputFilePath)
            // Empties the whole cache directory before every copy.
            clearCache()
            val publicOutputFilePath = FileUtils.generateDcimPath(fileName)
            try {
                FileUtils.copyFile(privateFile, publicOutputFilePath)
                ViewUtils.scanMediaFile(publicOutputFilePath)
                // The public path is stored only after the copy and media scan succeed, so a
                // failed attempt leaves it unchanged and the next call copies again.
                it.publicOutputFilePath = publicOutputFilePath

                _saveResultLiveData.postValue(true)
            } catch (e: Exception) {
                e.printStackTrace()
                // Any copy or scan exception is reported to observers as false.
                _saveResultLiveData.postValue(false)
            }
        }
    }

    private fun clearCache() {
        val cacheDir = FileUtils.getCacheDir()
        FileUtils.clearDir(cacheDir)
    }

}
