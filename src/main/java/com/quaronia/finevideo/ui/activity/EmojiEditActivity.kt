/*
 * Lets the user place an editable text overlay on a template image or GIF and export the combined
 * result. initData asks ImageDetailPresenter for the template detail, and onHttpResult validates
 * it. bindTemplateDetail then either reuses a cached local material file or downloads it; once the
 * file exists, initMaterialEditor posts initLayout, which sizes the preview, adds the image and
 * the ExpressionTextView, and starts keyboard tracking. On make, static images are composed
 * locally by exportImage and saveResult, while GIFs get an overlay bitmap handed to
 * composeEmojiGif, whose result comes back through onHttpResult. Both paths save a LocalCreation
 * asynchronously, report tracking, and open ImageMakeCompletedActivity with request 1016; an OK
 * result from it finishes this activity.
 */
package com.quaronia.finevideo.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.SpeedCalculator
import com.liulishuo.okdownload.core.breakpoint.BlockInfo
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseActivity
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.ProductDetailResponse
import com.quaronia.finevideo.mvp.model.db.LocalCreation
import com.quaronia.finevideo.mvp.presenter.ImageDetailPresenter
import com.quaronia.finevideo.ui.adapter.EmojiColorAdapter
import com.quaronia.finevideo.ui.widget.ExpressionTextView
import com.quaronia.finevideo.ui.widget.HomeSortItemDecoration
import com.quaronia.finevideo.utils.ArithHelper
import com.quaronia.finevideo.utils.FileUtils
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_emoji_edit.*
import java.io.File
import java.util.Date
import org.litepal.crud.async.SaveExecutor
import unnamed.AppEventBus
import unnamed.BitmapDecoder
import unnamed.BitmapPool2
import unnamed.ImageUtils
import unnamed.DensityUtils as DisplayUtils
import unnamed.EventMessage2 as EventMessage
import unnamed.ClickGuard
import unnamed.RequestCallback
import com.bumptech.glide.Glide
import unnamed.ImageSizeUtils
import unnamed.KeyboardHeightObserver
import unnamed.KeyboardHeightProvider
import unnamed.KeyboardUtils
import unnamed.TrackReporter as MakeResultReporter
import unnamed.DownloadCache as StorageHelper
import unnamed.StringDecoder
import unnamed.TextViewStyler
import unnamed.ThreadSwitchTransformer
import unnamed.TrackReporter as TrackHelper
import unnamed.ViewUtils

/**
 * One instance serves as the presenter's result view, the keyboard height observer, the click
 * listener for both buttons, the item click listener for both color lists and the font radio group
 * listener.
 */
class EmojiEditActivity : BaseActivity(), RequestCallback.View, KeyboardHeightObserver, View.OnClickListener,
    BaseQuickAdapter.OnItemClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Passed unchanged to the make-click and make-result tracking calls.
     */
    var strokeCount: Int = 0
    /**
     * Incremented in onItemClick each time a text color passes the prefix check and is applied.
     */
    var textColorChanges: Int = 0
    /**
     * Incremented in onItemClick each time a background color passes the prefix check and is
     * applied.
     */
    var backgroundChanges: Int = 0
    /**
     * Incremented each time the user confirms edited text with iv_confirm.
     */
    var textEditCount: Int = 0
    /**
     * Created in initMaterialEditor and started in initLayout. Its observer is detached in
     * onPause, reattached in onResume and the provider is closed in onDestroy; it stays null until
     * the material file is available, so every use goes through a safe call.
     */
    var videoHelper: KeyboardHeightProvider? = null
    /**
     * Checked in onKeyboardHeightChanged so the edit panel is not rebuilt while it is marked open;
     * reset to false when the reported height drops to zero or below.
     */
    private var isKeyboardVisible = false
    /**
     * Holds the last non-positive height reported; its absolute value is added to the mask height
     * the next time the keyboard opens.
     */
    var keyboardHeight = 0

    private var downloadTask: DownloadTask? = null
    /**
     * Preview of the material; created by addMaterialImage and repointed by the change-face
     * result.
     */
    private var imageView: ImageView? = null
    /**
     * Draggable text overlay; null until createTextView runs inside initLayout, which is why
     * composition methods bail out when it is missing.
     */
    private var textView: ExpressionTextView? = null

    /**
     * True whenever the most recent reported keyboard height was positive.
     */
    var isKeyboardShown = false
    /**
     * Set when a composition starts; elapsed time is reported in whole seconds by integer
     * division, e.g. 4500 ms gives 4.
     */
    private var startTime: Long = 0

    /**
     * Source image for composition: first the material file, then any file returned from
     * ChangeFaceActivity.
     */
    private var imagePath: String? = null
    /**
     * Read from the intent with a default of 15; forwarded to every tracking call and to the
     * completed screen.
     */
    private var templateIndex: Int = 0
    // 模板详情
    private var videoDetail: VideoDetailResponse? = null

    // 商品详情
    private var productDetail: ProductDetailResponse? = null

    /**
     * Taken from the template detail, then overwritten in initLayout with the measured material
     * size; used as the output size stored on LocalCreation and sent to ChangeFaceActivity.
     */
    private var gifWidth = 0
    private var gifHeight = 0
    private var resultPath: String? = null
    /**
     * Set in bindTemplateDetail from the suffix of videoUrl; selects the GIF path (presenter
     * composition) or the static path (local export).
     */
    private var isGif = false
    /**
     * Measured material size; zero until initLayout runs, in which case makeAndSave falls back to
     * the gif size.
     */
    private var videoWidth = 0
    private var videoHeight = 0
    /**
     * onItemClick tells the two lists apart by comparing the adapter reference with these fields.
     */
    var textColorAdapter: EmojiColorAdapter? = null
    var backgroundAdapter: EmojiColorAdapter? = null
    /**
     * Starts empty and is filled from R.array.textColor the first time initColorLists runs.
     */
    var colorList: List<String>? = ArrayList()

    /**
     * Default color set in createTextView; reported by trackFontSelect as the current color.
     */
    private var textColor: String? = null
    /**
     * This member, not the local of the same name in onCheckedChanged, is passed as the last
     * argument of trackFontSelect.
     */
    private var fontName: String? = null
    
    /**
     * Limits the edit field through an InputFilter and is the denominator shown in the character
     * counter.
     */
    private val maxTextLength = 50
    /**
     * Tag put on the material download; taskEnd ignores tasks without this tag.
     */
    private val downloadRequestCode = 300
    
    /**
     * Created on first use; initData attaches this activity before issuing the first request, so
     * results arrive in onHttpResult.
     */
    val templateDetailPresenter: ImageDetailPresenter by lazy { ImageDetailPresenter() }

    override fun initView(savedInstanceState: Bundle?) {
        bindClicks()
        initData()
    }

    private fun bindClicks() {
        fl_change_face.setOnClickListener(this)
        btn_make.setOnClickListener(this)
        rg_text_font.setOnCheckedChangeListener(this)
    }

    /**
     * Only a non-empty template id with templateType 4 leads to a detail request; anything else
     * shows an error toast and finishes. The loading indicator shown here is hidden by initLayout
     * or by the failure branches.
     */
    private fun initData() {
        showLoading()
        templateDetailPresenter.attachView(this)
        // Falls back to 15 when the extra is absent.
        templateIndex = intent.getIntExtra(StringDecoder.decode("", ""), 15)
        val videoId = intent.getStringExtra(StringDecoder.decode("", ""))
        val templateType = intent.getIntExtra(StringDecoder.decode("", ""), 0)
        if (isNotEmptyText(videoId) && templateType == 4) {
            templateDetailPresenter.loadTemplateDetail(videoId ?: "", templateType)
        } else {
            hideLoading()
            showToast(getString(R.string.toast_template_error))
            finish()
        }
    }

    override fun getActivityTitle(): String? = getString(R.string.title_expression_edit)

    override fun getSensorEventId(): String? = getString(R.string.sensor_event_id_expression_edit)

    override fun getSensorTitle(): String? = getString(R.string.sensor_title_expression_edit)

    override fun getLayoutId(): Int {
        return R.layout.activity_emoji_edit
    }

    /**
     * Dispatches on the request type: template detail, product detail, or a finished GIF
     * composition.
     */
    override fun onHttpResult(type: Int, r: HttpResult<*>) {
        if (type == RequestCallback.templateDetail()) {
            // A missing payload throws instead of continuing with a null detail.
            val response = r.data ?: throw NullPointerException(
                StringDecoder.decode("", "")
            )
            val templateDetailResp = response as VideoDetailResponse
            // An empty cover URL is replaced by the video URL, so the cover test in
            // isTemplateValid only fails when the video URL is empty too.
            if (TextUtils.isEmpty(templateDetailResp.coverUrl)) {
                templateDetailResp.coverUrl = templateDetailResp.videoUrl
            }
            // 如果数据无效,报错并退出页面
            if (!isTemplateValid(templateDetailResp)) {
                hideLoading()
                showToast(getString(R.string.toast_get_template_detail_faild))
                finish()
            } else {
                this.videoDetail = templateDetailResp
                bindTemplateDetail()
            }
        } else if (type == RequestCallback.productDetail()) {
            // A product is kept only when vipProduct exists with a positive price and positive
            // points; otherwise the earlier productDetail stays as it was.
            val goodsDetailResp = r.data as ProductDetailResponse
            if (goodsDetailResp.vipProduct == null || goodsDetailResp.vipProduct.price <= 0 || goodsDetailResp.vipProduct.point <= 0) {
                return
            }
            this.productDetail = goodsDetailResp
        } else if (type == RequestCallback.composeEmoji()) {
            // The presenter returns the path of the composed GIF; success is judged by whether
            // that file exists on disk.
            val exportedVideoPath = (r.data ?: throw NullPointerException(
                StringDecoder.decode("", "")
            )) as String
            val vipProduct = intent.getStringExtra(StringDecoder.decode("", ""))
            val startType = intent.getIntExtra(StringDecoder.decode("", ""), 0)
            val exists = File(exportedVideoPath).exists()
            if (exists) {
                this.resultPath = exportedVideoPath
                showToast(R.string.toast_merge_expression_success)
                // The file name is the text after the last occurrence of the StringDecoder
                // separator; if it is absent, lastIndexOf gives -1 and the whole path is used.
                val title =
                    this.resultPath!!.substring(this.resultPath!!.lastIndexOf(StringDecoder.decode("", "")) + 1)
                // videoDetail!! throws if the detail was never stored, so this branch relies on a
                // composition being started only after bindTemplateDetail.
                val info = LocalCreation(
                    1001, videoDetail?.name, videoDetail?.coverUrl,
                    title, this.resultPath, videoDetail?.videoTemplateId, videoDetail!!.templateType,
                    videoDetail!!.templateLockType, vipProduct, startType, videoDetail?.videoUrl, Date()
                )
                // The record keeps the template's gif size as its output size, not the overlay's
                // on-screen size.
                info.outputWidth = gifWidth
                info.outputHeight = gifHeight
                // Navigation happens only inside the save listener, so the completed screen opens
                // after the record has been written; a null executor leaves the user on this
                // screen.
                val executor: SaveExecutor? = info.saveAsync()
                if (executor != null) {
                    executor.listen { success ->
                        saveAndFinish(vipProduct, startType, info, success)
                    }
                }
            } else {
                showToast(R.string.toast_merge_expression_faild)
                // Failure path: elapsed seconds since startTime are reported as a failed make to
                // both trackers, and the user stays on this screen.
                val startTime = (System.currentTimeMillis() - this.startTime) / 1000
                val tMaker = TrackHelper
                tMaker.trackMakeResult(
                    false,
                    startTime,
                    videoDetail?.id,
                    5,
                    videoDetail?.name,
                    0,
                    textEditCount,
                    0,
                    0,
                    textColorChanges,
                    strokeCount,
                    videoDetail?.templateLockType,
                    vipProduct,
                    startType,
                    templateIndex
                )
                MakeResultReporter.reportMakeResult(false, startTime, videoDetail?.id, 5, videoDetail?.name, 0, textEditCount, 0, 0, textColorChanges, strokeCount, videoDetail?.templateLockType, vipProduct, startType, templateIndex)
            }
        }
    }

    /**
     * Reports a successful make, then opens ImageMakeCompletedActivity with the saved record under
     * request 1016, so onActivityResult can finish this screen when it returns OK.
     */
    private fun saveAndFinish(vipProduct: String?, startType: Int, info: LocalCreation, success: Boolean) {
        val costTime = (System.currentTimeMillis() - this.startTime) / 1000
        TrackHelper.trackMakeResult(
            true,
            costTime,
            videoDetail?.id,
            5,
            videoDetail?.name,
            0,
            textEditCount,
            0,
            0,
            textColorChanges,
            strokeCount,
            videoDetail?.templateLockType,
            vipProduct,
            startType,
            templateIndex
        )
        MakeResultReporter.reportMakeResult(true, costTime, videoDetail?.id, 5, videoDetail?.name, 0, textEditCount, 0, 0, textColorChanges, strokeCount, videoDetail?.templateLockType, vipProduct, startType, templateIndex)
        val completedIntent = Intent(currentContext(), ImageMakeCompletedActivity::class.java)
        completedIntent.putExtra(StringDecoder.decode("", ""), info)
        completedIntent.putExtra(StringDecoder.decode("", ""), templateIndex)
        completedIntent.putExtra(StringDecoder.decode("", ""), 2)
        launchForResult(completedIntent, 1016)
        // Re-enables the make button and turns the overlay's selection box back on, which
        // captureLocalOverlay switched off before capturing.
        btn_make.isEnabled = true
        textView?.setDrawBox(true)
    }

    /**
     * Request 1016 (completed screen) finishes this activity on OK; request 1020 (change face)
     * swaps in the returned image.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1016 && resultCode == Activity.RESULT_OK) {
            finish()
        } else if (requestCode == 1020 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.hasExtra(StringDecoder.decode("", ""))) {
                val changeFacePath = data.getStringExtra(StringDecoder.decode("", ""))
                // imagePath is replaced even when the returned file is missing; only the preview
                // update waits for the file to exist.
                imagePath = changeFacePath
                if (isNotEmptyText(changeFacePath) && File(changeFacePath!!).exists()) {
                    imageView?.setImageURI(Uri.parse(changeFacePath))
                }
            }
        }
    }

    /**
     * Fits the material's aspect ratio inside the container. Example with a 1008 px wide area and
     * a 900 px container: an 800×600 image gives height 600*1008/800 = 756 ≤ 900, so the frame is
     * 1008×756; a 600×800 image gives width 600*900/800 = 675 ≤ 1008, so the frame is 675×900. All
     * arithmetic is integer.
     */
    private fun initLayout() {
        hideLoading()
        var layoutWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(24f)
        // Valid here because initLayout runs from fl_container.post, after the container has been
        // measured.
        var layoutHeight = fl_container.measuredHeight
        // The local file name is the segment after the last '/', derived the same way as the
        // download target name in bindTemplateDetail.
        val fileName = videoDetail!!.videoUrl.substring(videoDetail!!.videoUrl.lastIndexOf('/') + 1)
        val filePath = FileUtils.getMaterialPath(fileName)
        val size = ImageSizeUtils.getImageSize(filePath)
        videoWidth = size[0]
        videoHeight = size[1]
        gifWidth = videoWidth
        gifHeight = videoHeight
        // Landscape sources are fitted by width first; portrait and square sources are fitted by
        // height first, and either is shrunk on the other axis if it overflows.
        if (size[0] > size[1]) {
            val height = size[1] * layoutWidth / size[0]
            if (height > layoutHeight) {
                layoutWidth = size[0] * layoutHeight / size[1]
            } else {
                layoutHeight = height
            }
        } else {
            val width = size[0] * layoutHeight / size[1]
            if (width > layoutWidth) {
                layoutHeight = size[1] * layoutWidth / size[0]
            } else {
                layoutWidth = width
            }
        }

        fl_material.layoutParams.width = layoutWidth
        fl_material.layoutParams.height = layoutHeight
        addMaterialImage(filePath, layoutWidth, layoutHeight)

        createTextView()

        // Keyboard tracking starts only after the text view exists, because the height callback
        // reads it.
        videoHelper?.start()
        videoHelper?.setKeyboardHeightObserver(this)
    }

    /**
     * FIT_XY fills the frame, which already has the image's aspect ratio. isGif is already set
     * here because initLayout runs from a post queued after bindTemplateDetail finishes. GIFs load
     * through Glide as a FrameSequenceDrawable so they animate; other images use setImageURI.
     */
    private fun addMaterialImage(imgPath: String, width: Int, height: Int) {
        val layoutParams = FrameLayout.LayoutParams(width, height)
        layoutParams.gravity = Gravity.CENTER
        imageView = ImageView(currentContext())
        imageView!!.scaleType = ImageView.ScaleType.FIT_XY
        if (isGif) {
            Glide.with(this).`as`(android.support.rastermill.FrameSequenceDrawable::class.java).load(imgPath).into(imageView!!)
        } else {
            imageView?.setImageURI(Uri.parse(imgPath))
        }
        imagePath = imgPath
        fl_material.addView(imageView, layoutParams)
    }

    /**
     * Builds the overlay with the default color, font and text (template content, or a default
     * string when the content is empty), and autosizing between 12 and 58 sp in steps of 2. Taps
     * toggle the keyboard.
     */
    private fun createTextView() {
        val textView = ExpressionTextView(currentContext())
        textView.gravity = Gravity.CENTER
        this.textView = textView
        this.textColor = StringDecoder.decode("", "")
        fontName = StringDecoder.decode("", "")
        textView.text = if (TextUtils.isEmpty(videoDetail?.content)) StringDecoder.decode("", "") else videoDetail?.content
        // Color.parseColor throws IllegalArgumentException if the string is not a parsable color.
        textView.setTextColor(Color.parseColor(textColor))
        textView.textSize = 30f
        textView.setDefaultTextFont(false)
        TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            textView,
            12,
            58,
            2,
            TypedValue.COMPLEX_UNIT_SP
        )
        textView.setTextClickListener(View.OnClickListener { view -> handleTextClick(view) })
        val layoutParams =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        fl_material.addView(this.textView, layoutParams)
        // The view's size is known only after layout, hence the post. It ends centred horizontally
        // and resting on the bottom edge of the frame: a 400×120 view in a 1008×756 frame gets
        // translation (304, 636).
        textView.post {
            val offsetX: Int = (fl_material.layoutParams.width / 2 - textView.width / 2)
            val offsetY: Int = (fl_material.layoutParams.height - textView.height)
            textView.translationX = offsetX.toFloat()
            textView.translationY = offsetY.toFloat()
        }
    }

    /**
     * Hides the keyboard from any tap while it is open, but opens it only for taps coming from an
     * ExpressionTextView.
     */
    fun handleTextClick(view2: View?) {
        val manager = KeyboardUtils
        if (manager.isKeyboardVisible(this)) {
            manager.hideKeyboard(this, et_text_material)
        } else {
            if (view2 == null || view2 !is ExpressionTextView) {
                return
            }
            manager.showKeyboard(this, et_text_material)
        }
    }

    /**
     * True only when the download cache has a recorded path for videoUrl and that file still
     * exists.
     */
    private fun isLocalVideoReady(): Boolean {
        return if (videoDetail != null && isNotEmptyText(videoDetail!!.videoUrl)) {
            val localPath = StorageHelper.getDownloadPath(videoDetail!!.videoUrl)
            isNotEmptyText(localPath) && File(localPath).exists()
        } else {
            false
        }
    }

    /**
     * Blank URL or path returns silently, leaving the make button disabled. Progress callbacks are
     * throttled to 20 ms, setPassIfAlreadyCompleted(false) forces a fresh download even if a
     * completed file exists, and the tag lets taskEnd recognise this task; materialId is only
     * logged.
     */
    private fun startDownload(materialId: Int, url: String, filePath: String, requestCode: Int) {
        if (!isNotEmptyText(url) || !isNotEmptyText(filePath)) {
            return
        }
        printLog(
            StringDecoder.decode("", "") + materialId + StringDecoder.decode("", "") + url
        )
        val file = File(filePath)
        downloadTask =
            DownloadTask.Builder(url, file).setMinIntervalMillisCallbackProcess(20).setPassIfAlreadyCompleted(false)
                .build()
        downloadTask?.setTag(requestCode)
        downloadTask?.enqueue(downloadListener)
    }

    /**
     * A positive height opens the text edit panel after a 200 ms delay; a zero or negative height
     * closes it and stores that height.
     */
    override fun onKeyboardHeightChanged(height: Int, type: Int) {
        if (height > 0) {
            if (isKeyboardVisible) {
                return
            }
            fl_container.postDelayed({
                if (textView != null) {
                    ll_text_material.visibility = View.VISIBLE
                    val materialText = textView?.text
                    mask_keyboard.visibility = View.VISIBLE
                    val params = mask_keyboard.layoutParams as LinearLayout.LayoutParams
                    // Mask height equals the keyboard height plus the absolute value of the stored
                    // height, e.g. 800 + |-60| = 860.
                    params.height = height + Math.abs(keyboardHeight)
                    et_text_material.filters =
                        arrayOf<InputFilter>(InputFilter.LengthFilter(maxTextLength))
                    et_text_material.setText(materialText)
                    // When the overlay still shows the placeholder from R.string.text_input_words,
                    // the field starts empty with a count of 0; otherwise it is prefilled and the
                    // counter shows its length.
                    if (getString(R.string.text_input_words) == materialText) {
                        et_text_material.setText("")
                        tv_text_count.text = String.format(
                            getString(R.string.text_material_limit),
                            0,
                            maxTextLength
                        )
                    } else {
                        et_text_material.setText(materialText)
                        tv_text_count.text = String.format(
                            getString(R.string.text_material_limit),
                            materialText?.length,
                            maxTextLength
                        )
                    }
                    // Puts the cursor at the end of the prefilled text, or at 0 when the field is
                    // empty.
                    et_text_material.setSelection(if (isNotEmptyText(et_text_material.text.toString())) materialText!!.length else 0)
                    et_text_material.requestFocus()
                    et_text_material.addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                        // Refreshes the counter and enables confirm only for non-empty input, so
                        // an empty string cannot be confirmed.
                        override fun afterTextChanged(s: Editable) {
                            val textLength = s.length
                            tv_text_count.text = String.format(
                                getString(R.string.text_material_limit),
                                textLength,
                                maxTextLength
                            )
                            iv_confirm.isEnabled = textLength > 0
                        }
                    })
                    // Confirm copies the field into the overlay and hides the keyboard, which
                    // makes the provider report a height of zero or below and closes the panel
                    // through the else branch.
                    iv_confirm.setOnClickListener { view ->
                        textEditCount++
                        val customText = et_text_material.text.toString()
                        textView?.text = customText
                        KeyboardUtils.hideKeyboard(currentContext(), et_text_material)
                        val vipId = intent.getStringExtra(StringDecoder.decode("", ""))
                        TrackHelper.trackTextEdit(
                            videoDetail?.id,
                            5,
                            videoDetail?.name,
                            vipId,
                            templateIndex,
                            StringDecoder.decode("", ""),
                            videoDetail!!.templateLockType
                        )
                    }
                }
            }, 200L)
        } else {
            // Closing clears the counter and hides the panel; the stored height feeds the mask
            // size on the next open.
            isKeyboardVisible = false
            tv_text_count.text = ""
            ll_text_material.visibility = View.GONE
            keyboardHeight = height
        }
        isKeyboardShown = height > 0
    }

    /**
     * Dispatches on the clicked view's id for the change-face frame and the make button.
     */
    override fun onClick(v: View?) {
        when {
            v?.id == com.ddxq.star.R.id.fl_change_face -> {
                // ChangeFaceActivity receives the material URL and output size and replies under
                // request 1020.
                val intent = Intent(this, ChangeFaceActivity::class.java)
                intent.putExtra(StringDecoder.decode("", ""), videoDetail?.videoUrl)
                intent.putExtra(StringDecoder.decode("", ""), gifWidth)
                intent.putExtra(StringDecoder.decode("", ""), gifHeight)
                launchForResult(intent, 1020)
                // Persistent flag read by bindTemplateDetail to hide the "new" badge once change
                // face has been opened.
                StorageHelper.putBoolean(StringDecoder.decode("", ""), true)
                TrackHelper.trackClick(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    ""
                )
            }
            v?.id == com.ddxq.star.R.id.btn_make -> {
                // GIFs are composed by the presenter from an overlay bitmap; static images are
                // composed locally. The make click is tracked in both cases.
                if (isGif) {
                    captureLocalOverlay()
                } else {
                    makeAndSave()
                }
                val fromPage = intent.getStringExtra(StringDecoder.decode("", ""))
                val pageType = intent.getIntExtra(StringDecoder.decode("", ""), 0)
                TrackHelper.trackMakeClick(
                    videoDetail?.id,
                    5,
                    videoDetail?.name,
                    0,
                    textEditCount,
                    0,
                    0,
                    textColorChanges,
                    strokeCount,
                    videoDetail?.templateLockType,
                    fromPage,
                    pageType,
                    templateIndex
                )
            }
        }
    }

    /**
     * Disables make until openCompleted re-enables it, and hides the selection box so it is not
     * drawn into the export while remembering its state for restoring afterwards.
     */
    private fun makeAndSave() {
        if (textView == null || imageView == null) {
            return
        }
        if (ClickGuard.isRapidClick()) {
            return
        }
        btn_make.isEnabled = false
        startTime = System.currentTimeMillis()
        val vipId = intent.getStringExtra(StringDecoder.decode("", ""))
        val pageType = intent.getIntExtra(StringDecoder.decode("", ""), 0)

        val drawBoxFlag = textView!!.isDrawBox()
        textView?.setDrawBox(false)
        // Falls back to the template's gif size when the measured size is still zero.
        val baseWidth = if (videoWidth == 0) gifWidth else videoWidth
        val baseHeight = if (videoHeight == 0) gifHeight else videoHeight
        exportImage(baseWidth, baseHeight, Consumer { path -> saveResult(vipId, pageType, drawBoxFlag, path) })
    }

    /**
     * Decodes the source at output size and renders the overlay at its on-screen size. It then
     * scales the overlay by output width over frame width and moves it by its scaled translation,
     * draws it over the source, saves the file and passes the path to consumer.
     */
    fun exportImage(
        width: Int = 0,
        height: Int = 0,
        consumer: Consumer<String>
    ) {
        // The file extension depends on isGif; the name is the current time in milliseconds inside
        // the expression directory.
        val resultSuffix = if (isGif) StringDecoder.decode("", "") else StringDecoder.decode("", "")

        val resultPath = FileUtils.getExpressionDir() + File.separator + System.currentTimeMillis() + resultSuffix
        textView?.let {
            // A failed decode returns without calling consumer, so saveResult is not reached.
            val bitmap = BitmapDecoder.decodeBitmap(imagePath!!, width, height) ?: return

            val textBitmap = BitmapPool2
                .obtain(
                    it.width,
                    it.height,
                    Bitmap.Config.ARGB_8888
                )
            val custCanvas = Canvas(textBitmap)
            // The draw filter adds anti-aliasing and bitmap filtering to every draw on this
            // canvas.
            val drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
            val paint = Paint()
            paint.isFilterBitmap = true
            custCanvas.drawFilter = drawFilter
            textView?.draw(custCanvas)

            val resultBitmap = BitmapPool2
                .obtain(
                    width,
                    height,
                    Bitmap.Config.ARGB_8888
                )
            val canvas = Canvas(resultBitmap)
            // The source was decoded at the output size, so it is drawn at the origin with an
            // identity matrix.
            canvas.drawBitmap(bitmap, Matrix(), null)
            val matrix = Matrix()
            // Screen-to-output ratio, e.g. output 800 over frame 1008 is about 0.79.
            val scale =
                ArithHelper.divide(width.toDouble(), fl_material.width.toDouble(), 2)
                    .toFloat()
            val values = FloatArray(9)
            // ScaleToFit.CENTER on two rectangles of the same aspect gives a uniform scale; the
            // translation is then overwritten with the on-screen offset times the same scale, e.g.
            // 304 * 0.79 ≈ 240, so the text keeps its relative position.
            matrix.setRectToRect(
                RectF(
                    0f,
                    0f,
                    it.width.toFloat(),
                    it.height.toFloat()
                ),
                RectF(
                    0f,
                    0f,
                    ArithHelper.multiply(it.width.toFloat(), scale),
                    ArithHelper.multiply(
                        it.height.toFloat(),
                        scale
                    )
                ),
                Matrix.ScaleToFit.CENTER
            )
            matrix.getValues(values)
            values[Matrix.MTRANS_X] = ArithHelper.multiply(it.translationX, scale)
            values[Matrix.MTRANS_Y] = ArithHelper.multiply(it.translationY, scale)
            matrix.setValues(values)
            //然后覆盖模板在原图上面
            canvas.drawBitmap(textBitmap, matrix, null)
            //保存图片
            Observable.create<Boolean> { emitter ->
                ImageUtils.saveBitmap(resultBitmap, resultPath)
                emitter.onNext(true)
            }.compose(ThreadSwitchTransformer<Boolean>()).subscribe {
                consumer.accept(resultPath)
                if (!textBitmap.isRecycled) {
                    BitmapPool2.recycle(textBitmap)
                }
                if (!bitmap.isRecycled) {
                    BitmapPool2.recycle(bitmap)
                }
            }
        }
    }

    /**
     * GIF path: captures the overlay view, scales it from frame width to videoWidth, draws it onto
     * a transparent bitmap the size of the material and hands it to composeEmojiGif. The finished
     * file returns through onHttpResult as composeEmoji.
     */
    private fun captureLocalOverlay() {
        if (textView == null || imageView == null) {
            return
        }
        if (ClickGuard.isRapidClick()) {
            return
        }
        textView?.let { overlayView ->
            overlayView.setDrawBox(false)
            startTime = System.currentTimeMillis()
            val overlayBitmap = ViewUtils.captureColorBitmap(overlayView)
            // If the capture fails, the selection box stays hidden and nothing is composed.
            if (overlayBitmap == null) {
                return
            }
            val scale =
                ArithHelper.divide(videoWidth.toDouble(), fl_material.width.toDouble(), 2)
                    .toFloat()
            val matrix = Matrix()
            val values = FloatArray(9)
            matrix.setRectToRect(
                RectF(
                    0f,
                    0f,
                    overlayBitmap.width.toFloat(),
                    overlayBitmap.height.toFloat()
                ),
                RectF(
                    0f,
                    0f,
                    ArithHelper.multiply(overlayBitmap.width.toFloat(), scale),
                    ArithHelper.multiply(
                        overlayBitmap.height.toFloat(),
                        scale
                    )
                ),
                Matrix.ScaleToFit.CENTER
            )
            matrix.getValues(values)
            values[Matrix.MTRANS_X] = ArithHelper.multiply(overlayView.translationX, scale)
            values[Matrix.MTRANS_Y] = ArithHelper.multiply(overlayView.translationY, scale)
            matrix.setValues(values)
            val composedBitmap = BitmapPool2
                .obtain(
                    videoWidth,
                    videoHeight,
                    Bitmap.Config.ARGB_8888
                )
            val canvas = Canvas(composedBitmap)
            // Only the overlay is drawn here; merging it with the GIF frames is left to the
            // presenter.
            canvas.drawBitmap(overlayBitmap, matrix, null)
            // The captured bitmap has been copied into composedBitmap, so it can go back to the
            // pool.
            if (!overlayBitmap.isRecycled) {
                BitmapPool2.recycle(overlayBitmap)
            }
            val params = OverlayParams(
                composedBitmap,
                fl_material.width,
                fl_material.height,
                gifWidth,
                gifHeight,
                overlayView.translationX,
                overlayView.translationY
            )
            templateDetailPresenter.composeEmojiGif(imagePath!!, params)
        }
    }

    /**
     * Any non-empty path counts as success, without checking the file. Tracking runs right away
     * with elapsed seconds, while navigation waits for the asynchronous save to finish.
     */
    private fun saveResult(vipId: String?, pageType: Int, oldDrawBox: Boolean, path: String?) {
        resultPath = path
        val exists = isNotEmptyText(path)
        if (exists) {
            showToast(R.string.toast_merge_expression_success)
            // Same separator-based file name extraction as the GIF branch of onHttpResult.
            val resultFileName = resultPath!!.substring(resultPath!!.lastIndexOf(StringDecoder.decode("", "")) + 1)
            val creation = LocalCreation(
                1001,
                videoDetail?.name,
                videoDetail?.coverUrl,
                resultFileName,
                resultPath,
                videoDetail?.videoTemplateId,
                videoDetail!!.templateType,
                videoDetail!!.templateLockType,
                vipId,
                pageType,
                videoDetail?.videoUrl,
                Date()
            )
            creation.outputWidth = gifWidth
            creation.outputHeight = gifHeight
            val executor: SaveExecutor? = creation.saveAsync()
            if (executor != null) {
                executor.listen {
                    openCompleted(vipId, pageType, oldDrawBox, creation)
                }
            }
        } else {
            showToast(R.string.toast_merge_expression_faild)
        }
        val costTime = (System.currentTimeMillis() - this.startTime) / 1000
        TrackHelper.trackMakeResult(
            exists,
            costTime,
            videoDetail?.id,
            5,
            videoDetail?.name,
            0,
            textEditCount,
            0,
            0,
            textColorChanges,
            strokeCount,
            videoDetail?.templateLockType,
            vipId,
            pageType,
            templateIndex
        )
        MakeResultReporter.reportMakeResult(exists, costTime, videoDetail?.id, 5, videoDetail?.name, 0, textEditCount, 0, 0, textColorChanges, strokeCount, videoDetail?.templateLockType, vipId, pageType, templateIndex)
    }

    override fun onDestroy() {
        super.onDestroy()
        videoHelper?.close()
    }

    /**
     * Posts EventMessage 10010 on AppEventBus, opens the completed screen under request 1016 and
     * restores the make button and the previous selection-box state.
     */
    private fun openCompleted(vipId: String?, pageType: Int, oldDrawBox: Boolean, creation: LocalCreation) {
        AppEventBus.getInstance().post(EventMessage<Any>(10010))
        val completedIntent = Intent(currentContext(), ImageMakeCompletedActivity::class.java)
        completedIntent.putExtra(StringDecoder.decode("", ""), creation)
        completedIntent.putExtra(StringDecoder.decode("", ""), templateIndex)
        completedIntent.putExtra(StringDecoder.decode("", ""), 2)
        launchForResult(completedIntent, 1016)
        btn_make.isEnabled = true
        textView?.setDrawBox(oldDrawBox)
    }

    /**
     * The item is marked selected before validation, so a rejected color still moves the
     * highlight. A color is applied only when it is non-empty and starts with the StringDecoder
     * prefix.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when {
            adapter == textColorAdapter -> {
                textColorAdapter?.setSelectedPosition(position)
                val originColor = textColorAdapter?.data?.get(position)
                if (!isNotEmptyText(originColor) || !originColor!!.startsWith(StringDecoder.decode("", ""))) {
                    return
                }
                textColorChanges++
                textView?.setTextColor(Color.parseColor(originColor))
            }
            adapter == backgroundAdapter -> {
                backgroundAdapter?.setSelectedPosition(position)
                val originColor = backgroundAdapter?.data?.get(position)
                if (!isNotEmptyText(originColor) || !originColor!!.startsWith(StringDecoder.decode("", ""))) {
                    return
                }
                backgroundChanges++
                textView?.setTextBackground(originColor, position == 0)
            }
            else -> {
            }
        }
    }

    /**
     * Options 1 and 2 turn off the stroke and choose the regular or bold default font; options 3
     * and 4 set a black or white stroke color. Any other id is reported as font 0 with an empty
     * name.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        var fontName: String? = ""
        val fontId: Int
        when (checkedId) {
            com.ddxq.star.R.id.rb_font_system -> {
                fontId = 1
                fontName = StringDecoder.decode("", "")
                textView?.setDrawStroke(false)
                textView?.setDefaultTextFont(false)
            }
            com.ddxq.star.R.id.rb_font_system_bold -> {
                fontId = 2
                fontName = StringDecoder.decode("", "")
                textView?.setDrawStroke(false)
                textView?.setDefaultTextFont(true)
            }
            R.id.rb_font_black -> {
                fontId = 3
                fontName = StringDecoder.decode("", "")
                textView?.setStrokeColor(Color.BLACK)
            }
            R.id.rb_font_while -> {
                fontId = 4
                fontName = StringDecoder.decode("", "")
                textView?.setStrokeColor(Color.WHITE)
            }
            else -> fontId = 0
        }
        TrackHelper.trackFontSelect(5, fontName, fontId, this.textColor, this.fontName)
    }

    /**
     * Carries the overlay bitmap (already at material size) to composeEmojiGif, along with the
     * frame size, the output size and the overlay's on-screen translation in pixels.
     */
    class OverlayParams(
        var bitmap: Bitmap?,
        val layoutWidth: Int,
        val layoutHeight: Int,
        val outputWidth: Int,
        val outputHeight: Int,
        val translationX: Float,
        val translationY: Float
    )

    /**
     * Styles the font labels and builds two color lists. The text list drops the overlay's current
     * color, read from its tag or the decoded default when there is no tag or view. The background
     * list puts one extra entry before every color.
     */
    private fun initColorLists() {
        TextViewStyler.clearBold(
            rb_font_system
        )

        TextViewStyler.setBold(
            rb_font_system_bold
        )

        val currentColor = textView?.getTag(R.id.tag_text_material_color) ?: StringDecoder.decode("", "")

        val allColors: MutableList<String> = ArrayList<String>()
        if (!isNotEmptyList(colorList)) {
            colorList = resources?.getStringArray(R.array.textColor)?.toList()
        }
        colorList?.let { list ->
            // 移除当前显示的颜色
            val filterList = list.filter { it != currentColor }
            allColors.addAll(filterList)
        }

        textColorAdapter = EmojiColorAdapter(allColors)
        textColorAdapter?.setOnItemClickListener(this)
        rv_text_color.layoutManager = LinearLayoutManager(currentContext(), LinearLayoutManager.HORIZONTAL, false)
        rv_text_color.adapter = textColorAdapter
        /**
         * Decorations are added only when none exist, so repeated calls do not stack spacing.
         */
        if (rv_text_color.itemDecorationCount == 0) {
            rv_text_color.addItemDecoration(HomeSortItemDecoration(DisplayUtils.dp2px(6f), 0, DisplayUtils.dp2px(12f)))
        }

        val allBackgrounds: MutableList<String> = ArrayList<String>()
        allBackgrounds.add(StringDecoder.decode("", ""))
        colorList?.let {
            allBackgrounds.addAll(it)
        }

        backgroundAdapter = EmojiColorAdapter(allBackgrounds, true)
        backgroundAdapter?.setOnItemClickListener(this)
        rv_background.layoutManager = LinearLayoutManager(currentContext(), LinearLayoutManager.HORIZONTAL, false)
        rv_background.adapter = backgroundAdapter
        if (rv_background.itemDecorationCount == 0) {
            rv_background.addItemDecoration(HomeSortItemDecoration(DisplayUtils.dp2px(6f), 0, DisplayUtils.dp2px(12f)))
        }
        /**
         * After 100 ms the first item of each list is clicked programmatically, so onItemClick
         * applies the defaults and also counts them in the change counters when the color is
         * accepted.
         */
        rv_background.postDelayed({
            clickFirstItem(rv_background)
            clickFirstItem(rv_text_color)
        }, 100)
    }

    /**
     * Acts only if position 0 already has a bound view holder; otherwise nothing happens and there
     * is no retry.
     */
    fun clickFirstItem(view: RecyclerView) {
        if (view.findViewHolderForAdapterPosition(0) != null) {
            val holder = view.findViewHolderForAdapterPosition(0)
            (holder as BaseViewHolder).itemView.performClick()
        }
    }

    /**
     * Copies the template size, shows the author line when a nickname exists, then opens the
     * editor from the local file or starts the download into the material directory. Make stays
     * disabled until the material is local; for non-GIF templates, change face opens automatically
     * when bigHead is non-zero.
     */
    private fun bindTemplateDetail() {
        gifWidth = videoDetail!!.gifWidth
        gifHeight = videoDetail!!.gifHeight
        if (isNotEmptyText(videoDetail?.userNickname)) {
            tv_author.text = String.format(
                getString(R.string.text_image_author),
                videoDetail?.userNickname!!
            )
            tv_author.visibility = View.VISIBLE
        } else {
            tv_author.visibility = View.GONE
        }
        val localVideoReady = isLocalVideoReady()
        if (localVideoReady) {
            printLog(StringDecoder.decode("", ""))
            initMaterialEditor()
        } else {
            printLog(StringDecoder.decode("", ""))
            val videoUrl = videoDetail?.videoUrl
            val relativeVideoPath = videoUrl!!.substring(videoUrl.lastIndexOf('/') + 1)
            val localVideoPath = FileUtils.getMaterialDir() + File.separator + relativeVideoPath
            startDownload(0, videoUrl, localVideoPath, downloadRequestCode)
        }
        initColorLists()
        // isGif is set after initMaterialEditor, which is fine because initLayout runs from a
        // later post or after the download.
        isGif = videoDetail?.videoUrl!!.endsWith(StringDecoder.decode("", ""))
        if (isGif) {
            iv_change_face_new.visibility = View.INVISIBLE
            fl_change_face.visibility = View.GONE
        } else {
            val hasClickedChangeFace = StorageHelper.getBoolean(StringDecoder.decode("", ""))
            iv_change_face_new.visibility = if (hasClickedChangeFace) View.INVISIBLE else View.VISIBLE
            fl_change_face.visibility = View.VISIBLE
            if (videoDetail == null || videoDetail!!.bigHead != 0) {
                fl_change_face.performClick()
            }
        }
        btn_make.isEnabled = localVideoReady
        TrackHelper.trackTemplateShow(videoDetail?.id, 5, videoDetail?.name, templateIndex, videoDetail!!.templateLockType)
    }

    /**
     * While paused, keyboard height changes are ignored; onResume reattaches the observer.
     */
    override fun onPause() {
        super.onPause()
        videoHelper?.setKeyboardHeightObserver(null)
    }

    override fun onResume() {
        super.onResume()
        videoHelper?.setKeyboardHeightObserver(this)
    }

    /**
     * A template is usable only with a cover URL, template id and video URL, and a positive gif
     * width and height; e.g. gifWidth 0 fails.
     */
    fun isTemplateValid(templateDetail: VideoDetailResponse): Boolean {
        if (!isNotEmptyText(templateDetail.coverUrl)) {
            return false
        }
        if (!isNotEmptyText(templateDetail.videoTemplateId)) {
            return false
        }
        if (!isNotEmptyText(templateDetail.videoUrl)) {
            return false
        }
        if (templateDetail.gifWidth <= 0
            || templateDetail.gifHeight <= 0
        ) {
            return false
        }
        return true
    }

    /**
     * Called from bindTemplateDetail when the file is cached, or from taskEnd after a download;
     * the post defers initLayout until fl_container has been measured.
     */
    private fun initMaterialEditor() {
        videoHelper = KeyboardHeightProvider(this)
        fl_container.post { initLayout() }
    }

    /**
     * Only taskStart and taskEnd do work; the other callbacks are empty.
     */
    private val downloadListener = object : DownloadListener4WithSpeed() {
        private var downloadStartTime: Long = 0

        override fun taskStart(task: DownloadTask) {
            downloadStartTime = System.currentTimeMillis()
        }

        override fun connectStart(task: DownloadTask, blockIndex: Int, requestHeaderFields: Map<String, List<String>>) {}

        override fun connectEnd(task: DownloadTask, blockIndex: Int, responseCode: Int, responseHeaderFields: Map<String, List<String>>) {}

        // Success is judged only by the file existing, whatever the end cause. A good file is
        // recorded in the download cache, so isLocalVideoReady is true next time; otherwise the
        // cache entry is removed and the screen closes with a toast.
        override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?, taskSpeed: SpeedCalculator) {
            if (task.tag == downloadRequestCode) {
                val fromPage = intent.getStringExtra(StringDecoder.decode("", ""))
                val pageType = intent.getIntExtra(StringDecoder.decode("", ""), 0)
                val costTime = (System.currentTimeMillis() - downloadStartTime) / 1000
                val file = task.file
                if (file != null && file.exists()) {
                    StorageHelper.saveDownloadPath(task.url, file.absolutePath)
                    btn_make.isEnabled = true
                    initMaterialEditor()
                    TrackHelper.trackMaterialDownload(
                        videoDetail!!.id,
                        5,
                        videoDetail!!.name,
                        videoDetail!!.templateLockType,
                        fromPage,
                        pageType,
                        templateIndex,
                        true,
                        costTime
                    )
                    return
                }
                StorageHelper.removeDownloadPath(task.url)
                TrackHelper.trackMaterialDownload(
                    videoDetail!!.id,
                    5,
                    videoDetail!!.name,
                    videoDetail!!.templateLockType,
                    fromPage,
                    pageType,
                    templateIndex,
                    false,
                    costTime
                )
                showToast(R.string.toast_material_download_faild)
                finish()
            }
        }

        override fun infoReady(task: DownloadTask, info: BreakpointInfo, fromBreakpoint: Boolean, model: Listener4SpeedAssistExtend.Listener4SpeedModel) {}

        override fun progressBlock(task: DownloadTask, blockIndex: Int, currentBlockOffset: Long, blockSpeed: SpeedCalculator) {}

        override fun progress(task: DownloadTask, currentOffset: Long, taskSpeed: SpeedCalculator) {}

        override fun blockEnd(task: DownloadTask, blockIndex: Int, info: BlockInfo?, blockSpeed: SpeedCalculator) {}
    }
}
