/*
 * Backs the screen shown after a video is made, sending several service requests and managing
 * album copies of the finished file. Each request is registered with addDisposable. On success it
 * hands the view a numeric code with the result: 4 product detail, 6 point update, 7
 * recommendation list, 8 finish notify, 9 task finished. Album handling centres on the UploadVideo
 * row whose filePath matches the compiled file: copyVideoToAlbum makes a copy, and ensureAlbumCopy
 * or the delayed saveWaterMarkPath store its path on the row and save it. VideoMakeEvent carries
 * export settings and the resulting album path between callers.
 */
package com.quaronia.finevideo.mvp.presenter

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.google.gson.Gson
import com.quaronia.finevideo.base.BasePresenter
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.AddMakeNumRequest
import com.quaronia.finevideo.http.bean.CompletedNotifyRequest
import com.quaronia.finevideo.http.bean.CompletedNotifyResponse
import com.quaronia.finevideo.http.bean.FinishedTaskRequest
import com.quaronia.finevideo.http.bean.VideoListResponse
import com.quaronia.finevideo.http.bean.UpdateUserPoint
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.ProductDetailResponse
import com.quaronia.finevideo.mvp.model.db.UploadVideo
import com.quaronia.finevideo.utils.FileUtils
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.io.File
import java.util.concurrent.TimeUnit
import org.litepal.LitePal
import unnamed.ResultCallback
import unnamed.ThreadSwitchTransformer
import unnamed.UserSessionManager
import unnamed.VideoContracts

class VideoMakeCompletedPresenter : BasePresenter<VideoContracts.VideoListView>(),
    VideoContracts.VideoListPresenter {

    override fun requestByName(templateId: String) {
        // Only the path and request body are passed, with no callback, so this presenter never
        // forwards this call's outcome to the view.
        addDisposable(
            RetrofitHelper.request(
                "nice-finevideo-service/api/user_work/addMakeNumNew", AddMakeNumRequest(
                    templateId
                )
            )
        )
    }

    /**
     * 上报完成视频
     */
    override fun requestPage(templateId: String, workType: Int) {
        addDisposable(
            RetrofitHelper.request("nice-finevideo-service/api/user_work/finish_notify",
                CompletedNotifyRequest(
                    templateId,
                    workType
                ),
                object : ResultCallback<HttpResult<CompletedNotifyResponse>>() {
                    override fun onSuccess(data: HttpResult<CompletedNotifyResponse>) {
                        // The view is nullable, so the result is simply dropped when none is
                        // attached; failures below are only printed.
                        view?.onLoadResult(8, data)
                    }
                }, {
                    onFinishNotifyError(it)
                })
        )
    }

    private fun onFinishNotifyError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    /**
     * 用户视频生成完成，更新积分
     */
    override fun updateUserPoint(updateUserPoint: UpdateUserPoint) {
        // Loading is shown before sending and hidden both in onSuccess and in onPointUpdateError,
        // so the indicator is cleared however the call ends.
        view?.showLoading()
        addDisposable(
            RetrofitHelper.request(
                "nice-finevideo-service/api/app/user/point/update",
                updateUserPoint, object : ResultCallback<HttpResult<*>>() {
                    override fun onSuccess(data: HttpResult<*>) {
                        view?.hideLoading()
                        view?.onLoadResult(6, data)
                    }
                }, {
                    onPointUpdateError(it)
                })
        )
    }

    private fun onPointUpdateError(throwable: Throwable) {
        throwable.printStackTrace()
        view?.hideLoading()
    }


    /**
     * 上报任务完成
     */
    override fun requestByCategory(taskId: String) {
        addDisposable(
            RetrofitHelper.request(
                "nice-finevideo-service/api/taskcenter/finishedtask",
                FinishedTaskRequest(taskId),
                object : ResultCallback<HttpResult<*>>() {
                    override fun onSuccess(data: HttpResult<*>) {
                        // Like the finish notify call, a failure here only prints the stack trace
                        // and the view is not told.
                        view?.onLoadResult(9, data)
                    }
                }, {
                    onFinishedTaskError(it)
                }
            )
        )
    }

    private fun onFinishedTaskError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    override fun loadList() {
        addDisposable(
            RetrofitHelper.request("nice-finevideo-service/api/product/detail",
                BaseRequestData(), object : ResultCallback<HttpResult<ProductDetailResponse>>() {
                    override fun onSuccess(data: HttpResult<ProductDetailResponse>) {
                        // On failure onProductDetailError hides any loading indicator and prints
                        // the error; the view gets no code 4.
                        view?.onLoadResult(4, data)
                    }
                }, {
                    onProductDetailError(it)
                })
        )
    }

    private fun onProductDetailError(throwable: Throwable) {
        view?.hideLoading()
        throwable.printStackTrace()
    }

    override fun requestVideoList(videoListRequest: VideoListRequest) {
        // Unlike the other requests, this one is not sent at all when no view is attached.
        if (view != null) {
            addDisposable(RetrofitHelper.request(
                "nice-finevideo-service/api/video/recommendV1", videoListRequest, object :
                    ResultCallback<HttpResult<VideoListResponse>>() {
                    override fun onSuccess(data: HttpResult<VideoListResponse>) {
                        view?.hideLoading()
                        view?.onLoadResult(7, data)
                    }
                }, { onRecommendError(it) })
            )
        }
    }

    var enabled = false

    /**
     * On failure the view receives the localized message, then onLoadStart, then hideLoading, in
     * that order.
     */
    private fun onRecommendError(throwable: Throwable) {
        view?.onError(throwable.localizedMessage)
        view?.onLoadStart()
        throwable.printStackTrace()
        view?.hideLoading()
    }


    /**
     * Mutable carrier whose with* setters return this, so calls chain, e.g.
     * VideoMakeEvent<String>().withAction(1).withFilePath(p). Without setters it defaults to 544
     * by 544, watermark on, action and callbackType 0, payload and filePath null.
     */
    class VideoMakeEvent<T> {
        var materialWidth: Int = 544
        var materialHeight: Int = 544
        var hasWaterMask: Boolean = true
        var douyinWaterMark: Boolean = false //true:要正确的抖音水印 false:不要抖音水印
        var payload: T? = null
        var action: Int = 0
        var filePath: String? = null
        var callbackType: Int = 0

        fun withAction(currActionEvent: Int): VideoMakeEvent<T> {
            this.action = currActionEvent
            return this
        }

        fun withPayload(data: T): VideoMakeEvent<T> {
            this.payload = data
            return this
        }

        fun withHasWaterMask(isHasWaterMask: Boolean): VideoMakeEvent<T> {
            this.hasWaterMask = isHasWaterMask
            return this
        }

        fun withMaterialWidth(materialWidth: Int): VideoMakeEvent<T> {
            this.materialWidth = materialWidth
            return this
        }

        /**
         * The argument, though named materialWidth, becomes materialHeight; the width is left as
         * it was.
         */
        fun withMaterialHeight(materialWidth: Int): VideoMakeEvent<T> {
            materialHeight = materialWidth
            return this
        }

        fun withDouyinWaterMark(isDouYinWaterMarker: Boolean): VideoMakeEvent<T> {
            this.douyinWaterMark = isDouYinWaterMarker
            return this
        }

        fun withCallbackType(callbackType: Int): VideoMakeEvent<T> {
            this.callbackType = callbackType
            return this
        }

        fun withFilePath(filePath: String): VideoMakeEvent<T> {
            this.filePath = filePath
            return this
        }

        companion object {
            const val TYPE_DEFAULT = 0x1

            const val TYPE_POINT = 0x2

            const val TYPE_EXPORT = 0x3

            const val NO_POINT_CALLBACK = "noPointCallBack"

            const val HAS_BEEN_EXPORTED = "HasBeenExported"

            const val HAS_POINT_CALLBACK = "hasPointCallBack"
        }
    }


    /**
     * Does nothing, and never calls callBack, when no UploadVideo row matches the event's
     * filePath. The field is picked from the event's width, not the row's: 720 uses
     * albumNo720WaterMaskFilePath, any other width albumNoWaterMaskFilePath. The callback runs on
     * the calling thread, after any copy and save.
     */
    fun ensureAlbumCopy(
        currEvent: VideoMakeEvent<String>,
        callBack: Consumer<VideoMakeEvent<String>>
    ) {
        val upload = findUploadVideo(currEvent.filePath)
        if (null != upload) {
            var waterMaskFilePath =
                if (currEvent.materialWidth == 720) {
                    upload.albumNo720WaterMaskFilePath
                } else {
                    upload.albumNoWaterMaskFilePath
                }
            // isEmpty is checked first so File is never built from a null or empty path. If the
            // stored copy was deleted, a fresh copy is made and saved, e.g. width 544 with a
            // missing file yields a new path in albumNoWaterMaskFilePath.
            if (TextUtils.isEmpty(waterMaskFilePath) || !File(waterMaskFilePath).exists()) {
                waterMaskFilePath = copyVideoToAlbum(currEvent.filePath)
                if (currEvent.materialWidth == 720) {
                    upload.albumNo720WaterMaskFilePath = waterMaskFilePath
                } else {
                    upload.albumNoWaterMaskFilePath = waterMaskFilePath
                }
                upload.save()
            }
            // The payload is set to the album path, stored or new, before the callback receives
            // the event.
            currEvent.payload = waterMaskFilePath
            callBack.accept(currEvent)
        }
    }

    /**
     * Observable.timer emits 0L once after 1000 ms. doOnNext sits before compose, so the album
     * copy and row save run before whatever thread change ThreadSwitchTransformer applies. The
     * consumer then receives that same 0L.
     */
    fun scheduleWaterMarkSave(compileFilePath: String?, consumer: Consumer<Long>) {
        addDisposable(Observable.timer(
            1000,
            TimeUnit.MILLISECONDS
        )
            .doOnNext {
                saveWaterMarkPath(compileFilePath, it)
            }
            .compose(ThreadSwitchTransformer())
            .subscribe(consumer))
    }


    /**
     * 保存水印在专辑中的位置
     * @param duration Long 计时
     */
    private fun saveWaterMarkPath(compileFilePath: String?, duration: Long) {
        // Uses the width stored on the row, unlike ensureAlbumCopy, and makes one copy that may be
        // assigned to two fields.
        val upload = findUploadVideo(compileFilePath)
        upload?.let { exit ->
            // 对于非vip用户，将导出的无水印视频也赋值给带水印视频，并将两个视频都复制到相册中；
            // 对于vip用户，导出的水印视频只复制到相册
            val albumFilePath = copyVideoToAlbum(compileFilePath)
            // hasWaterMaskSetting returns UserSessionManager.isVip(), so true here means a VIP
            // user. Example: non-VIP at width 720 sets album720WaterMaskFilePath and
            // albumNo720WaterMaskFilePath to the same copy; VIP sets only
            // albumNo720WaterMaskFilePath.
            val hasWaterMask = hasWaterMaskSetting()
            if (exit.materialWidth == 720) {
                if (hasWaterMask) {
                    exit.albumNo720WaterMaskFilePath = albumFilePath
                } else {
                    exit.album720WaterMaskFilePath = albumFilePath
                    exit.albumNo720WaterMaskFilePath = albumFilePath
                }
            } else {
                if (hasWaterMask) {
                    exit.albumNoWaterMaskFilePath = albumFilePath
                } else {
                    exit.albumNoWaterMaskFilePath = albumFilePath
                    exit.albumWaterMaskFilePath = albumFilePath
                }
            }
            // Without save() the new paths would stay only on this in-memory object and be lost.
            exit.save()

        }
    }


    /**
     * 把视频复制到相册并通知媒体库扫描
     * @param filePath String
     * @return String
     */
    fun copyVideoToAlbum(filePath: String?): String {
        // The copy goes to FileUtils.getSaveDir() with the current epoch milliseconds as its name,
        // e.g. <saveDir>/<millis>.mp4.
        val albumFilePath = FileUtils.getSaveDir() + File.separator + System.currentTimeMillis().toString() + ".mp4"
        FileUtils.copyFile(File(filePath), albumFilePath)
        val uri = Uri.parse("file://$albumFilePath")
        val intent = Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE")
        intent.data = uri
        // The media scanner broadcast is sent only when a view and its activity exist; the copy is
        // made and its path returned either way.
        view?.activity?.sendBroadcast(intent)
        return albumFilePath
    }

    inline fun <reified T> parseJson(json: String): T {
        // Reified T lets the inline function read T::class.java at runtime, so callers write
        // parseJson<Foo>(json) with no class argument.
        return Gson().fromJson(json, T::class.java)
    }


    fun findUploadVideo(currCompiledFilePath: String?): UploadVideo? {
        // LitePal orders by createDate ascending by default, so the oldest row with this filePath
        // is returned, or null when none match.
        return LitePal.where("filePath=?", currCompiledFilePath)
            .order("createDate").find(
                UploadVideo::class.java
            ).let {
                if (it.isNotEmpty()) it[0] else null
            }
    }

    /**
     * 超级会员逻辑，是否显示水印
     */
    fun hasWaterMaskSetting() = UserSessionManager.isVip()
}
