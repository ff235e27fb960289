/*
 * Loads an image template named in the launch intent, shows its cover picture in the edit view and
 * turns the tool bar's clicks and the strength seek bar into calls on the listener that
 * EditEventHub holds. initView asks the presenter for the detail. onHttpResult keeps the detail
 * and takes the cover from DownloadCache or downloads it, and showPicture then shows it. The make
 * button writes the exported bitmap to a PNG, saves a LocalCreation and, once it is saved, opens
 * ImageMakeCompletedActivity. An OK answer from that page closes this editor too.
 */
package com.quaronia.finevideo.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Vibrator
import android.view.View
import android.widget.SeekBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseActivity
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.db.LocalCreation
import com.quaronia.finevideo.mvp.presenter.ImageDetailPresenter
import com.quaronia.finevideo.ui.widget.ImageEditView
import com.quaronia.finevideo.utils.FileUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.io.File
import java.io.IOException
import java.util.Date
import kotlin.jvm.internal.Ref
import okhttp3.OkHttpClient
import okhttp3.Request
import unnamed.AppEventBus
import unnamed.DownloadCache
import unnamed.EditEventHub
import unnamed.EventMessage2 as EventMessage
import unnamed.RequestCallback
import unnamed.StringDecoder
import unnamed.ThreadSwitchTransformer
import unnamed.TrackReporter

/**
 * The image template editor: it loads the template's detail and picture, hands the tool bar's text, sticker, filter,
 * brush, strength and photo actions to [ImageEditStateListener] through [EditEventHub], and saves the edited picture as a
 * creation that [ImageMakeCompletedActivity] shows. Its extras are the template's id, name and type, the entry type,
 * the page it came from and the template's index.
 */
class ImageEditActivity : BaseActivity(), RequestCallback.View, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /** How many edits were made, for the reports. */
    var imageAddCount = 0

    /**
     * Set only by onHttpResult, once the detail has a cover url; while it is null, makeAndSave
     * does nothing.
     */
    private var templateDetail: VideoDetailResponse? = null
    /**
     * The view that asked for an album photo; for request 1020, onActivityResult puts the picked
     * picture into it only if it is an ImageEditView.
     */
    private var pickTarget: View? = null
    /**
     * The running cover download, which onDestroy disposes.
     */
    private var download: Disposable? = null
    /**
     * Set when make is pressed; openCompleted reports the elapsed whole seconds, for example 2500
     * ms gives 2 through integer division.
     */
    private var startTime = 0L
    private val presenter: ImageDetailPresenter by lazy { ImageDetailPresenter() }
    /**
     * Looked up again on every access.
     */
    private val editView: ImageEditView get() = findViewById(R.id.image_edit_view)

    override fun getLayoutId(): Int = R.layout.activity_image_edit

    override fun getActivityTitle(): String? = getString(R.string.title_image_edit)

    override fun initView(savedInstanceState: Bundle?) {
        // The four tool buttons, the photo button and the make button all share onClick, which
        // tells them apart by id.
        for (id in intArrayOf(R.id.tv_add_text, R.id.tv_add_sticker, R.id.tv_filter, R.id.tv_brush, R.id.tv_pick_image, R.id.btn_make)) {
            findViewById<View>(id).setOnClickListener(this)
        }
        val seekBar = findViewById<SeekBar>(R.id.sb_progress)
        seekBar.setOnSeekBarChangeListener(this)
        // The listener is installed before any click can arrive, and it gets the seek bar's
        // current progress as its starting strength inside an IntRef.
        EditEventHub.instance.listener = ImageEditStateListener(editView, this, Ref.IntRef().apply { element = seekBar.progress })
        // Attached before the detail request, so that the answer reaches onHttpResult.
        presenter.attachView(this)
        val templateId = intent.getStringExtra(StringDecoder.decode("", ""))
        // Without a template id there is nothing to edit, so the page closes with a toast.
        if (isNotEmptyText(templateId)) {
            showLoading()
            presenter.loadTemplateDetail(templateId!!, intent.getIntExtra(StringDecoder.decode("", ""), 0))
        } else {
            showToast(R.string.toast_template_error)
            finish()
        }
    }

    fun getTemplateDetail(): VideoDetailResponse? = templateDetail

    fun getEntryType(): Int = intent.getIntExtra(StringDecoder.decode("", ""), 0)

    /** A short buzz when the strength comes down to nothing. */
    @Suppress("DEPRECATION")
    fun vibrate() {
        (getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.vibrate(30)
    }

    /** Lets the user pick a photo from the album for [view]. */
    fun pickLocalImage(view: View) {
        pickTarget = view
        launchForResult(Intent(this, SelectPicActivity::class.java), 1020)
    }

    override fun onHttpResult(type: Int, r: HttpResult<*>) {
        // Only the template detail answer is handled here; answers of any other type are ignored.
        if (type != RequestCallback.templateDetail()) return
        val detail = r.data as VideoDetailResponse?
        if (detail == null || !isNotEmptyText(detail.coverUrl)) {
            // A missing detail or an empty cover url leaves no picture to edit, so loading ends
            // and the page closes.
            hideLoading()
            showToast(R.string.toast_get_template_detail_faild)
            finish()
            return
        }
        templateDetail = detail
        TrackReporter.trackTemplateShow(detail.id, 4, detail.name, templateIndex(), detail.templateLockType)
        // A cover downloaded before is reused only while its cached path still exists on disk;
        // otherwise it is fetched again.
        val cached = DownloadCache.getDownloadPath(detail.coverUrl)
        if (isNotEmptyText(cached) && File(cached).exists()) {
            showPicture(cached)
            return
        }
        val url = detail.coverUrl
        // The local file is named after the url's last segment, for example .../covers/a1.jpg
        // becomes a1.jpg under the material path.
        download = Observable.fromCallable { downloadFile(url, FileUtils.getMaterialPath(url.substringAfterLast('/'))) }
            .compose(ThreadSwitchTransformer())
            .subscribe({ path ->
                DownloadCache.saveDownloadPath(url, path)
                // Runs after the path is recorded in DownloadCache, so a later opening of this
                // template finds the file.
                showPicture(path)
            }, {
                // Any download error, including the exception that downloadFile throws, ends
                // loading and closes the page.
                hideLoading()
                showToast(R.string.toast_material_download_faild)
                finish()
            })
    }

    private fun downloadFile(url: String, path: String): String {
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body
            // A response that is not 2xx, or one with no body, throws, which sends the
            // subscription to its error branch.
            if (!response.isSuccessful || body == null) throw IOException(response.message)
            // The parent directories are created first, so the first download into a new material
            // folder can be written.
            File(path).apply { parentFile?.mkdirs() }.outputStream().use { body.byteStream().copyTo(it) }
        }
        return path
    }

    private fun showPicture(path: String) {
        hideLoading()
        // When setPicture returns false, the page closes just as it does after a failed download.
        if (!editView.setPicture(path)) {
            showToast(R.string.toast_material_download_faild)
            finish()
        }
    }

    private fun templateIndex(): Int = intent.getIntExtra(StringDecoder.decode("", ""), 0)

    override fun onClick(v: View) {
        // Clicks that arrive while no listener is set do nothing, including the make button.
        val listener = EditEventHub.instance.listener ?: return
        when (v.id) {
            R.id.tv_add_text -> listener.onTextAdded()
            R.id.tv_add_sticker -> listener.onStickerAdded()
            R.id.tv_filter -> listener.onFilterChanged()
            R.id.tv_brush -> listener.onBrushChanged()
            R.id.tv_pick_image -> listener.onPickImage()
            R.id.btn_make -> makeAndSave()
        }
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Forwarded for every change, whether or not the user made it.
        EditEventHub.instance.listener?.onProgressChanged(progress)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}

    /** Saves the edited picture as a creation and opens the result page on it. */
    private fun makeAndSave() {
        val detail = templateDetail ?: return
        // The press is ignored when the edit view exports no bitmap.
        val bitmap = editView.export() ?: return
        startTime = System.currentTimeMillis()
        // The button stays disabled against a second press until openCompleted enables it again.
        findViewById<View>(R.id.btn_make).isEnabled = false
        // The file is named by the current time in milliseconds, inside the save directory.
        val path = FileUtils.getSaveDir() + File.separator + System.currentTimeMillis() + ".png"
        FileUtils.saveBitmap(bitmap, path)
        // The page the editor came from is stored both as the creation's source and as its
        // category name.
        val fromPage = intent.getStringExtra(StringDecoder.decode("", ""))
        val creation = LocalCreation(
            1001, detail.name, detail.coverUrl, File(path).name, path, detail.id, detail.templateType,
            detail.templateLockType, fromPage, getEntryType(), detail.videoUrl, Date()
        )
        creation.outputWidth = bitmap.width
        creation.outputHeight = bitmap.height
        creation.categoryName = fromPage
        creation.templateIndex = templateIndex()
        // The result page opens only after the creation has been saved.
        creation.saveAsync().listen { openCompleted(creation) }
    }

    private fun openCompleted(creation: LocalCreation) {
        val detail = templateDetail
        TrackReporter.trackMakeResult(
            true, (System.currentTimeMillis() - startTime) / 1000, detail?.id, 4, detail?.name, imageAddCount,
            detail?.templateLockType, creation.vipProduct, getEntryType(), templateIndex()
        )
        AppEventBus.getInstance().post(EventMessage<Any>(10010))
        // The result page reads: from the editor, material type (1: image), source type, the creation.
        val completedIntent = Intent(this, ImageMakeCompletedActivity::class.java)
        // The result page reads these four extras; their keys come from StringDecoder.
        completedIntent.putExtra(StringDecoder.decode("", ""), true)
        completedIntent.putExtra(StringDecoder.decode("", ""), 1)
        completedIntent.putExtra(StringDecoder.decode("", ""), getEntryType())
        completedIntent.putExtra(StringDecoder.decode("", ""), creation)
        // Request 1016 lets onActivityResult close this editor when the result page answers OK.
        launchForResult(completedIntent, 1016)
        findViewById<View>(R.id.btn_make).isEnabled = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code or a non-OK result leaves the editor open.
        if (requestCode == 1016 && resultCode == Activity.RESULT_OK) {
            finish()
        } else if (requestCode == 1020 && resultCode == Activity.RESULT_OK) {
            val path = data?.getStringExtra(StringDecoder.decode("", ""))
            // The picture is set only when a path came back and the file exists.
            if (isNotEmptyText(path) && File(path!!).exists()) {
                (pickTarget as? ImageEditView)?.setPicture(path)
            }
        }
    }

    override fun onDestroy() {
        // The download is disposed first, then the presenter is detached, and only then is the
        // listener told the editor closed.
        download?.dispose()
        presenter.detachView()
        EditEventHub.instance.listener?.onClosed()
        super.onDestroy()
    }
}
