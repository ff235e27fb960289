/*
 * Holds the state of a template preview screen and turns user actions into exports, tracking
 * events and server calls. parseIntent fills faceMakingInfo from JSON in the launching Intent and
 * should run first, since almost every other method does nothing when that info is null. Each
 * export entry point sets exportType and then calls saveFile2DCIM, which copies the private output
 * into the public DCIM area on the IO dispatcher. buildInfoJson and exportByType later read that
 * exportType. Results go to the screen through LiveData, posted so they can come from any thread.
 */
package com.quaronia.finevideo.module.preview.vm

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
import com.quaronia.finevideo.module.newuser.bean.NewUserCashRewardType
import com.quaronia.finevideo.utils.FileUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AdFocusedUserRepo
import unnamed.AppLogger
import unnamed.TrackReporter as PageExitReporter
import unnamed.StringDecoder
import unnamed.TrackReporter
import unnamed.ViewUtils

class TemplatePreviewVM : ViewModel() {

    //预览区域的宽高比
    var previewRatio = 0.0

    //是否自动播放
    var autoPlay = true

    //空口令缓存的文件路径
    var cachedPath: String? = null

    //视频数据信息
    var faceMakingInfo: FaceMakingInfo? = null

    var keepScreenOn = false

    //来源标记
    val sourceTag: String = StringDecoder.decode(
        "",
        ""
    )

    //跟踪key
    val trackingKey: String
    /**
     * Any true value disables free use in isFreeUseAvailable.
     */
    var purchased = false
    /**
     * Written by each export entry point and later read by exportByType and buildInfoJson, so it
     * reflects the most recent action.
     */
    var exportType = FaceMakingExportType.STORE_TO_DCIM

    //是否已经预览
    var previewEnabled = true
    /**
     * Read from the Intent in parseIntent; while true, free use is never offered.
     */
    private var previewMode = false
    var fromDraft = false

    //视频原始数据
    private var infoJson = ""
    /**
     * Receives the private output path once parseIntent succeeds.
     */
    private val privatePathLiveData = MutableLiveData<String>()
    val privatePathLive: LiveData<String>
        get() = privatePathLiveData
    /**
     * Gets a message when parsing the Intent or building the info JSON throws.
     */
    private val errorLiveData = MutableLiveData<String>()
    val errorLive: LiveData<String>
        get() = errorLiveData
    /**
     * Posts true when a public copy exists or was just made, and false when the copy fails.
     */
    private val saveResultLiveData = MutableLiveData<Boolean>()
    val saveResultLive: LiveData<Boolean>
        get() = saveResultLiveData
    private val rewardLiveData = MutableLiveData<String>()
    val rewardLive: LiveData<String>
        get() = rewardLiveData

    /**
     * Falls back to 4 in parseIntent when no info was parsed.
     */
    var lockType: Int = 0

    init {
        trackingKey = StringDecoder.decode(
            "",
            ""
        )
    }

    /**
     * The event is reported right after the copy coroutine starts, so it fires before the copy has
     * finished or even if it later fails.
     */
    fun shareFile() {
        exportType = FaceMakingExportType.SHARE
        saveFile2DCIM()
        reportEvent(
            StringDecoder.decode(
                "",
                ""
            )
        )
    }

    fun saveToGallery() {
        exportType = FaceMakingExportType.STORE_TO_DCIM
        saveFile2DCIM()
        reportEvent(
            StringDecoder.decode(
                "",
                ""
            )
        )
    }

    /**
     * Unlike share and save, this path reports no event of its own.
     */
    fun setWallpaper() {
        exportType = FaceMakingExportType.SET_WALLPAPER
        saveFile2DCIM()
    }

    /**
     * 通过预览设置壁纸
     */
    fun exportWallpaperThroughPreview(){
        exportType = FaceMakingExportType.SET_WALLPAPER_THOUGH_PREVIEW
        saveFile2DCIM()
    }

    /**
     * 保存文件到系统相册
     */
    private fun saveFile2DCIM() = viewModelScope.launch(Dispatchers.IO) {
        // Without parsed info the coroutine ends quietly and no save result is posted.
        val info = faceMakingInfo ?: return@launch
        // If an earlier export already produced the public file, it is reused instead of copied
        // again. So share after save posts true at once.
        if (FileUtils.isFileExists(info.publicOutputFilePath)) {
            saveResultLiveData.postValue(true)
            return@launch
        }
        val model: String
        val brand: String
        if (info.isVideo) {
            model = ""
            brand = model
        } else {
            model = ""
            brand = model
        }
        // The DCIM subfolder is decoded from the pair chosen by info.isVideo.
        val targetDir = StringDecoder.decode(brand, model)

        val privateFile = File(info.privateOutputFilePath)
        // The whole cache directory is deleted before the copy starts.
        clearCache()
        val publicFilePath = FileUtils.generateDcimPath(targetDir)
        try {
            FileUtils.copyFile(privateFile, publicFilePath)
            ViewUtils.scanMediaFile(publicFilePath)
            // Storing the public path makes the next export take the early exit above.
            info.publicOutputFilePath = publicFilePath
            saveResultLiveData.postValue(true)
        } catch (ex: Exception) {
            // Any failure in copy or media scan ends as a false result, and the public path is
            // left unchanged.
            ex.printStackTrace()
            saveResultLiveData.postValue(false)
        }

    }

    private fun clearCache() {

        FileUtils.deleteFile(FileUtils.getCacheDir())
    }

    /**
     * 是否可以免费使用
     */
    fun isFreeUseAvailable(): Boolean {
        // Example: freeUseMaterial 3, not purchased, not preview gives true. A missing config
        // counts as 0 and gives false.
        val config = AdFocusedUserRepo.getCachedWheelConfig()
        val money1 = config?.freeUseMaterial ?: 0
        return money1 > 0 && !purchased && !previewMode
    }

    fun reportPageExit() {
        PageExitReporter.report()
    }

    /**
     * 给服务端维护的方法 曝光量 + 1
     */
    fun addExposureNum() = viewModelScope.launch(Dispatchers.IO) {
        // Skipped when no info is parsed; otherwise sends the template id to the server on the IO
        // dispatcher.
        faceMakingInfo?.run {
            RetrofitHelper.request(
                StringDecoder.decode(
                    "",
                    ""
                ), AddPreviewNumRequest(templateId)
            )
        }
    }

    fun publishPrivatePath() {
        faceMakingInfo?.apply {
            privatePathLiveData.postValue(privateOutputFilePath)
        }

    }

    fun reportAction(action: String) {
        // Nothing is reported when no track info is available.
        TrackReporter.getTrackInfo()?.let {
            TrackReporter.trackAction(StringDecoder.decode("", ""), it, action)
        }
    }

    fun reportEvent(key: String, desc: String = "") {
        TrackReporter.getTrackInfo()?.let {
            TrackReporter.trackEvent(key, it, desc)
        }
    }

    fun trackVideoEvent(type: String) {
        TrackReporter.trackPlayEvent(
            trackingKey,
            type,
            null,
            "",
            TrackReporter.getTrackInfo()
        )
    }

    /**
     * Steps run in order, so a throw partway leaves the earlier fields already set and then posts
     * an error. Gson returns null for an empty string, so a missing extra leaves faceMakingInfo
     * null and lockType at 4, and publishes no path.
     */
    fun parseIntent(intent: Intent) {
        try {
            infoJson = intent.getStringExtra(
                StringDecoder.decode(
                    "",
                    ""
                )
            ) ?: ""
            fromDraft = intent.getBooleanExtra(
                StringDecoder.decode(
                    "",
                    ""
                ), false
            )
            faceMakingInfo = Gson().fromJson(
                infoJson,
                FaceMakingInfo::class.java
            )
            lockType = faceMakingInfo?.lockType ?: 4
            previewMode = intent.getBooleanExtra(
                StringDecoder.decode(
                    "",
                    ""
                ), false
            )
            publishPrivatePath()
        } catch (ex: Exception) {
            ex.printStackTrace()
            errorLiveData.postValue(
                StringDecoder.decode(
                    "",
                    ""
                )
            )
        }
    }


    /**
     * Only the gallery and share types report an event here; every other type does nothing.
     */
    fun exportByType() {

        when (exportType) {
            FaceMakingExportType.STORE_TO_DCIM -> reportEvent(
                StringDecoder.decode(
                    "",
                    ""
                )
            )

            FaceMakingExportType.SHARE -> reportEvent(
                StringDecoder.decode(
                    "",
                    ""
                )
            )

            else -> {

            }
        }

    }

    /**
     * Serializes a copy of the info made with the current exportType and the info's own
     * hasWatermark. Returns an empty string when info is missing or the copy or serialization
     * throws.
     */
    fun buildInfoJson(): String {

        faceMakingInfo?.run {
            try {
                val clone = clone(exportType, hasWatermark)
                return Gson().toJson(clone)
            } catch (e: Exception) {
                e.printStackTrace()
                errorLiveData.postValue(
                    StringDecoder.decode(
                    "",
                    ""
                )
                )
            }
        }
        return ""
    }

    /**
     * Only asks for a reward when a new-user cash config exists and its materialCashStatus is 0.
     * The request runs in viewModelScope on its default dispatcher.
     */
    fun checkMakeRewardDialog() {
        val config = NewUserCashActivityMgr.getConfig()
        config?.run {
            if (materialCashStatus == 0) {
                viewModelScope.launch {

                    val data = NewUserCashActivityMgr.requestReward(
                        NewUserCashRewardType.TEMPLATE_MAKE
                    )
                    // A returned reward is posted to rewardLive; a null result is only logged.
                    if (data != null) {
                        rewardLiveData.postValue(data)
                    } else {
                        AppLogger.log(
                            StringDecoder.decode(
                            "",
                            ""
                        ), StringDecoder.decode(
                                "",
                                ""
                            )
                        )
                    }
                }

            }
        }
    }

    /**
     * 私有路径文件
     */
    fun getPrivateOutputFilePath() = faceMakingInfo?.privateOutputFilePath ?: ""

    /**
     * Empty until saveFile2DCIM has recorded a public copy, or when no info is parsed.
     */
    fun getPublicOutputFilePath() = faceMakingInfo?.publicOutputFilePath ?: ""

}
