/*
 * Presenter that fetches product and template details over HTTP, keeps a capped local history of
 * viewed templates, and composes an overlay bitmap onto every frame of a GIF. Network results and
 * the composed file path all reach the view through onHttpResult, each tagged with its own
 * RequestCallback key. The HTTP and history subscriptions are registered with addDisposable; the
 * GIF subscription is not. For the GIF, decoding and GL compositing run on the io scheduler.
 * encodeGif then writes the file, and the path is delivered on the main thread.
 */
package com.quaronia.finevideo.mvp.presenter

import android.net.Uri
import android.opengl.GLES20
import com.bumptech.glide.Glide
import com.quaronia.finevideo.base.BasePresenter
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.ImageDetailRequest
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.ProductDetailResponse
import com.quaronia.finevideo.mvp.model.db.Record
import com.quaronia.finevideo.ui.activity.EmojiEditActivity
import com.quaronia.finevideo.utils.FileUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Date
import org.litepal.LitePal
import unnamed.EglHelper
import unnamed.FrameBuffer
import unnamed.GifDecoder
import unnamed.GifEncoder
import unnamed.ResultCallback as HttpResultCallback
import unnamed.OverlayFilter
import unnamed.RequestCallback
import unnamed.SimpleTextureFilter
import unnamed.GlTextures
import unnamed.ThreadSwitchTransformer
import unnamed.BitmapPool2

class ImageDetailPresenter : BasePresenter<RequestCallback.View>(), RequestCallback.Presenter {
    /**
     * Posts an empty BaseRequestData to the product-detail endpoint; errors are only printed, so
     * the view gets no callback when the request fails.
     */
    override fun loadProductDetail() {
        addDisposable(RetrofitHelper.request("nice-finevideo-service/api/product/detail",
                BaseRequestData(), object : HttpResultCallback<HttpResult<ProductDetailResponse>>() {
            override fun onSuccess(data: HttpResult<ProductDetailResponse>) {
                view?.onHttpResult(RequestCallback.productDetail(), data)
            }
        }, {
            it.printStackTrace()
        }))
    }

    /**
     * Same pattern as loadProductDetail, sending the template id and type in an
     * ImageDetailRequest; the response is tagged templateDetail so the view can tell the two
     * results apart.
     */
    override fun loadTemplateDetail(id: String, type: Int) {
        addDisposable(RetrofitHelper.request("nice-finevideo-service/api/app/template/detail",
                ImageDetailRequest(id, type), object :
                HttpResultCallback<HttpResult<VideoDetailResponse>>() {
            override fun onSuccess(data: HttpResult<VideoDetailResponse>) {
                view?.onHttpResult(RequestCallback.templateDetail(), data)
            }
        }, {
            it.printStackTrace()
        }))
    }

    /**
     * Upserts the history row for videoId inside an Observable so the LitePal work is scheduled
     * through ThreadSwitchTransformer; the emitted save() result is ignored because subscribe()
     * has no consumers.
     */
    override fun saveVideoRecord(videoId: String, title: String, coverUrl: String, type: Int, viewCount: String, videoType: Int, templateSource: Int, categoryName: String, templateIndex: Int, templateWidth: Int, templateHeight: Int) {
        addDisposable(Observable.create<Boolean> {
            // Rows matching videoId are ordered by createDate ascending; only the first, oldest
            // one is updated, and any further duplicates are left as they are.
            val recordsOfCurId = LitePal.where("videoId=?", videoId).order("createDate").find(Record::class.java)
            if (!recordsOfCurId.isEmpty()) {
                val record = recordsOfCurId[0]
                // Refreshing createDate moves this record to the newest position in createDate
                // order.
                record.createDate = Date()
                record.title = title
                record.coverUrl = coverUrl
                record.type = type
                record.videoType = videoType
                record.templateSource = templateSource
                record.categoryName = categoryName
                record.templateIndex = templateIndex
                record.width = templateWidth
                record.height = templateHeight
                record.viewCount = viewCount
                it.onNext(record.save())
            } else {
                val record = Record(title, coverUrl, type, viewCount, videoId, videoType, templateSource, categoryName, templateIndex, templateWidth, templateHeight)
                val count = LitePal.count(Record::class.java)
                // Caps the history at 50 rows: with 50 already stored, the first row LitePal finds
                // is deleted before the new one is saved, leaving 50 after the insert.
                if (count >= 50) {
                    LitePal.findFirst(Record::class.java).delete()
                }
                val createDate = Date()
                record.createDate = createDate
                it.onNext(record.save())
            }
            it.onComplete()
        }.compose(ThreadSwitchTransformer()).subscribe())
    }

    /**
     * Overlays textInfo.bitmap on every frame of the GIF at bgFilePath and hands the path of the
     * re-encoded GIF to the view under composeEmoji. Nothing happens when the view or its activity
     * is gone; loading is hidden on success, on error and on a format or read failure.
     */
    fun composeEmojiGif(bgFilePath: String, textInfo: EmojiEditActivity.OverlayParams) {
        view?.activity?.let { activity ->
            view?.showLoading()
            // The decoder and the encoder in encodeGif both take bitmaps from Glide's shared pool.
            val bitmapPool = Glide.get(activity).bitmapPool
            val gifDecoder = GifDecoder(bitmapPool)
            Observable.create<Int> {
                val decodeFile = gifDecoder.decode(activity.contentResolver.openInputStream(Uri.fromFile(File(bgFilePath))))
                it.onNext(decodeFile)
            }.subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .map {
                        // Only statusOk continues; format and read errors show a toast and hide
                        // loading, and the filter below drops every false so the chain emits
                        // nothing further.
                        if (it == gifDecoder.statusOk) {
                            return@map true
                        } else if (it == gifDecoder.statusFormatError) {
                            view?.showToast("图片格式不是GIF")
                            view?.hideLoading()
                        } else if (it == gifDecoder.statusReadError) {
                            view?.showToast("图片读取失败")
                            view?.hideLoading()
                        }
                        false
                    }
                    .filter {
                        it
                    }
                    .map {
                        val result = ArrayList<GifDecoder.Frame>()
                        // A null frame list yields an empty result that is still encoded. Width
                        // and height come from the first frame, so every frame is rendered at that
                        // size; an empty list throws here and reaches the error handler.
                        gifDecoder.frames?.let { frames ->
                            val width = frames[0].bitmap.width
                            val height = frames[0].bitmap.height
                            val eglHelper = EglHelper()
                            eglHelper.setSize(width, height)

                            // Blending with GL_ONE and GL_ONE_MINUS_SRC_ALPHA composites
                            // premultiplied-alpha sources, so transparent areas of the overlay let
                            // the GIF frame show through.
                            GLES20.glEnable(GLES20.GL_BLEND)
                            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT);
                            GLES20.glClearColor(0f, 0f, 0f, 1f);

                            val overlayFilter = SimpleTextureFilter()
                            overlayFilter.init()
                            val innerOverlayFilter = OverlayFilter()
                            innerOverlayFilter.init()
                            val frameBuffer = FrameBuffer()
                            frameBuffer.setSize(width, height)

                            // The overlay is uploaded once and reused for all frames; a null
                            // bitmap throws here and ends in the failure toast.
                            val texture = GlTextures.uploadBitmap(textInfo.bitmap!!, -1)
                            GLES20.glViewport(0, 0, width, height);
                            // Each frame is drawn into the offscreen frame buffer, GIF frame first
                            // and overlay second. That texture is then drawn to the EGL surface
                            // and read back with captureSurface. The result replaces frame.bitmap
                            // in place, so the frame's other fields carry over to the encoder.
                            for (frame in frames) {
                                frameBuffer.bind()
                                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT);
                                GLES20.glClearColor(0f, 0f, 0f, 1f);
                                val frameTexture = GlTextures.uploadBitmap(frame.bitmap, -1);
                                innerOverlayFilter.drawTexture(frameTexture)
                                innerOverlayFilter.drawTexture(texture)
                                frameBuffer.unbind()

                                overlayFilter.drawTexture(frameBuffer.textureId)


                                frame.bitmap = GlTextures.captureSurface(width, height, eglHelper.gl)
                                result.add(frame)

                            }
                            // The filters and the frame buffer are released before eglHelper.
                            overlayFilter.release()
                            frameBuffer.release()
                            innerOverlayFilter.release()
                            eglHelper.release()

                            // The overlay bitmap is handed to BitmapPool2 after use unless it is
                            // already recycled.
                            if (!textInfo.bitmap!!.isRecycled) {
                                BitmapPool2.recycle(textInfo.bitmap!!)
                            }
                        }
                        result
                    }
                    .flatMap {
                        encodeGif(it)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        view?.hideLoading()
                        view?.onHttpResult(RequestCallback.composeEmoji(), HttpResult<String>(it, 0, 0, ""))
                    }, {
                        it.printStackTrace()
                        view?.hideLoading()
                        view?.showToast("合成失败")
                    })
        }
    }

    /**
     * Writes the frames to a new file in FileUtils.getSaveDir() named by the current millisecond,
     * e.g. 123456789.gif, and emits that path once encoding finishes. It needs an attached view,
     * because the activity is dereferenced with !!.
     */
    fun encodeGif(frames: ArrayList<GifDecoder.Frame>): Observable<String> {
        return Observable.create<String> {
            val encoder = GifEncoder(Glide.get(view?.activity!!).bitmapPool)
            val fileName = FileUtils.getSaveDir() + File.separator + System.currentTimeMillis() + ".gif"
            encoder.start(fileName)
            for (frame in frames) {
                encoder.addFrame(frame)
            }
            encoder.finish()
            it.onNext(fileName)
            it.onComplete()
        }.compose(ThreadSwitchTransformer())
    }
}
