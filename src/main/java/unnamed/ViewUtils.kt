/*
 * Static Android view helpers grouped in one object: status-bar and navigation-bar sizing,
 * view-to-bitmap capture and saving, clipboard access, intent launching, rating dialogs and
 * scroll-driven show/hide animation. Capture methods draw a laid-out view into a bitmap from
 * BitmapPool2, then either return it to the caller, who then owns it, or write it through
 * ImageUtils, FileUtils or Luban and hand bitmaps back with BitmapPool2.recycle. The two animator
 * fields are process-wide state written by animateOnVerticalScroll and cleared by
 * cancelAnimations, so at most one show and one hide animator are tracked at a time. Methods that
 * touch views must run on the main thread; saveViewAsImageAsync moves only the file work to an I/O
 * thread.
 */
package unnamed

import unnamed.DensityUtils as DpConverter
import unnamed.AppLogger as LogPrinter
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Point
import android.graphics.Rect
import android.graphics.Region
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Display
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.ddxq.star.R
import com.google.android.material.appbar.AppBarLayout
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.mvp.model.db.LocalCreation
import com.quaronia.finevideo.mvp.model.db.UploadVideo
import com.quaronia.finevideo.ui.activity.LoginActivity
import com.quaronia.finevideo.ui.widget.PhotoImageView
import com.quaronia.finevideo.ui.widget.TemplateImageView
import com.quaronia.finevideo.ui.widget.dialog.AssessmentDialog
import com.quaronia.finevideo.utils.ArithHelper
import com.quaronia.finevideo.utils.DateTimeUtils
import com.quaronia.finevideo.utils.FileUtils
import unnamed.BitmapDecoder as BitmapLoader
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileNotFoundException

import org.litepal.LitePal

import top.zibin.luban.Luban

object ViewUtils {
    @JvmField
    var showAnimator: ObjectAnimator? = null

    /**
     * Counterpart for the hide branch; it carries a HideViewOnAnimationEnd listener, so ending or
     * cancelling it leaves the view GONE.
     */
    @JvmField
    var hideAnimator: ObjectAnimator? = null

    /**
     * Callback used by handleWindowInsets: hidden is true when the bottom system inset equals the
     * status bar height measured at registration, and height is the raw bottom inset in pixels.
     */
    interface KeyboardListener {
        /**
         * 软键盘状态变化
         *
         * @param hidden 软键盘是否收起
         * @param height 底部窗口边距
         */
        fun onKeyboardChanged(hidden: Boolean, height: Int)
    }

    /**
     * 在[View]的顶部加入状态栏高度
     */
    private fun padViewForStatusBar(
        params: ViewGroup.LayoutParams, view: View, activity: Activity,
        isTopPaddingNeeded: Boolean
    ) {
        // Runs from a posted callback, so view.height is the laid-out height rather than the
        // WRAP_CONTENT or MATCH_PARENT marker. The new fixed height is that value plus the status
        // bar height, e.g. 120 + 63 = 183. The params object is the one captured before posting.
        params.height = view.height + getStatusBarHeight(activity)
        view.apply {
            // true adds the status bar height to the existing top padding; false overwrites the
            // top padding with it, so repeated calls with false do not accumulate.
            if (isTopPaddingNeeded) {
                setPadding(
                    paddingLeft, paddingTop + getStatusBarHeight(activity),
                    paddingRight, paddingBottom
                )
            } else {
                setPadding(
                    paddingLeft, getStatusBarHeight(activity),
                    paddingRight, paddingBottom
                )
            }
        }
    }

    /**
     * 在[View]的顶部加入状态栏高度
     */
    fun applyStatusBarPadding(activity: Activity?, view: View?, isTopPaddingNeeded: Boolean) {
        // A null activity or view makes this a no-op.
        if (activity == null) {
            return
        }
        if (view == null) {
            return
        }
        val params = view.layoutParams
        val height = params.height
        // -2 and -1 are WRAP_CONTENT and MATCH_PARENT, which carry no pixel height to add to, so
        // the work waits until the view has been laid out. Any other value is treated as a fixed
        // pixel height, e.g. 150 becomes 213 with a 63 px status bar.
        if (height == -2 || height == -1) {
            // 高度为自适应时等布局完成后再处理
            view.post { padViewForStatusBar(params, view, activity, isTopPaddingNeeded) }
        } else {
            params.height = height + getStatusBarHeight(activity)
            view.apply {
                // Same padding rule as padViewForStatusBar: with a 10 px top padding and a 63 px
                // status bar, true gives 73 and false gives 63.
                if (isTopPaddingNeeded) {
                    setPadding(
                        paddingLeft, paddingTop + getStatusBarHeight(activity),
                        paddingRight, paddingBottom
                    )
                } else {
                    setPadding(
                        paddingLeft, getStatusBarHeight(activity),
                        paddingRight, paddingBottom
                    )
                }
            }
        }
    }

    @SensorsDataInstrumented
    fun onContactClick(activity: AppCompatActivity, view: View) {
        // Opens feedback unconditionally, unlike onFeedbackClick, which checks VIP access first.
        // trackViewOnClick reports the click to Sensors Data analytics, matching the
        // @SensorsDataInstrumented marker.
        FeedbackLauncher.launch(activity)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    fun openMarketRating(activity: Activity, view: View) {
        // The URI and the intent action come from decoded strings, with the app's package name
        // appended to the URI.
        val uri: Uri = Uri.parse(StringDecoder.decode("", "") + AppContext.instance.packageName)
        val intent = Intent(StringDecoder.decode("", ""), uri)
        try {
            activity.startActivity(intent)
            // The boolean flag is stored only when an activity actually started. When nothing can
            // handle the intent, a decoded toast message is shown instead and nothing is stored.
            DownloadCache.putBoolean(StringDecoder.decode("", ""), true)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.showShort(StringDecoder.decode("", ""))
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun saveAndCompressImage(
        scaledBitmap: Bitmap,
        tempFilePath: String,
        originalBitmap: Bitmap,
        context: Context,
        unusedParam: String
    ): String {
        // Runs on the I/O scheduler. After the scaled bitmap is written, both bitmaps are handed
        // to BitmapPool2.recycle, so neither may be drawn or read after this point.
        FileUtils.saveBitmap(scaledBitmap, tempFilePath)
        BitmapPool2.recycle(scaledBitmap)
        BitmapPool2.recycle(originalBitmap)

        // Luban compresses synchronously through get(), so this step runs off the main thread.
        // Files under the 1000 KB ignoreBy threshold are left as they are, and setFocusAlpha(true)
        // keeps the alpha channel.
        val compressedFiles = Luban.with(context)
            .setTargetDir(FileUtils.getTempDir())
            .ignoreBy(1000)
            .setFocusAlpha(true)
            .load(tempFilePath)
            .get()

        // Only the first result is used because a single path is loaded. When Luban skipped
        // compression, it can be the temp file itself, which deleteTempFileAndNotify checks for.
        return compressedFiles[0].absolutePath
    }

    private fun deleteTempFileAndNotify(
        tempFilePath: String,
        onNext: Consumer<String>,
        compressedFilePath: String
    ) {
        // The temp file is removed only when compression produced a different file; otherwise the
        // temp file is the result and must survive for onNext.
        if (compressedFilePath != tempFilePath && File(tempFilePath).exists()) {
            File(tempFilePath).delete()
        }
        // Runs on the main thread because of the second observeOn in saveViewAsImageAsync.
        onNext.accept(compressedFilePath)
    }

    fun saveViewAsImageAsync(
        view: View,
        outputWidth: Int,
        outputHeight: Int,
        context: Context,
        onNext: Consumer<String>
    ): Disposable {
        // Drawing and scaling happen synchronously on the calling thread. That must be the main
        // thread since a view is drawn, and the view should already be laid out so that its width
        // and height reflect its size.
        val originalBitmap: Bitmap =
            BitmapPool2.obtain(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(originalBitmap))
        val scaledBitmap: Bitmap =
            ImageSizeUtils.resize(originalBitmap, outputWidth, outputHeight, false)

        // The temp name joins the temp directory, the current time in milliseconds and a decoded
        // suffix.
        val tempFilePath =
            FileUtils.getTempDir() + File.separator + System.currentTimeMillis() + StringDecoder.decode(
                "",
                ""
            )

        // observeOn(io) right after just() moves the map step (saving and Luban compression) onto
        // an I/O thread; results come back on the main thread. Errors are only printed, so onNext
        // is never called on failure. Disposing the returned Disposable before completion
        // suppresses the callback.
        val disposable: Disposable = Observable.just(tempFilePath)
            .observeOn(Schedulers.io())
            .map { input ->
                saveAndCompressImage(
                    scaledBitmap,
                    tempFilePath,
                    originalBitmap,
                    context,
                    input
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ compressedFilePath ->
                deleteTempFileAndNotify(
                    tempFilePath,
                    onNext,
                    compressedFilePath
                )
            }, { it.printStackTrace() })
        return disposable
    }

    /**
     * 获取当前View宽高
     *
     * @param view View
     * @return 下标0为高, 下标1为宽
     */
    fun measureView(view: View): Array<Int> {
        // makeMeasureSpec(0, 0) means size 0 with mode UNSPECIFIED, so the view reports its
        // preferred size regardless of parent limits. The result holds the height first, then the
        // width, the reverse of computeDisplaySize.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0))
        val width = view.measuredWidth
        val height = view.measuredHeight
        val measureArray = arrayOf(height, width)
        return measureArray
    }

    /**
     * check if activity can resolve intent
     */
    fun isActivityResolvable(pkg: String, cls: String): Boolean {
        // Builds an explicit intent for the given component. False is returned as soon as any of
        // the three lookups finds nothing.
        val intent = Intent()
        intent.setClassName(pkg, cls)

        val packageManager = AppContext.instance.packageManager
        if (packageManager.resolveActivity(intent, 0) == null) {
            return false
        }

        if (intent.resolveActivity(AppContext.instance.packageManager) == null) {
            return false
        }

        // The final check needs at least one matching activity from queryIntentActivities.
        val resInfoList = AppContext.instance.packageManager.queryIntentActivities(
            intent,
            0
        )
        return resInfoList.size != 0
    }

    fun scanMediaFile(outFile: String) {
        // The URI and the broadcast action come from decoded strings; the file path is appended to
        // the decoded URI string unchanged.
        val uri: Uri = Uri.parse(StringDecoder.decode("", "") + outFile)
        val intent = Intent(StringDecoder.decode("", ""))
        intent.data = uri
        AppContext.instance.sendBroadcast(intent)
    }

    fun getStatusBarSize(context: Context?): Int {
        // Returns 0 for a null context or when the decoded resource lookup yields identifier 0.
        // getDimensionPixelSize rounds and forces at least 1 px for a non-zero dimension, while
        // getStatusBarHeight uses getDimensionPixelOffset, which truncates, so the two can differ
        // by a pixel.
        if (context == null)
            return 0
        var statusBarHeight = 0
        val resources: Resources = context.resources
        val resourceId: Int =
            resources.getIdentifier(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId)
        }
        return statusBarHeight
    }

    /**
     * Non-null counterpart of getStatusBarSize, used by the padding helpers. It reads the
     * dimension with getDimensionPixelOffset and returns 0 when the identifier lookup fails.
     */
    fun getStatusBarHeight(context: Context): Int {
        var result = 0
        val resourceId = context.resources
            .getIdentifier(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelOffset(resourceId)
        }
        return result
    }

    /**
     * 检查界面是顶部Activity
     */
    fun isTopActivity(cls: Class<*>, context: Context): Boolean {
        // Any failure, including an empty task list that makes index 0 throw, a failed cast or a
        // security error, is printed and yields false.
        return try {
            //获取ActivityManager
            val activityManager = context
                .getSystemService(StringDecoder.decode("", "")) as ActivityManager

            //获得当前运行的task
            val taskInfoList = activityManager.getRunningTasks(1)
            val runningTaskInfo = taskInfoList[0]

            // Compares fully qualified class names, so a subclass of cls on top does not match.
            runningTaskInfo.topActivity?.className == cls.name
        } catch (exception: Exception) {
            exception.printStackTrace()
            false
        }
    }

    /**
     * 截取设置裁剪范围后的View
     *
     * @param view V
     * @param clipRect 保留区域
     */
    fun captureClippedView(view: View, clipRect: Rect): Bitmap? {
        // The measured size, not the laid-out size, sets the bitmap size, and an unmeasured view
        // returns null. The caller owns the returned bitmap.
        val w = view.measuredWidth
        val h = view.measuredHeight
        if (w > 0 && h > 0) {
            val bitmap = BitmapPool2.obtain(w, h, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // Region.Op.REPLACE is kept to the pre-O branch because newer platforms reject clip
            // ops other than intersect and difference for apps targeting API 28 or later. On O and
            // later, a plain intersecting clip is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                canvas.clipRect(clipRect)
                // 这里clipRect区域外的都设置为透明
                canvas.drawColor(Color.TRANSPARENT)
            } else {
                // 这里clipRect区域外的都设置为透明
                canvas.clipRect(
                    Rect(0, 0, w, h),
                    Region.Op.REPLACE
                )
                canvas.drawColor(Color.TRANSPARENT)
                canvas.clipRect(clipRect)
            }
            // Only pixels inside clipRect receive the view's content; the rest keep whatever the
            // bitmap already held.
            view.draw(canvas)
            return bitmap
        }
        return null
    }

    /**
     * 根据View的比例缩放其在屏幕内的显示尺寸
     */
    fun computeDisplaySize(
        maxHeight: Int,
        mOutputWidth: Int,
        mOutputHeight: Int,
        space: Float
    ): Array<Int> {
        // The starting width is the screen width minus the dp margin converted to pixels. Only the
        // portrait-or-square branch keeps that margin; the landscape branch uses the full screen
        // width.
        var displayWidth: Int = DpConverter.getScreenWidth() - DpConverter.dpToPx(space)
        var displayHeight: Int
        // Landscape case, e.g. output 1920x1080, screen width 1080, maxHeight 600: height =
        // 1080*1080/1920 = 607 by integer division. That exceeds 600, so height becomes 600 and
        // width 1920*600/1080 = 1066.
        if (mOutputWidth > mOutputHeight) {
            displayWidth = DpConverter.getScreenWidth()
            displayHeight = mOutputHeight * displayWidth / mOutputWidth
            if (displayHeight > maxHeight) {
                displayHeight = maxHeight
                displayWidth = mOutputWidth * maxHeight / mOutputHeight
            }
        } else {
            // Square or portrait case, e.g. output 1080x1920, maxHeight 1000, width limit 1020:
            // width at full height is 1080*1000/1920 = 562, which fits, giving 562x1000. A wider
            // result would instead be capped at the width limit, with the height rescaled. A zero
            // output height throws ArithmeticException.
            displayHeight = maxHeight
            val scaledWidth = mOutputWidth * maxHeight / mOutputHeight
            if (scaledWidth > displayWidth) {
                displayHeight = mOutputHeight * displayWidth / mOutputWidth
            } else {
                displayWidth = scaledWidth
            }
        }
        // The result holds the width first, then the height.
        return arrayOf(displayWidth, displayHeight)
    }

    @SensorsDataInstrumented
    fun openAppSettings(activity: AppCompatActivity, view: View) {
        try {
            // The settings URI wraps the package name between two decoded strings, and NEW_TASK
            // starts the intent in a new task. Any exception, not only ActivityNotFoundException,
            // falls back to a decoded toast.
            val uri =
                Uri.parse(StringDecoder.decode("", "") + AppContext.instance.packageName + StringDecoder.decode("", ""))
            val intent = Intent(StringDecoder.decode("", ""), uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        } catch (e: Exception) {
            ToastUtils.showShort(StringDecoder.decode("", ""))
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    fun setViewVisibility(view: View, visibility: Boolean, canInvisible: Boolean = false) {
        // true gives VISIBLE. false gives GONE unless canInvisible asks for INVISIBLE, which keeps
        // the layout space.
        view.visibility =
            if (visibility) View.VISIBLE else if (canInvisible) View.INVISIBLE else View.GONE
    }

    /**
     * 将隐藏的View设为可见
     */
    fun showViewIfHidden(view: View?) {
        // Both GONE and INVISIBLE views become VISIBLE; null views and views that are already
        // visible are left alone.
        if ((view != null && view.visibility == View.GONE) || (view != null && view.visibility == View.INVISIBLE)) {
            view.visibility = View.VISIBLE
        }
    }

    /**
     * 将可见的View设为INVISIBLE
     */
    fun makeViewInvisible(view: View?) {
        // GONE views stay GONE, so a view never regains layout space here.
        if (view != null && view.visibility == View.VISIBLE) {
            view.visibility = View.INVISIBLE
        }
    }

    fun getClipboardText(context: Context): String? {
        // Returns text only from the first clip item, and only when the clip description reports
        // the decoded MIME type. A missing clip, missing description or null text gives null.
        val clipboardManager: ClipboardManager = context.getSystemService(StringDecoder.decode("", "")) as ClipboardManager
        if (clipboardManager.hasPrimaryClip() == true) {
            val hasText: Boolean? = clipboardManager.primaryClipDescription?.hasMimeType(StringDecoder.decode("", ""))
            if (hasText != null) {
                val primaryClip: ClipData? = clipboardManager.primaryClip
                if (hasText && primaryClip != null && primaryClip.getItemAt(0) != null && primaryClip.getItemAt(0).text != null) {
                    return primaryClip.getItemAt(0).text.toString()
                }
            }
        }
        return null
    }

    /**
     * 清空剪贴板
     */
    fun clearClipboard(context: Context) {
        // With no current clip, nothing happens. Otherwise the clip is replaced by an unlabeled
        // plain-text clip whose text is empty.
        val clipboardManager = context.getSystemService(StringDecoder.decode("", "")) as ClipboardManager
        if (clipboardManager.hasPrimaryClip()) {
            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, ""))
        }
    }

    fun handleWindowInsets(
        statusBarHeight: Int,
        callback: KeyboardListener?,
        view: View,
        insets: WindowInsets
    ): WindowInsets {
        // Compares the bottom system inset with the status bar height captured at registration.
        // With a 63 px status bar, a bottom inset of 63 reports hidden, while 63 plus an 800 px
        // keyboard reports shown with height 863.
        val bottomInset = insets.systemWindowInsetBottom
        val isKeyboardHidden = bottomInset == statusBarHeight
        if (callback != null) {
            callback.onKeyboardChanged(isKeyboardHidden, bottomInset)
        }
        return insets
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT_WATCH)
    fun setWindowInsetsListener(activity: Activity?, callback: KeyboardListener?) {
        if (activity == null) return
        val statusBarHeight = getStatusBarSize(activity)

        // This listener replaces the decor view's own onApplyWindowInsets handling and any
        // listener set earlier. The status bar height is read once here, so later changes to it
        // are not seen.
        activity.window.decorView.setOnApplyWindowInsetsListener { view, insets -> handleWindowInsets(statusBarHeight, callback, view, insets) }
    }

    /**
     * 设置右Drawable
     */
    fun setRightDrawable(context: Context, @DrawableRes drawableID: Int, v: TextView) {
        // Sets only the right slot; the left, top and bottom drawables are cleared to null.
        // Intrinsic bounds means the drawable's own size is used.
        val drawable = context.resources.getDrawable(drawableID)
        v.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
    }

    /**
     * 设置左Drawable
     */
    fun setLeftDrawable(context: Context, @DrawableRes drawableID: Int, v: TextView) {
        // Mirror of setRightDrawable: only the left slot keeps a drawable.
        val drawable = context.resources.getDrawable(drawableID)
        v.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
    }

    /**
     * 是否有底部导航栏（屏幕实际尺寸与可用尺寸不同）
     */
    fun hasNavigationBar(): Boolean {
        // True when the real display size differs from the app-usable size in either dimension.
        // The decoded string names the system service, which is cast to WindowManager.
        val wm: WindowManager = AppContext.instance.getSystemService(StringDecoder.decode("", "")) as WindowManager
        val display: Display = wm.defaultDisplay
        val screenSize = Point()
        val realScreenSize = Point()
        display.getSize(screenSize)
        display.getRealSize(realScreenSize)
        return realScreenSize.y != screenSize.y || realScreenSize.x != screenSize.x
    }

    /**
     * 获取虚拟按键的高度
     */
    fun getNavigationBarHeight(): Int {
        var result = 0
        // The height is read from system resources only after hasNavigationBar reports a
        // difference. Otherwise, or when the decoded identifier is missing, 0 is returned.
        if (hasNavigationBar()) {
            val res: Resources = Resources.getSystem()
            val resourceId = res.getIdentifier(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            if (resourceId != 0) {
                result = res.getDimensionPixelSize(resourceId)
            }
        }
        return result
    }

    fun getNavigationBarHeightByMetrics(context: Context): Int {
        val windowManager: WindowManager = context.getSystemService(StringDecoder.decode("", "")) as WindowManager
        val d: Display = windowManager.defaultDisplay
        val realDisplayMetrics = DisplayMetrics()
        var realHeight: Int = 0
        try {
            // The class and method are resolved by reflection from decoded names. The method takes
            // one DisplayMetrics argument and is invoked on the default display to fill
            // realDisplayMetrics. The result is that height minus the display's reported height,
            // e.g. 2340 - 2210 = 130. Any reflection failure is printed and 0 is returned.
            val displayMetricsClass: Class<*> = Class.forName(StringDecoder.decode("", ""))
            val getRealMetrics = displayMetricsClass.getMethod(StringDecoder.decode("", ""), DisplayMetrics::class.java)
            getRealMetrics.invoke(d, realDisplayMetrics)
            realHeight = realDisplayMetrics.heightPixels - windowManager.defaultDisplay.height
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return realHeight
    }

    /**
     * 保存裁剪后的照片
     */
    @Throws(FileNotFoundException::class)
    fun saveCroppedPhoto(view: PhotoImageView, desPath: String, outputWidth: Int = 544, outputHeight: Int = 960): String? {
        val bitmap: Bitmap?
        if (TextUtils.isEmpty(view.filePath)) {
            // The source is the bundled default image when filePath is empty; otherwise it is the
            // file loaded through BitmapLoader.
            bitmap = BitmapFactory.decodeResource(AppContext.instance.resources, R.mipmap.bg_default_image_material)
        } else {
            bitmap = BitmapLoader.loadBitmap(view.filePath, false)
        }
        LogPrinter.log(StringDecoder.decode("", "") + outputWidth +
                StringDecoder.decode("", "") + outputHeight)
        // The output canvas has the requested size, 544x960 by default. The draw filter turns on
        // bitmap filtering and anti-aliasing for every draw onto it.
        val transformterBitmap: Bitmap = BitmapPool2.obtain(outputWidth, outputHeight, Bitmap.Config.ARGB_8888)
        val setDrawFilter: PaintFlagsDrawFilter = PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)
        val transatorCanvas: Canvas = Canvas(transformterBitmap)
        transatorCanvas.drawFilter = setDrawFilter

        val matrix: Matrix = Matrix()
        // Only the width ratio is computed, e.g. 544 / 1088 = 0.5, and it applies to both axes;
        // view.height is not consulted.
        val scaleWidthRatio: Float = ArithHelper.divide(outputWidth.toDouble(), view.width.toDouble(), 2).toFloat()
        LogPrinter.log(StringDecoder.decode("", "") + scaleWidthRatio)

        // Starts from identity values, then copies the view's on-screen scale, translation and
        // skew, each multiplied by the ratio; the perspective entries stay at identity. For
        // example, on-screen scale 2 and translation (100, 40) at ratio 0.5 become scale 1 and
        // translation (50, 20), which maps the same image region into the smaller output.
        val paramsWorkspace: FloatArray = FloatArray(9)
        matrix.getValues(paramsWorkspace)
        val moveParams: FloatArray = FloatArray(9)
        view.currentMatrix.getValues(moveParams)
        paramsWorkspace[Matrix.MSCALE_X] =  ArithHelper.multiply(moveParams[Matrix.MSCALE_X], scaleWidthRatio)
        paramsWorkspace[Matrix.MSCALE_Y] = ArithHelper.multiply(moveParams[Matrix.MSCALE_Y], scaleWidthRatio)
        paramsWorkspace[Matrix.MTRANS_X] = ArithHelper.multiply(moveParams[Matrix.MTRANS_X], scaleWidthRatio)
        paramsWorkspace[Matrix.MTRANS_Y] = ArithHelper.multiply(moveParams[Matrix.MTRANS_Y], scaleWidthRatio)
        paramsWorkspace[Matrix.MSKEW_X] = ArithHelper.multiply(moveParams[Matrix.MSKEW_X], scaleWidthRatio)
        paramsWorkspace[Matrix.MSKEW_Y] = ArithHelper.multiply(moveParams[Matrix.MSKEW_Y], scaleWidthRatio)
        matrix.setValues(paramsWorkspace)

        if (bitmap != null){
            val newCropRect: Rect = view.cropRect
            // The crop rectangle is scaled by the same ratio and truncated to ints, e.g. (0, 100,
            // 1088, 2020) becomes (0, 50, 544, 1010).
            val intRect = Rect((ArithHelper.multiply(newCropRect.left.toFloat(), scaleWidthRatio)).toInt(), (ArithHelper.multiply(newCropRect.top.toFloat(), scaleWidthRatio)).toInt(), (ArithHelper.multiply(newCropRect.right.toFloat(), scaleWidthRatio)).toInt(), (ArithHelper.multiply(newCropRect.bottom.toFloat(), scaleWidthRatio)).toInt())
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                transatorCanvas.clipRect(intRect)
                transatorCanvas.drawColor(Color.TRANSPARENT)
            } else {
                // 这里clipRect区域外的都设置为透明
                transatorCanvas.clipRect(
                    Rect(0, 0, outputWidth, outputHeight),
                    Region.Op.REPLACE
                )
                transatorCanvas.drawColor(Color.TRANSPARENT)
                transatorCanvas.clipRect(intRect)
            }
            // The source is recycled right after drawing, and the output is saved before it is
            // recycled below, so no bitmap from this call is left for the caller.
            transatorCanvas.drawBitmap(bitmap, matrix, Paint(Paint.ANTI_ALIAS_FLAG))
            //回收
            if (!bitmap.isRecycled){
                BitmapPool2.recycle(bitmap)
            }

            ImageUtils.saveBitmap(transformterBitmap, desPath)
        }

        if (!transformterBitmap.isRecycled){
            BitmapPool2.recycle(transformterBitmap)
        }
        // desPath is returned even when the source bitmap was null and no file was written.
        return desPath
    }

    /**
     * 渲染照片
     *
     * return Bitmap
     */
    fun renderPhotoBitmap(view: PhotoImageView, desPath: String): Bitmap? {
        val bitmap: Bitmap?
        if (TextUtils.isEmpty(view.filePath)) {
            bitmap = BitmapFactory.decodeResource(AppContext.instance.resources, R.mipmap.bg_default_image_material)
        } else {
            bitmap = BitmapFactory.decodeFile(view.filePath)
        }
        // Uses a fixed 544x960 output and the ratio 544 / view.width. The matrix is rescaled as in
        // saveCroppedPhoto, but there is no crop clip and the source comes from
        // BitmapFactory.decodeFile.
        val mOutputWidth = 544
        val mOutputHeight = 960
        val transformterBitmap: Bitmap = BitmapPool2.obtain(mOutputWidth, mOutputHeight, Bitmap.Config.ARGB_8888)
        val setDrawFilter: PaintFlagsDrawFilter = PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)
        val transatorCanvas: Canvas = Canvas(transformterBitmap)
        transatorCanvas.drawFilter = setDrawFilter

        val matrix: Matrix = Matrix()
        val scaleWidthRatio: Float = ArithHelper.divide(544.0, view.width.toDouble(), 2).toFloat()
        val paramsWorkspace: FloatArray = FloatArray(9)
        matrix.getValues(paramsWorkspace)
        val moveParams: FloatArray = FloatArray(9)
        view.getCurrentMatrix().getValues(moveParams)
        paramsWorkspace[Matrix.MSCALE_X] =  ArithHelper.multiply(moveParams[Matrix.MSCALE_X], scaleWidthRatio)
        paramsWorkspace[Matrix.MSCALE_Y] = ArithHelper.multiply(moveParams[Matrix.MSCALE_Y], scaleWidthRatio)
        paramsWorkspace[Matrix.MTRANS_X] = ArithHelper.multiply(moveParams[Matrix.MTRANS_X], scaleWidthRatio)
        paramsWorkspace[Matrix.MTRANS_Y] = ArithHelper.multiply(moveParams[Matrix.MTRANS_Y], scaleWidthRatio)
        paramsWorkspace[Matrix.MSKEW_X] = ArithHelper.multiply(moveParams[Matrix.MSKEW_X], scaleWidthRatio)
        paramsWorkspace[Matrix.MSKEW_Y] = ArithHelper.multiply(moveParams[Matrix.MSKEW_Y], scaleWidthRatio)
        matrix.setValues(paramsWorkspace)

        if (bitmap != null){
            transatorCanvas.drawBitmap(bitmap, matrix, Paint(Paint.ANTI_ALIAS_FLAG))
            //回收
            if (!bitmap.isRecycled){
                BitmapPool2.recycle(bitmap)
            }

        }

        // The caller owns the returned bitmap. If the source could not be loaded, the bitmap is
        // returned with nothing drawn on it.
        return transformterBitmap
    }

    /**
     * 渲染模板图片并保存
     */
    @Throws(FileNotFoundException::class)
    fun saveTemplateImage(view: TemplateImageView, desPath: String): String? {
        val bitmap: Bitmap?
        if (TextUtils.isEmpty(view.filePath)) {
            bitmap = BitmapFactory.decodeResource(AppContext.instance.resources, R.mipmap.bg_default_image_material)
        } else {
            bitmap = BitmapLoader.loadBitmap(view.filePath, false)
        }
        if (bitmap != null) {
            val paint: Paint = Paint()
            paint.isAntiAlias = true
            paint.isFilterBitmap = true
            // The output size is the template size truncated to ints.
            val resultBitmap = BitmapPool2.obtain(view.templateWidth.toInt(), view.templateHeight.toInt(), Bitmap.Config.ARGB_8888)
            val resultCanvas = Canvas(resultBitmap)
            // Copying baseMatrix leaves the view's matrix untouched. postConcat applies
            // transformMatrix after baseMatrix, so the base placement happens first.
            val transformMatrix = Matrix(view.baseMatrix)
            transformMatrix.postConcat(view.transformMatrix)

            resultCanvas.drawBitmap(bitmap, transformMatrix, paint)
            ImageUtils.saveBitmap(resultBitmap, desPath)

            //回收
            BitmapPool2.recycle(bitmap)
            BitmapPool2.recycle(resultBitmap)
        }

        // Returned even when no source bitmap existed.
        return desPath
    }

    /**
     * 缩放截取View
     */
    fun captureScaledThumbnail(view: View): Bitmap? {
        val w: Int = view.measuredWidth
        val h: Int = view.measuredHeight
        if (w > 0 && h > 0) {
            // RGB_565 has no alpha channel. The 0.3 scale with filtering turns, for example,
            // 1080x1920 into 324x576.
            val bitmap: Bitmap = BitmapPool2.obtain(w, h, Bitmap.Config.RGB_565)
            val canvas: Canvas = Canvas(bitmap)
            view.draw(canvas)
            val matrix = Matrix()
            matrix.setScale(0.3f, 0.3f)
            val result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            // The full-size capture goes back to the pool once the scaled copy exists; the caller
            // owns the result.
            if (!bitmap.isRecycled){
                BitmapPool2.recycle(bitmap)
            }
            return result
        }
        return null
    }

    /**
     * 应用状态栏沉浸
     */
    fun applyStatusBarPaddingLater(activity: Activity?, view: View?) {
        if (activity == null) {
            return
        }
        if (view == null) {
            return
        }
        // Posting defers the padding to the view's message queue, after pending layout work.
        view.post { addStatusBarPadding(view, activity) }
    }

    fun addStatusBarPadding(view: View, activity: Activity) {
        // Adds to whatever top padding already exists, so each call stacks another status bar
        // height.
        view.apply {
            setPadding(
                paddingLeft, paddingTop + getStatusBarHeight(activity),
                paddingRight, paddingBottom
            )
        }
    }

    /**
     * 复制内容
     */
    fun copyToClipboard(context: Context, s: String) {
        val cmb: ClipboardManager = context.getSystemService(StringDecoder.decode("", "")) as ClipboardManager
        // Replaces the primary clip with a plain-text clip under a decoded label.
        cmb.primaryClip = ClipData.newPlainText(StringDecoder.decode("", ""), s)
    }

    /**
     * 复制文件到保存目录并发送广播
     */
    fun saveImageToGallery(activity: Activity, filePath: String): String {
        // The destination joins the save directory, the current milliseconds and a decoded suffix.
        // After the copy, a broadcast is sent with a decoded action and a URI built from a decoded
        // string plus the path, the same pattern as scanMediaFile.
        val destPath = FileUtils.getSaveDir() + File.separator + System.currentTimeMillis() + StringDecoder.decode("", "")
        FileUtils.copyFile(File(filePath), destPath)
        val uri = Uri.parse(StringDecoder.decode("", "") + destPath)
        val intent = Intent(StringDecoder.decode("", ""))
        intent.data = uri
        activity.sendBroadcast(intent)
        return destPath
    }

    fun cancelAnimations() {
        // cancel() still delivers onAnimationEnd to attached listeners when the animator had
        // started, so the hide animator's HideViewOnAnimationEnd runs and sets its view GONE
        // before the listeners are removed.
        hideAnimator?.run {
            cancel()
            removeAllListeners()
        }
        showAnimator?.run {
            cancel()
            removeAllListeners()
        }
        // Nulling both fields lets the isRunning guards in animateOnVerticalScroll pass and drops
        // the references to the animated view.
        hideAnimator = null
        showAnimator = null
    }

    /**
     * 显示评估弹窗
     */
    fun showAssessmentIfNeeded(activity: Activity) {
        /**
         * 不少于4个视频时弹出评估
         */
        if (LitePal.count(UploadVideo::class.java) + LitePal.count(LocalCreation::class.java) >= 4) {
            // Rows in both LitePal tables are counted together, e.g. 3 uploads plus 1 local
            // creation reach the threshold of 4. Once the decoded key exists in DownloadCache, the
            // dialog is never shown from here again.
            if (!DownloadCache.hasKey(StringDecoder.decode("", ""))) {
                val lastAssessment = DownloadCache.getLong(StringDecoder.decode("", ""))
                // 24 * 60 * 60 * 1000 is the number of milliseconds per day, and the division
                // truncates: 12 days since the last showing gives 12 and shows the dialog, while
                // 9.9 days gives 9 and does not. A stored value of 0 shows it at once.
                val showAssessment = (lastAssessment == 0L) || ((DateTimeUtils.now() - lastAssessment) / (24 * 60 * 60 * 1000) >= 10)
                if (showAssessment) {
                    val assessmentDialog = AssessmentDialog(activity)
                    assessmentDialog.let { dialog ->
                        dialog.setOnLeftClickListener { v -> onFeedbackClick(activity, v) }
                        // The left button goes to onFeedbackClick and the right to
                        // openMarketRating, which records its flag only when the market intent
                        // starts.
                        dialog.setOnRightClickListener { v -> openMarketRating(activity, v) }
                        dialog.show()
                        // The timestamp is written as soon as the dialog is shown, regardless of
                        // which button is pressed later.
                        DownloadCache.putLong(StringDecoder.decode("", ""), DateTimeUtils.now())
                    }
                }
            }
        }
    }

    /**
     * 直接显示评估弹窗
     */
    fun showAssessmentDialog(activity: AppCompatActivity) {
        // Unconditional variant: there are no count, flag or timestamp checks, nothing is stored,
        // and the buttons go to onContactClick and openAppSettings instead.
        val assessmentDialog = AssessmentDialog(activity)
        assessmentDialog.setOnLeftClickListener { v -> onContactClick(activity, v) }
        assessmentDialog.setOnRightClickListener { v -> openAppSettings(activity, v) }
        assessmentDialog.show()
    }

    fun captureColorBitmap(view: View): Bitmap? {
        val w = view.measuredWidth
        val h = view.measuredHeight
        // Unlike captureClippedView, the whole view is drawn. It returns null when the view is
        // unmeasured, and the caller owns the bitmap.
        if (w > 0 && h > 0) {
            val bitmap = BitmapPool2.obtain(w, h, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            return bitmap
        }
        return null
    }

    @SensorsDataInstrumented
    fun onFeedbackClick(activity: Activity, view: View) {
        // Without VIP access, the user is sent to login for a result instead of to feedback; the
        // click is tracked either way.
        if(UserSessionManager.checkVipAccess()) {
            FeedbackLauncher.launch(activity)
        } else {
            LoginActivity.startLoginForResult(activity)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * 让AppBarLayout的Behavior处理一次预滚动
     */
    fun dispatchAppBarPreScroll(
        coordinatorLayout: CoordinatorLayout,
        appBarLayout: AppBarLayout,
        target: View,
        dx: Int,
        dy: Int
    ) {
        // The layout params cast throws ClassCastException unless appBarLayout sits directly in a
        // CoordinatorLayout, and a missing behavior makes this a no-op. The consumed array is
        // discarded, and type 0 is a touch scroll.
        val behavior = (appBarLayout.layoutParams as CoordinatorLayout.LayoutParams).behavior as AppBarLayout.Behavior?
        behavior?.onNestedPreScroll(coordinatorLayout, appBarLayout, target, dx, dy, IntArray(2), 0)
    }

    fun scrollToPosition(position: Int, rv: RecyclerView) {
        // Needs at least one attached child: start and end are the layout positions of the first
        // and last attached children.
        val start = rv.getChildLayoutPosition(rv.getChildAt(0))
        val end = rv.getChildLayoutPosition(rv.getChildAt(rv.childCount - 1))
        when {
            // Outside the attached range, smoothScrollToPosition brings the item into view.
            position < start -> {
                rv.smoothScrollToPosition(position)
            }
            position <= end -> {
                // Inside the range, the child index is the offset from start, e.g. start 5 and
                // position 7 give child 2. Scrolling by that child's top moves it to the top edge.
                val movePosition = position - start
                // 子View是否存在
                if (movePosition >= 0 && movePosition < rv.childCount) {
                    rv.smoothScrollBy(0, rv.getChildAt(movePosition).top)
                }
            }
            else -> {
                rv.smoothScrollToPosition(position)
            }
        }
    }

    /**
     * 是否有本应用的任务（根Activity或顶部Activity属于本应用）
     */
    fun isAppTaskRunning(context: Context): Boolean {
        val activityManager = context.getSystemService(StringDecoder.decode("", "")) as ActivityManager
        // Int.MAX_VALUE asks for every task visible to the caller. A match on either the base
        // activity's or the top activity's package counts.
        for (info in activityManager.getRunningTasks(Int.MAX_VALUE)) {
            if (info.baseActivity?.packageName == context.packageName || info.topActivity?.packageName == context.packageName) {
                return true
            }
        }
        return false
    }

    /**
     * 保存view到文件
     * @param view 写入的view
     * @param outputPath 保存路径
     * @param outputWidth 输出宽度，不大于0时按view宽度输出
     * @param outputHeight 输出高度，不大于0时按view高度输出
     * @param isPng 是否输出png格式
     * @return 是否成功
     */
    fun saveViewToFile(view: View, outputPath: String, outputWidth: Int = 0, outputHeight: Int = 0, isPng: Boolean = true): Boolean {
        // Draws at the measured size. Returns false when the view is unmeasured or outputPath is
        // empty.
        val w = view.measuredWidth
        val h = view.measuredHeight
        if (w > 0 && h > 0) {
            val bitmap = BitmapPool2.obtain(w, h, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val drawFilter = PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)
            val paint = Paint()
            paint.isFilterBitmap = true
            canvas.drawFilter = drawFilter
            view.draw(canvas)
            if (bitmap != null && !TextUtils.isEmpty(outputPath)) {
                // Both dimensions must be positive to scale; otherwise the unscaled bitmap is
                // saved. In the scaled case, the scaled copy is saved and the original goes back
                // to the pool.
                if (outputWidth > 0 && outputHeight > 0) {
                    val result = ImageUtils.scaleBitmap(bitmap, outputWidth, outputHeight)
                    result?.let { ImageUtils.saveBitmap(it, outputPath, isPng) }//将当前bitmap作为流输出到文件
                    if (!bitmap.isRecycled){
                        //手动回收资源
                        BitmapPool2.recycle(bitmap)
                    }
                } else {
                    ImageUtils.saveBitmap(bitmap, outputPath, isPng)//将当前bitmap作为流输出到文件
                }
                // true reflects that drawing happened and a save was attempted, not what
                // saveBitmap reported.
                return true
            }
        }
        return false
    }

    /**
     * 滑动时隐藏或显示View
     */
    fun animateOnVerticalScroll(dy: Float, translationDistancePx: Int, view: View) {
        // Scroll deltas within the touch slop do nothing, e.g. |dy| <= 8 for an 8 px slop. While
        // either animator runs, new scroll events are ignored.
        val minValue: Int = ViewConfiguration.get(AppContext.instance).scaledTouchSlop
        val currentY = view.translationY
        hideAnimator?.run { if (isRunning) return }
        showAnimator?.run { if (isRunning) return }
        // Positive dy beyond the slop builds a 200 ms hide animation on the decoded property, from
        // 0 to translationDistancePx, ending in GONE. It starts only when translationY is at or
        // below 0. The field is replaced even when the animation does not start.
        if (dy > minValue) {
            // 向上滑动
            hideAnimator = ObjectAnimator.ofFloat(view, StringDecoder.decode("", ""), 0f, translationDistancePx.toFloat())
            hideAnimator?.addListener(HideViewOnAnimationEnd(view))
            hideAnimator?.duration = 200
            if (currentY <= 0f) hideAnimator?.start()
        } else if (dy < -minValue) {
            showAnimator = ObjectAnimator.ofFloat(view, StringDecoder.decode("", ""), translationDistancePx.toFloat(), 0f)
            showAnimator?.duration = 200
            if (currentY >= translationDistancePx.toFloat()) {
                view.visibility = View.VISIBLE
                showAnimator?.start()
            }
        }
    }

    /**
     * 计算微调矩阵
     */
    fun calculateMatrixMove(
        initValue: FloatArray,
        moveValue: FloatArray,
        scaleValue: Float,
        moveRatio: Float
    ): FloatArray {
        // 映射X方向的缩放值
        var targetMoveScaleX = Math.abs(initValue[Matrix.MSCALE_X] - moveValue[Matrix.MSCALE_X])
        // Each abs-and-negate step reduces to moveValue minus initValue for that entry, e.g.
        // initial 2.0 and moved 2.5 give 0.5, and initial 100 and moved 40 give -60.
        if (initValue[Matrix.MSCALE_X] > moveValue[Matrix.MSCALE_X]){
            targetMoveScaleX = -targetMoveScaleX
        }
        // 映射Y方向的缩放值
        var targetMoveScaleY = Math.abs(initValue[Matrix.MSCALE_Y] - moveValue[Matrix.MSCALE_Y])
        if (initValue[Matrix.MSCALE_Y] > moveValue[Matrix.MSCALE_Y]){
            targetMoveScaleY = -targetMoveScaleY
        }
        LogPrinter.log(StringDecoder.decode("", "") + targetMoveScaleX +
                StringDecoder.decode("", "") + targetMoveScaleY)

        // Scale and skew deltas are multiplied by scaleValue divided by the initial X scale, e.g.
        // 1 / 2.0 = 0.5, which turns a 0.5 delta into 0.25.
        val ratio = ArithHelper.divide(scaleValue.toDouble(), initValue[Matrix.MSCALE_X].toDouble()).toFloat()
        moveValue[Matrix.MSCALE_X] = ArithHelper.multiply(targetMoveScaleX, ratio)
        moveValue[Matrix.MSCALE_Y] = ArithHelper.multiply(targetMoveScaleY, ratio)

        // 映射X方向的偏移值
        var targetMoveTranslationX = Math.abs(initValue[Matrix.MTRANS_X] - moveValue[Matrix.MTRANS_X])
        targetMoveTranslationX = if (initValue[Matrix.MTRANS_X] > moveValue[Matrix.MTRANS_X]) {
            -targetMoveTranslationX
        } else {
            targetMoveTranslationX
        }

        // 映射Y方向的偏移值
        var targetMoveTranslationY = Math.abs(initValue[Matrix.MTRANS_Y] - moveValue[Matrix.MTRANS_Y])
        targetMoveTranslationY = if (initValue[Matrix.MTRANS_Y] > moveValue[Matrix.MTRANS_Y]) {
            -targetMoveTranslationY
        } else {
            targetMoveTranslationY
        }

        // Translation deltas use moveRatio instead, e.g. -60 with moveRatio 0.5 becomes -30.
        moveValue[Matrix.MTRANS_X] = ArithHelper.multiply(targetMoveTranslationX, moveRatio)
        moveValue[Matrix.MTRANS_Y] = ArithHelper.multiply(targetMoveTranslationY, moveRatio)

        // 映射水平扭曲值
        var targetMoveSkewX = Math.abs(initValue[Matrix.MSKEW_X] - moveValue[Matrix.MSKEW_X])
        targetMoveSkewX = if (initValue[Matrix.MSKEW_X] > moveValue[Matrix.MSKEW_X]) {
            -targetMoveSkewX
        } else {
            targetMoveSkewX
        }

        // 映射垂直扭曲值
        var targetMoveSkewY = Math.abs(initValue[Matrix.MSKEW_Y] - moveValue[Matrix.MSKEW_Y])
        targetMoveSkewY = if (initValue[Matrix.MSKEW_Y] > moveValue[Matrix.MSKEW_Y]) {
            -targetMoveSkewY
        } else {
            targetMoveSkewY
        }

        moveValue[Matrix.MSKEW_X] = ArithHelper.multiply(targetMoveSkewX, ratio)
        moveValue[Matrix.MSKEW_Y] = ArithHelper.multiply(targetMoveSkewY, ratio)

        // moveValue is overwritten in place and returned: each entry is read before it is
        // replaced, initValue is unchanged, and the perspective entries keep their moved values.
        return moveValue
    }
}
