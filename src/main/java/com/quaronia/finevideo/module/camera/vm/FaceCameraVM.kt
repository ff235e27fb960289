/*
 * Compresses a captured photo and then checks it for faces. compressFile writes the compressed
 * copy to the pictures folder and stores its path in imagePath, which checkFaceValid reads,
 * Base64-encodes and sends for face detection, so the two must run in that order. Both work on the
 * IO dispatcher and report through LiveData with postValue. Found face attributes go to tracking,
 * and when recordHistory is set the path is saved to a local table kept at five rows.
 */
package com.quaronia.finevideo.module.camera.vm

import android.net.Uri
import android.os.Environment
import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.Utils
import com.quaronia.business.net.TCNetHelper
import com.quaronia.business.net.bean.detectface.FaceAttributesInfo
import com.quaronia.finevideo.common.db.NiceDatabase
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.CommonResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import top.zibin.luban.Luban
import java.io.File
import unnamed.LocalFace
import unnamed.StringDecoder
import unnamed.TrackReporter

class FaceCameraVM : ViewModel() {

    // 压缩结果
    private val _faceValidResult = MutableLiveData<Boolean>()
    /**
     * Set by compressFile: true once imagePath holds the compressed file, false when compression
     * yields nothing or reading its first result throws.
     */
    val faceValidResult: LiveData<Boolean> = _faceValidResult

    // 检测是否是人脸
    private val _compressResult = MutableLiveData<CommonResult>()
    /**
     * Set by checkFaceValid: success whenever the response has no error, even when no face was
     * found; otherwise failure carrying the error message.
     */
    val compressResult: LiveData<CommonResult> = _compressResult

    /**
     * Recomputed on every read, and creates the folder under the external pictures directory if it
     * is missing.
     */
    private val pictureDir: String
        get() = File(
            Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
            StringDecoder.decode("", "")
        ).also {
            if (!it.exists()) {
                it.mkdirs()
            }
        }.absolutePath

    var imagePath: String? = null

    // 照片是否有人脸
    var faceValid = true
    //是否记录人脸照片到数据库
    var recordHistory = true

    /**
     * Sends one tracking event per attribute entry, each with that face's age, a gender label
     * chosen by whether the score is below 50, and the total entry count; for three faces, three
     * events each carry 3.
     */
    private fun reportFaceAttributes(faceAttributes: List<FaceAttributesInfo>) {
        faceAttributes.forEach {
            TrackReporter.trackFaceAttributes(
                StringDecoder.decode("", ""),
                VideoEffectTrackInfo(
                    4,
                    "",
                    "",
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    ""
                ),
                null,
                null,
                it.age,
                if (it.gender < 50) StringDecoder.decode("", "") else StringDecoder.decode("", ""),
                faceAttributes.size
            )
        }
    }

    /**
     * 检测是否是人脸
     *
     * @return Job
     */
    fun checkFaceValid(): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            val file = FileUtils.getFileByPath(imagePath)
            val encoded = Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
            val response = TCNetHelper.detectFace(encoded).response
            val error = response.error
            if (error == null) {
                // A null or empty face list skips tracking and history but still reaches the
                // success post below.
                if (!response.faceInfos.isNullOrEmpty()) {
                    val faceAttributes = arrayListOf<FaceAttributesInfo>()
                    response.faceInfos!!.forEach {
                        // Faces without attributes are dropped, so the reported count can be lower
                        // than the number of faces.
                        it.faceAttributesInfo?.let { info ->
                            faceAttributes.add(info)
                        }
                    }
                    reportFaceAttributes(faceAttributes)
                    if(recordHistory){
                        val dao = NiceDatabase.getInstance().localFaceDao()
                        dao.insert(LocalFace(filePath = imagePath!!, createTime = System.currentTimeMillis()))
                        //只保留最多5条数据
                        val count = dao.count()
                        // Deletes the first count minus five rows in getAll's order; with 7 rows,
                        // the first 2 go and 5 remain.
                        if (count > 5) {
                            val list = dao.getAll()
                            val deleteList = list.take(count-5)
                            dao.delete(deleteList)
                        }

                    }
                }
                _compressResult.postValue(CommonResult(true))
            } else {
                _compressResult.postValue(CommonResult(false,error.message))
            }
        }
    }

    /**
     * 用于压缩
     *
     * @return Job
     */
    fun compressFile(uri: File): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            val result =
                Luban.with(Utils.getApp()).setTargetDir(pictureDir)
                    .load(uri)
                    .get()
            if (result.isNotEmpty()) {
                try {
                    result.get(0)
                        ?.let {
                            imagePath = Uri.fromFile(it).path
                            _faceValidResult.postValue(true)
                        }
                } catch (e: Exception) {
                    e.printStackTrace()
                    _faceValidResult.postValue(false)
                }
            } else {
                _faceValidResult.postValue(false)
            }
        }
    }
}
