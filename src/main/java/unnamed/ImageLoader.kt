/*
 * Loads images into ImageView widgets with Glide and downloads files. Most public methods build
 * their options through one of the builders (buildRequestOptions, buildCenterCropOptions,
 * buildFitCenterOptions, buildOptionsWithTransform, buildOptionsFlags or buildBlurOptions). They
 * then pass those options to one of a few loaders, which load a URL string, a resource id, a File
 * or a Bitmap. Most of those loaders return early when the context is a destroyed Activity and add
 * a cross-fade before applying the options. The only state the object reads is
 * AppContext.instance.isLowEndDevice(), which picks the decode format on every request. A few
 * methods block on Glide futures or use RxJava to move a download off the main thread and show the
 * result back on it.
 */
package unnamed

import unnamed.AppLogger as LogPrinter
import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import jp.wasabeef.glide.transformations.ColorFilterTransformation
import com.ddxq.star.R
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.utils.FileUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.ExecutionException
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation.CornerType

/**
 * Stateless singleton, so its methods can be called from any screen without setup; each call
 * starts its own Glide request bound to the given context.
 */
object ImageLoader {
    // 显示头像环
    fun loadEmptyHeadWithBorder(
        context: Context,
        url: Int,
        emptyHeadView: ImageView,
        isMan: Boolean,
        isDefaultAvatar: Boolean,
        canRead: Boolean = false
    ) {
        //轮廓
        val transformation = BorderTransform(1f, context.resources.getColor(if (isDefaultAvatar) R.color.color_e5bb70 else R.color.transparent)) // 边框
        // With canRead set, both the source and the transformed result go to disk cache (ALL);
        // otherwise Glide's AUTOMATIC strategy picks per source.
        val cacheStrategy = if (canRead) DiskCacheStrategy.ALL else DiskCacheStrategy.AUTOMATIC
        val priority = Priority.NORMAL
        // Built inline rather than through buildRequestOptions so that the placeholder is actually
        // applied. In Glide a later transform call replaces earlier bitmap transformations, so the
        // final transformation here is CenterCrop followed by the BorderTransform, not the circle
        // crop.
        val options = ImageRequestOptions()
            .centerCrop()
            .placeholder(R.mipmap.ic_empty_head)
            .error(R.mipmap.ic_empty_head)
            .format(if (AppContext.instance.isLowEndDevice()) DecodeFormat.PREFER_RGB_565 else DecodeFormat.PREFER_ARGB_8888)
            .priority(priority)
            .noCrossFade()
            .circleCrop()
            .transform(CenterCrop(), transformation)
            .diskCacheStrategy(cacheStrategy)
        // url is a drawable resource id, so the resource loader is used instead of loadWithFade.
        loadResourceWithOptions(context, url, options, emptyHeadView)
    }

    fun loadEmptyHeadCircle(
        context: Context,
        url: String?,
        emptyHeadView: ImageView,
        include: Boolean
    ) {
        //轮廓
        val transformation =
            BorderTransform(1f, context.resources.getColor(R.color.white)) // 边框

        // Placeholder is 0 and ic_empty_head is only the error image. include is passed as the
        // circle-crop flag, but because a transformation is also given, buildRequestOptions ends
        // with CenterCrop plus the BorderTransform.
        val options = buildRequestOptions(0, R.mipmap.ic_empty_head, include, transformation = transformation)
        loadWithFade(context, url, options, emptyHeadView)
    }

    fun loadBorderedWithColor(
        context: Context,
        url: String?,
        emptyHeadView: ImageView,
        isMan: Boolean,
        isBolder: Boolean
    ) {
        //轮廓
        val transformation =
            BorderTransform(
                1f,
                context.resources.getColor(if (isBolder) R.color.color_e5bb70 else R.color.transparent)
            ) // 边框

        // isMan is passed as the circle-crop flag; isBolder only chooses between the e5bb70 colour
        // and transparent for the BorderTransform.
        val options = buildRequestOptions(0, R.mipmap.ic_empty_head, isMan, transformation = transformation)
        loadWithFade(context, url, options, emptyHeadView)
    }

    fun loadPlaceholderAvatar(context: Context, url: String?, emptyHeadView: ImageView) {
        //轮廓
        val transformation = VefaultAvatarTransform()
        // VefaultAvatarTransform is passed as the transformation, so the request is CenterCrop
        // followed by it, with img_placeholder shown on error.
        val options = buildRequestOptions(
            R.mipmap.img_placeholder, R.mipmap.img_placeholder, false,
            transformation
        )
        loadWithFade(context, url, options, emptyHeadView)
    }

    // 传入的占位图参数不生效，始终使用默认占位图
    fun loadRoundedWithPlaceholder(
        context: Context,
        url: String?,
        emptyHeadView: ImageView,
        include: Int,
        exclude: Int,
        @DrawableRes placeholderResId: Int = R.mipmap.img_placeholder,
        @DrawableRes errorResId: Int = R.mipmap.img_placeholder
    ) {
        //轮廓
        val transformation =
            RoundedCornersTransformation(include, exclude, RoundedCornersTransformation.CornerType.ALL)

        // Uses the fit-center builder, so the image is scaled to fit inside the view and then
        // given rounded corners. Here include is the corner radius and exclude the margin of
        // RoundedCornersTransformation.
        val options = buildFitCenterOptions(
            R.mipmap.img_placeholder, R.mipmap.img_placeholder, false,
            transformation
        )
        loadWithFade(context, url, options, emptyHeadView)
    }

    fun loadRoundedResourceWithSize(
        context: Context,
        url: Int,
        emptyHeadView: ImageView,
        @DrawableRes placeholderResId: Int,
        include: Int,
        exclude: Int,
        cornerType: CornerType
    ) {
        //轮廓
        val transformation =
            RoundedCornersTransformation(include, exclude, cornerType)
        // placeholderResId is passed as both placeholder and error image, and the corners use the
        // caller's cornerType, for example TOP to round only the two upper corners.
        loadResourceWithOptions(
            context,
            url,
            buildRequestOptions(
                placeholderResId,
                placeholderResId,
                false,
                transformation
            ), emptyHeadView
        )
    }

    /**
     * Common loader for drawable resource ids; Glide treats an Int passed to load as a resource
     * id.
     */
    fun loadResourceWithOptions(
        context: Context,
        url: Int,
        options: ImageRequestOptions?,
        emptyHeadView: ImageView?
    ) {
        // Glide.with throws for an Activity that is already destroyed, so the load is skipped
        // instead of crashing a late callback.
        if (context is Activity && context.isDestroyed) return
        // The cross-fade is set before apply(options), and the options do not touch the
        // transition, so every resource load fades in.
        Glide.with(context).load(url)
            .transition(DrawableTransitionOptions().crossFade())
            .apply(options)
            .into(emptyHeadView)
    }

    /**
     * Same as loadRoundedResourceWithCorners but always rounds all four corners; for example
     * include 20 and exclude 0 give a 20 px radius with no margin.
     */
    fun loadRoundedResourceDefault(
        context: Context,
        url: Int,
        emptyHeadView: ImageView,
        include: Int,
        exclude: Int
    ) {
        //轮廓
        val transformation =
            RoundedCornersTransformation(include, exclude, RoundedCornersTransformation.CornerType.ALL)
        loadResourceWithOptions(
            context,
            url,
            buildRequestOptions(
                R.mipmap.img_placeholder, R.mipmap.img_placeholder,
                false, transformation
            ),
            emptyHeadView
        )
    }

    /**
     * Rounds all corners of a URL image and uses one resource for both placeholder and error.
     */
    fun loadRoundedSingleResource(
        context: Context,
        url: String?,
        emptyHeadView: ImageView,
        include: Int,
        exclude: Int,
        @DrawableRes placeholderResId: Int
    ) {
        //轮廓
        val transformation =
            RoundedCornersTransformation(include, exclude, RoundedCornersTransformation.CornerType.ALL)
        loadWithFade(
            context,
            url,
            buildRequestOptions(
                placeholderResId, placeholderResId,
                false, transformation
            ),
            emptyHeadView
        )
    }

    /**
     * errorResId is shown on failure and the placeholder is 0. include and exclude become radius
     * and margin, and includeRound is the corner type; loadWithRadius and loadNetworkOrWebp fall
     * back to this method.
     */
    fun loadRoundedResourceAlt(
        context: Context,
        url: String?,
        emptyHeadView: ImageView,
        errorResId: Int,
        include: Int,
        exclude: Int,
        includeRound: CornerType
    ) {
        //轮廓
        val transformation =
            RoundedCornersTransformation(include, exclude, includeRound)
        loadWithFade(
            context,
            url,
            buildRequestOptions(
                0, errorResId,
                false, transformation
            ),
            emptyHeadView
        )
    }

    /**
     * Unlike its neighbours, this uses buildCenterCropOptions, so the placeholder is set and the
     * disk strategy is ALL rather than the default.
     */
    fun loadRoundedWithTransform(
        context: Context,
        url: String?,
        emptyHeadView: ImageView,
        include: Int,
        exclude: Int,
        cornerType: CornerType
    ) {
        //轮廓
        val transformation =
            RoundedCornersTransformation(include, exclude, cornerType)
        // Final transformation is CenterCrop then rounded corners, because the builder's transform
        // call replaces its earlier centerCrop.
        loadWithFade(
            context,
            url,
            buildCenterCropOptions(
                R.mipmap.img_placeholder, R.mipmap.img_placeholder,
                false, transformation
            ),
            emptyHeadView
        )
    }

    /**
     * Resource-id version with overridable placeholder and error; the defaults are both
     * img_placeholder.
     */
    fun loadRoundedResourceWithPlaceholders(
        context: Context,
        url: Int,
        emptyHeadView: ImageView,
        include: Int,
        exclude: Int,
        @DrawableRes placeholderResId: Int = R.mipmap.img_placeholder,
        @DrawableRes errorResId: Int = R.mipmap.img_placeholder
    ) {
        //轮廓
        val transformation =
            RoundedCornersTransformation(include, exclude, RoundedCornersTransformation.CornerType.ALL)
        loadResourceWithOptions(
            context, url,
            buildRequestOptions(
                placeholderResId, errorResId, false, transformation
            ), emptyHeadView
        )
    }

    /**
     * The circle-crop flag is true, but the BorderTransform is also passed, so the builder's later
     * transform call replaces the circle crop with CenterCrop plus the border.
     */
    fun loadCircularWithBorder(
        context: Context,
        url: String?,
        emptyHeadView: ImageView,
        borderWidth: Float,
        borderColor: Int
    ) {
        //轮廓
        val transformation =
            BorderTransform(borderWidth, borderColor) // 边框

        // borderWidth and borderColor go straight into BorderTransform; the colour is used as
        // given, with no resource lookup.
        val options = buildRequestOptions(
            R.mipmap.img_placeholder, R.mipmap.img_placeholder, true,
            transformation
        )
        loadWithFade(context, url, options, emptyHeadView)
    }

    fun loadRoundedWithCornerType(
        context: Context,
        url: String?,
        emptyHeadView: ImageView,
        include: Int,
        exclude: Int,
        cornerType: CornerType
    ) {
        //轮廓
        val transformation =
            RoundedCornersTransformation(include, exclude, cornerType)
        loadWithFade(
            context,
            url,
            buildRequestOptions(
                R.mipmap.img_placeholder, R.mipmap.img_placeholder,
                false, transformation
            ),
            emptyHeadView
        )
    }

    /**
     * Same as the rounded loaders but forces a fixed decode size.
     */
    fun loadRoundedWithSize(
        context: Context,
        url: String?,
        emptyHeadView: ImageView,
        @DrawableRes placeholderResId: Int,
        include: Int,
        exclude: Int,
        cornerType: CornerType,
        width: Int,
        height: Int
    ) {
        //轮廓
        val transformation =
            RoundedCornersTransformation(include, exclude, cornerType)
        // override(width, height) makes Glide decode at exactly these pixels instead of the view's
        // measured size, so for example 200x100 yields a 200x100 bitmap before cropping and
        // rounding.
        loadWithFade(
            context,
            url,
            buildRequestOptions(
                placeholderResId, placeholderResId,
                false, transformation
            )
                .override(width, height),
            emptyHeadView
        )
    }

    /**
     * Despite the name, this uses buildRequestOptions and therefore center crop, not fit center,
     * plus a fixed override size.
     */
    fun loadFitCenterWithSize(
        context: Context,
        url: String?,
        emptyHeadView: ImageView,
        include: Int,
        exclude: Int,
        cornerType: CornerType,
        width: Int,
        height: Int
    ) {
        //轮廓
        val transformation =
            RoundedCornersTransformation(include, exclude, cornerType)
        loadWithFade(
            context,
            url,
            buildRequestOptions(
                R.mipmap.img_placeholder, R.mipmap.img_placeholder,
                false, transformation
            )
                .override(width, height),
            emptyHeadView
        )
    }

    /**
     * Same as loadRoundedWithSize with the placeholder argument moved after cornerType.
     */
    fun loadWithCornersAndSize(
        context: Context,
        url: String?,
        emptyHeadView: ImageView,
        include: Int,
        exclude: Int,
        cornerType: CornerType,
        @DrawableRes placeholderResId: Int,
        width: Int,
        height: Int
    ) {
        //轮廓
        val transformation =
            RoundedCornersTransformation(include, exclude, cornerType)
        loadWithFade(
            context,
            url,
            buildRequestOptions(
                placeholderResId, placeholderResId,
                false, transformation
            )
                .override(width, height),
            emptyHeadView
        )
    }

    /**
     * Used when the caller needs load callbacks; loadWithDiskCache attaches the listener after the
     * options.
     */
    fun loadRoundedWithTarget(
        context: Context,
        url: String,
        emptyHeadView: ImageView,
        include: Int,
        exclude: Int,
        @DrawableRes placeholderResId: Int = R.mipmap.img_placeholder,
        @DrawableRes errorResId: Int = R.mipmap.img_placeholder,
        cornerType: CornerType = CornerType.ALL,
        callback: RequestListener<Drawable>?
    ) {
        //轮廓
        val transformation =
            RoundedCornersTransformation(include, exclude, cornerType)
        // errorResId is used for failures and placeholderResId goes to buildRequestOptions, with
        // rounded corners of the given type.
        loadWithDiskCache(
            context,
            url,
            buildRequestOptions(
                placeholderResId,
                errorResId,
                false,
                transformation = transformation
            ),
            emptyHeadView,
            callback
        )
    }

    /**
     * Every argument after exclude has a default, so callers can pass only url, view, radius and
     * margin.
     */
    fun loadWithCornersAndPlaceholder(
        context: Context,
        url: String?,
        emptyHeadView: ImageView,
        include: Int,
        exclude: Int,
        @DrawableRes placeholderResId: Int = R.mipmap.img_placeholder,
        @DrawableRes errorResId: Int = R.mipmap.img_placeholder,
        cornerType: CornerType = CornerType.ALL
    ) {
        //轮廓
        val transformation =
            RoundedCornersTransformation(include, exclude, cornerType)
        loadWithFade(
            context,
            url,
            buildRequestOptions(
                placeholderResId, errorResId,
                false, transformation
            ),
            emptyHeadView
        )
    }

    /**
     * Chooses between two pipelines by the URL's prefix; exclude is a corner value in dp.
     */
    fun loadWithRadius(
        context: Context,
        url: String?,
        includeRound: ImageView,
        exclude: Int
    ) {
        // Only a non-empty url that starts with the decoded prefix takes the frame-source path; a
        // null or empty url falls to the else branch.
        if (StringUtils2.isNotEmpty(url) && url!!.startsWith(
                StringDecoder.decode("", "")
            )
        ) {
            // The same PlaceholderFrameSource is added once as a plain optional transform and once
            // wrapped in WebpDrawableTransformation, so both still images and animated WebP
            // drawables receive it.
            val frameSource =
                PlaceholderFrameSource(context, exclude)
            // This path has no destroyed-Activity guard and no cross-fade, and it sets the
            // placeholder directly on the request.
            Glide
                .with(context)
                .load(url)
                .placeholder(R.mipmap.img_placeholder)
                .optionalTransform(frameSource)
                .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(frameSource))
                .into(includeRound)
        } else {
            // Otherwise exclude is converted with dpToPx and used as the corner radius, with
            // margin 0, on all corners.
            loadRoundedResourceAlt(
                context,
                url,
                includeRound,
                R.mipmap.img_placeholder,
                exclude.toFloat().dpToPx(),
                0,
                CornerType.ALL
            )
        }
    }

    /**
     * normalUrl is not read. targetUrl decides the branch and is what gets loaded in the first
     * one, while html5Path is loaded in the fallback.
     */
    fun loadNetworkOrWebp(
        context: Context,
        normalUrl: Int,
        html5Path: String?,
        targetUrl: String?,
        includeRound: ImageView
    ) {
        // Same prefix test as loadWithRadius, applied to targetUrl.
        if (StringUtils2.isNotEmpty(targetUrl) && targetUrl!!.startsWith(
                StringDecoder.decode("", "")
            )
        ) {
            val frameSource =
                PlaceholderFrameSource(context, 5)
            Glide
                .with(context)
                .load(targetUrl)
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .placeholder(R.mipmap.img_placeholder)
                .optionalTransform(frameSource)
                .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(frameSource))
                .into(includeRound)
        } else {
            // Fallback rounds html5Path by 5 dp converted with dpToPx, with img_placeholder shown
            // on error.
            loadRoundedResourceAlt(
                context,
                html5Path,
                includeRound,
                R.mipmap.img_placeholder,
                5f.dpToPx(),
                0,
                CornerType.ALL
            )
        }
    }

    /**
     * Two pipelines share the listener and a 300 ms cross-fade; fallbackText chooses the branch
     * and is also the URL loaded when it matches.
     */
    fun loadWithListener(
        context: Context,
        listener: RequestListener<Drawable>?,
        url: String?,
        fallbackText: String?,
        imageView: ImageView
    ) {
        // A fallbackText starting with the decoded prefix is loaded with the frame source;
        // otherwise url is loaded.
        if (StringUtils2.isNotEmpty(fallbackText) && fallbackText!!.startsWith(StringDecoder.decode("", ""))) {
            val frameSource =
                PlaceholderFrameSource(context, 5)
            Glide
                .with(context)
                .load(fallbackText)
                .listener(listener)
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .placeholder(R.mipmap.img_placeholder)
                .optionalTransform(frameSource)
                .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(frameSource))
                .into(imageView)
        } else {
            // This branch has no placeholder (0) and shows img_placeholder only on error, with 5
            // dp rounded corners on every side.
            Glide
                .with(context)
                .load(url)
                .listener(listener)
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .apply(
                    buildRequestOptions(
                        0, R.mipmap.img_placeholder,
                        false, RoundedCornersTransformation(
                            5f.dpToPx(), 0,
                            CornerType.ALL
                        )
                    )
                )
                .into(imageView)
        }
    }

    /**
     * Resource-id loader with caller-chosen corner type and img_placeholder on error.
     */
    fun loadRoundedResourceWithCorners(
        context: Context,
        url: Int,
        emptyHeadView: ImageView,
        include: Int,
        exclude: Int,
        cornerType: CornerType
    ) {
        //轮廓
        val transformation =
            RoundedCornersTransformation(include, exclude, cornerType)
        loadResourceWithOptions(
            context,
            url,
            buildRequestOptions(
                R.mipmap.img_placeholder, R.mipmap.img_placeholder,
                false, transformation
            ),
            emptyHeadView
        )
    }

    // 显示头像环
    fun loadBorderedAvatar(context: Context, url: String?, emptyHeadView: ImageView) {
        // The colour string comes from StringDecoder and is parsed with Color.parseColor, which
        // throws IllegalArgumentException for a string it cannot parse.
        val strColor = StringDecoder.decode("", "")
        //轮廓
        val transformation = BorderTransform(1f, Color.parseColor(strColor)) // 边框
        val cacheStrategy = DiskCacheStrategy.AUTOMATIC
        loadWithFade(
            context,
            url,
            buildRequestOptions(
                0, R.mipmap.ic_mine_default_avatar, true,
                transformation
            ),
            emptyHeadView
        )
    }

    // 显示头像环
    fun loadGrayPlaceholder(
        context: Context,
        url: String?,
        emptyHeadView: ImageView,
        isDefaultAvatar: Boolean
    ) {
        //轮廓
        val transformation =
            BorderTransform(1f, context.resources.getColor(R.color.bg_progress_reached)) // 边框

        // isDefaultAvatar is passed as the circle-crop flag. The bg_progress_reached colour feeds
        // the BorderTransform, and ic_mine_default_avatar is the error image.
        loadWithFade(
            context, url, buildRequestOptions(
                0, R.mipmap.ic_mine_default_avatar, isDefaultAvatar,
                transformation
            ), emptyHeadView
        )
    }

    /**
     * 下载文件
     */
    fun downloadFile(context: Context, url: String?, fileName: String) {
        // Uri.parse is called on url directly, so the request targets exactly the string the
        // caller gave.
        val request = DownloadManager.Request(Uri.parse(url))
        request.setDestinationInExternalFilesDir(context, FileUtils.getFileRoot(), fileName)
        // The system service name comes from StringDecoder and the result is cast to
        // DownloadManager, so a name that does not give one fails with ClassCastException.
        val downloadManager = context.getSystemService(StringDecoder.decode("", "")) as DownloadManager
        //将下载任务加入下载队列，否则不会进行下载
        val downloadId = downloadManager.enqueue(request)
        //下载队列查询
        val query = DownloadManager.Query().setFilterById(downloadId)
        // The query is run once, right after enqueue, so it reports whatever state the new
        // download has at that moment; nothing polls it later.
        val cursor = downloadManager.query(query)
        // A null cursor or an empty result skips all status handling, but the cursor is still
        // closed below.
        if (cursor != null && cursor.moveToFirst()) {
            // getColumnIndexOrThrow throws IllegalArgumentException if the decoded column name is
            // missing, whereas the file-path lookup below uses getColumnIndex, which returns -1
            // instead.
            val status = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder.decode("", "")))
            val filePath = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("", "")))
            when (status) {
                DownloadManager.STATUS_PAUSED -> LogPrinter.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                DownloadManager.STATUS_PENDING -> LogPrinter.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                DownloadManager.STATUS_RUNNING -> LogPrinter.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                DownloadManager.STATUS_SUCCESSFUL -> {
                    LogPrinter.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                    // Only a successful status broadcasts an Intent whose action comes from
                    // StringDecoder and whose data is the file path as a Uri.
                    context.sendBroadcast(Intent(StringDecoder.decode("", ""), Uri.parse(filePath)))
                }

                DownloadManager.STATUS_FAILED -> LogPrinter.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            }
        }
        // Closed outside the if so that a cursor with no rows is released too.
        cursor?.close()
    }

    /**
     * Uses the view's current drawable as the placeholder, so the old picture stays visible until
     * the new one replaces it without animation.
     */
    fun loadViewDrawable(context: Context, fileName: String?, view: ImageView) {
        val options = ImageRequestOptions()
            .placeholder(view.drawable)
            .animate(false)
            .noCrossFade()
        // No destroyed-Activity guard here, unlike the other loaders.
        Glide.with(context).load(fileName).apply(options).into(view)
    }

    /**
     * String-URL loader that accepts a RequestListener; the listener sees success or failure
     * before the result is set on the view.
     */
    fun loadWithDiskCache(
        context: Context,
        url: String?,
        options: ImageRequestOptions?,
        emptyHeadView: ImageView?,
        callback: RequestListener<Drawable>?
    ) {
        // Same destroyed-Activity guard as the other loaders.
        if (context is Activity && context.isDestroyed) return
        val cacheConfig =
            DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()
        // The factory enables cross-fade on the drawable transition, so the previous drawable
        // fades out as the new one fades in.
        Glide.with(context).load(url)
            .transition(DrawableTransitionOptions.withCrossFade(cacheConfig))
            .apply(options)
            .listener(callback).into(emptyHeadView)
    }

    /**
     * Most URL loaders funnel into this one.
     */
    fun loadWithFade(
        context: Context,
        url: String?,
        options: ImageRequestOptions?,
        emptyHeadView: ImageView?
    ) {
        // Returning here leaves the view untouched, so it keeps its previous image.
        if (context is Activity && context.isDestroyed) return
        // The transition is a 300 ms cross-fade. A null options argument is passed to apply
        // unchanged, so the view's existing scale type and Glide defaults govern the result.
        Glide.with(context).load(url)
            .transition(DrawableTransitionOptions.withCrossFade(300))
            .apply(options).into(emptyHeadView)
    }

    /**
     * The single resource serves as both placeholder and error image, and no transformation is
     * applied.
     */
    fun loadWithPlaceholderResource(context: Context, fileName: String?, shizuBg: ImageView, @DrawableRes bgXunhuanImg: Int) {
        loadWithFade(
            context,
            fileName,
            buildRequestOptions(bgXunhuanImg, bgXunhuanImg, false, null),
            shizuBg
        )
    }

    /**
     * File version of loadWithDiskCache, with the same cross-fade factory and listener order.
     */
    fun loadFileWithOptions(
        context: Context,
        file: File?,
        options: ImageRequestOptions?,
        emptyHeadView: ImageView?,
        callback: RequestListener<Drawable>?
    ) {
        // Same guard: no Glide call is made for a destroyed Activity.
        if (context is Activity && context.isDestroyed) return
        val cacheConfig =
            DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()
        Glide.with(context).load(file)
            .transition(DrawableTransitionOptions.withCrossFade(cacheConfig))
            .apply(options)
            .listener(callback)
            .into(emptyHeadView)
    }

    /**
     * Decodes to a Bitmap, so no drawable cross-fade applies; the options still control
     * placeholder, error and transformations.
     */
    fun loadWithOptionsUnlessDestroyed(
        context: Context,
        url: String?,
        options: ImageRequestOptions?,
        emptyHeadView: ImageView?
    ) {
        if (context is Activity && context.isDestroyed) return
        // asBitmap is called before load, so the request yields a Bitmap and not a Drawable.
        Glide.with(context).asBitmap().load(url).apply(options).into(emptyHeadView)
    }

    /**
     * exclude is used as both placeholder and error image for a resource-id load.
     */
    fun loadResourceSimple(
        context: Context,
        url: Int,
        emptyHeadView: ImageView,
        @DrawableRes exclude: Int
    ) {
        loadResourceWithOptions(context, url, buildRequestOptions(exclude, exclude, false, null), emptyHeadView)
    }

    // 仅在本地文件存在时加载
    fun loadIfFileExists(
        context: Context,
        url: String?,
        options: ImageRequestOptions?,
        emptyHeadView: ImageView?
    ) {
        // The destroyed check runs before the file check, so neither does anything for a dead
        // Activity.
        if (context is Activity && context.isDestroyed) return
        // url is treated as a local path. An empty or null string, or a path with no file, skips
        // the load entirely and the view keeps its current content.
        if (!TextUtils.isEmpty(url) && File(url!!).exists()) {
            Glide.with(context).load(url)
                .transition(DrawableTransitionOptions().crossFade())
                .apply(options)
                .into(emptyHeadView)
        }
    }

    /**
     * Bitmap loader: the bitmap is handed to Glide as the model, so transformations and the
     * cross-fade apply to it like any other source.
     */
    fun drawBitmapWithOptions(
        context: Context,
        bitmap: Bitmap?,
        options: ImageRequestOptions?,
        emptyHeadView: ImageView?
    ) {
        if (context is Activity && context.isDestroyed) return
        Glide.with(context).load(bitmap)
            .transition(DrawableTransitionOptions().crossFade())
            .apply(options)
            .into(emptyHeadView)
    }

    /**
     * Center-crop builder that, unlike buildRequestOptions, also sets the placeholder and always
     * uses DiskCacheStrategy.ALL.
     */
    fun buildCenterCropOptions(
        @DrawableRes include: Int,
        @DrawableRes exclude: Int,
        canCache: Boolean,
        transformation: Transformation<Bitmap>?
    ): ImageRequestOptions {
        // ALL keeps both the original data and the transformed result on disk, so reloading the
        // same URL at the same size skips both download and transform.
        val cacheStrategy = DiskCacheStrategy.ALL

        return ImageRequestOptions().centerCrop().placeholder(include)
            .error(exclude)
            .format(if (AppContext.instance.isLowEndDevice()) DecodeFormat.PREFER_RGB_565 else DecodeFormat.PREFER_ARGB_8888)
            .diskCacheStrategy(cacheStrategy)
            .apply {
                // The circle-crop flag only has an effect when no transformation is given, because
                // the transform call below replaces it.
                if (canCache) {
                    circleCrop()
                }
                // Rounding is paired with a fresh CenterCrop, so the image is cropped to the view
                // before corners are cut.
                if (transformation != null) {
                    transform(CenterCrop(), transformation)
                }
            }
    }

    // 占位图参数不参与构建，只设置错误图
    fun buildRequestOptions(
        @DrawableRes include: Int,
        @DrawableRes exclude: Int,
        canCache: Boolean,
        transformation: Transformation<Bitmap>?
    ): ImageRequestOptions {
        // NORMAL is Glide's default priority, so this line keeps the default explicitly.
        val priority = Priority.NORMAL

        // On low-end devices PREFER_RGB_565 uses 2 bytes per pixel instead of 4. A 1000x1000 image
        // then needs about 2 MB instead of about 4 MB, at the cost of alpha and colour depth.
        return ImageRequestOptions()
            .error(exclude) //错误占位符
            .format(if (AppContext.instance.isLowEndDevice()) DecodeFormat.PREFER_RGB_565 else DecodeFormat.PREFER_ARGB_8888)
            .priority(priority)
            .apply {
                // Circle crop applies only when canCache is true and transformation is null, as in
                // loadCircle and loadLauncherIcon.
                if (canCache) {
                    circleCrop()
                }
                // A non-null transformation becomes CenterCrop followed by it and replaces any
                // circle crop set just above.
                if (transformation != null) {
                    transform(CenterCrop(), transformation)
                }
            }
    }

    /**
     * Fit-center builder: the image is shrunk to fit within the view and then transformed, so
     * rounded corners land on the fitted image and not on a crop.
     */
    fun buildFitCenterOptions(
        @DrawableRes include: Int,
        @DrawableRes exclude: Int,
        canCache: Boolean,
        transformation: Transformation<Bitmap>?,
        cacheStrategy: DiskCacheStrategy = DiskCacheStrategy.AUTOMATIC
    ): ImageRequestOptions {
        // Same low-end decode choice as the other builders.
        val format =
            if (AppContext.instance.isLowEndDevice()) DecodeFormat.PREFER_RGB_565 else DecodeFormat.PREFER_ARGB_8888
        return ImageRequestOptions()
            .fitCenter()
            .placeholder(include)
            .error(exclude)
            .format(format)
            .diskCacheStrategy(cacheStrategy)
            .apply {
                if (canCache) {
                    circleCrop()
                }
                if (transformation != null) {
                    // FitCenter is paired with the transformation for the same reason CenterCrop
                    // is in the other builders: a single transform call sets the whole chain.
                    transform(FitCenter(), transformation)
                }
            }
    }

    /**
     * Builds options from flags only: no placeholder, no error image and no decode format. It is
     * used by the local-file loaders.
     */
    fun buildOptionsFlags(
        isFitCenter: Boolean = false,
        canCache: Boolean = false,
        transformation: Transformation<Bitmap>? = null,
        cacheStrategy: DiskCacheStrategy = DiskCacheStrategy.AUTOMATIC
    ): ImageRequestOptions {
        val options = ImageRequestOptions()
        // The scale step is chosen first, then an optional transformation, then circle crop, then
        // the disk strategy.
        if (isFitCenter) {
            options.fitCenter()
        } else {
            options.centerCrop()
        }
        // The transformation is applied alone here, without a paired CenterCrop or FitCenter.
        if (transformation != null) {
            options.transform(transformation)
        }
        // Circle crop is applied after the transformation, so when both are set, the circle crop
        // is the last transform call.
        if (canCache) {
            options.circleCrop()
        }
        // The disk strategy is set last and its return value is what the caller receives.
        return options.diskCacheStrategy(cacheStrategy)
    }

    /**
     * Applies only the given transformation, with no center crop or fit center, plus the
     * placeholder, error image and decode format.
     */
    fun buildOptionsWithTransform(
        @DrawableRes include: Int,
        @DrawableRes exclude: Int,
        canCache: Boolean,
        transformation: Transformation<Bitmap>?,
        cacheStrategy: DiskCacheStrategy = DiskCacheStrategy.AUTOMATIC
    ): ImageRequestOptions {
        val format =
            if (AppContext.instance.isLowEndDevice()) DecodeFormat.PREFER_RGB_565 else DecodeFormat.PREFER_ARGB_8888
        // Unlike buildRequestOptions, this builder does set the placeholder.
        return ImageRequestOptions()
            .placeholder(include)
            .error(exclude)
            .format(format)
            .transform(transformation)
            .diskCacheStrategy(cacheStrategy)
    }

    /**
     * Options for blurred file previews, cached fully on disk.
     */
    fun buildBlurOptions(): ImageRequestOptions {
        return ImageRequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
            .apply {
                NoopTransform()
                // The two transformations run in order: BlurTransformation with 100, then a colour
                // filter whose colour is parsed from a decoded string.
                transform(
                    BlurTransformation(100),
                    ColorFilterTransformation(Color.parseColor(StringDecoder.decode("", "")))
                )
            }
    }

    /**
     * Declares the exceptions that the blocking Glide future can throw.
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun fetchFileSync(context: Context, url: String?): File? {
        // get() blocks until Glide has the file in its cache; Glide requires this call to be made
        // off the main thread.
        return Glide.with(context).asFile().load(url).submit().get()
    }

    /**
     * Feeds the result of a blocking download into an RxJava emitter; loadAsync runs it on the io
     * scheduler.
     */
    fun downloadToFile(context: Context, url: String?, emitter: ObservableEmitter<File>) {
        var files: File? = null
        // skipMemoryCache(true) makes Glide bypass its memory cache for this request; downloadOnly
        // still stores the data on disk and returns that file.
        try {
            files = Glide.with(context).downloadOnly().load(url).apply(
                ImageRequestOptions()
                    .skipMemoryCache(true)
            ).submit().get()
        } catch (e: Exception) {
            // Any failure, including interruption, is only printed, and files stays null so the
            // check below reports it.
            e.printStackTrace()
        }

        // A missing file counts as failure too, so the subscriber gets either a file that exists
        // or an error, never both.
        if (files != null && files.exists()) {
            emitter.onNext(files)
        } else {
            // The error carries an empty message; the fallback in loadAsync does not read it.
            emitter.onError(Throwable(""))
        }
    }

    /**
     * Success handler for loadAsync: it reloads url through loadWithFade, which this time can be
     * served from the cache filled by the download.
     */
    fun showDownloadedFile(include: Int, context: Context, url: String?, imageView: ImageView, file: File?) {
        // Always ARGB_8888, unlike the builders, and include is the error image with no
        // placeholder.
        val options = ImageRequestOptions()
            .error(include) //错误占位符
            .format(DecodeFormat.PREFER_ARGB_8888)
            .priority(Priority.NORMAL)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        loadWithFade(context, url, options, imageView)
    }

    /**
     * Error handler for loadAsync: it still loads artworkUrl, with fileName as the placeholder and
     * resId as the error image, so the view always gets a request even after the download failed.
     */
    fun showDownloadFallback(
        fileName: Int,
        resId: Int,
        context: Context,
        artworkUrl: String?,
        imageload: ImageView,
        throwable: Throwable?
    ) {
        // The placeholder is set here, whereas the success path sets none.
        val options = ImageRequestOptions()
            .placeholder(fileName)
            .error(resId) //错误占位符
            .format(DecodeFormat.PREFER_ARGB_8888)
            .priority(Priority.NORMAL)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        loadWithFade(context, artworkUrl, options, imageload)
    }

    /**
     * Downloads on the io scheduler, then loads the image on the main thread; radius and margin
     * are accepted but not used.
     */
    fun loadAsync(
        context: Context, url: String?,
        imageView: ImageView,
        radius: Int, margin: Int,
        @DrawableRes placeholder: Int = R.mipmap.img_placeholder,
        @DrawableRes error: Int = R.mipmap.img_placeholder
    ): Disposable {
        // Observable.create runs downloadToFile once per subscription. Disposing the returned
        // Disposable stops either handler from running, for example when the view goes away before
        // the download ends.
        return Observable.create<File> { emitter ->
            downloadToFile(context, url, emitter)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { file -> showDownloadedFile(error, context, url, imageView, file) },
                { throwable ->
                    showDownloadFallback(
                        placeholder,
                        error,
                        context,
                        url,
                        imageView,
                        throwable
                    )
                })
    }

    /**
     * strokeWidth becomes the RoundedCornersTransformation radius and strokeColor its margin, with
     * all corners rounded; img_placeholder is shown on error.
     */
    fun drawRoundedBitmapDefault(
        context: Context,
        bitmap: Bitmap?,
        targetView: ImageView,
        strokeWidth: Int,
        strokeColor: Int
    ) {
        drawBitmapWithOptions(
            context, bitmap,
            buildRequestOptions(
                R.mipmap.img_placeholder, R.mipmap.img_placeholder,
                false, RoundedCornersTransformation(strokeWidth, strokeColor, CornerType.ALL)
            ), targetView
        )
    }

    /**
     * Center-crop builder version with one resource for placeholder and error and a caller-chosen
     * corner type.
     */
    fun drawRoundedBitmap(
        context: Context,
        bitmap: Bitmap?,
        targetView: ImageView,
        @DrawableRes placeholderResId: Int,
        strokeWidth: Int,
        strokeColor: Int,
        cornerType: CornerType
    ) {
        drawBitmapWithOptions(
            context, bitmap,
            buildCenterCropOptions(
                placeholderResId, placeholderResId,
                false, RoundedCornersTransformation(strokeWidth, strokeColor, cornerType)
            ), targetView
        )
    }

    /**
     * Bitmap loader with separate placeholder and error defaults; strokeWidth and strokeColor
     * again mean radius and margin.
     */
    fun drawRoundedBitmapWithPlaceholders(
        context: Context,
        bitmap: Bitmap?,
        targetView: ImageView,
        strokeWidth: Int,
        strokeColor: Int,
        @DrawableRes placeholderResId: Int = R.mipmap.img_placeholder,
        @DrawableRes errorResId: Int = R.mipmap.img_placeholder,
        cornerType: CornerType = CornerType.ALL
    ) {
        drawBitmapWithOptions(
            context, bitmap,
            buildRequestOptions(
                placeholderResId, errorResId, false,
                RoundedCornersTransformation(strokeWidth, strokeColor, cornerType)
            ), targetView
        )
    }

    /**
     * Same as drawRoundedBitmap but always uses img_placeholder for both placeholder and error.
     */
    fun drawRoundedBitmapCenterCrop(
        context: Context,
        bitmap: Bitmap?,
        targetView: ImageView,
        strokeWidth: Int,
        strokeColor: Int,
        cornerType: CornerType
    ) {
        drawBitmapWithOptions(
            context, bitmap,
            buildCenterCropOptions(
                R.mipmap.img_placeholder, R.mipmap.img_placeholder,
                false, RoundedCornersTransformation(strokeWidth, strokeColor, cornerType)
            ), targetView
        )
    }

    /**
     * Plain bitmap load with error image and no transformation.
     */
    fun drawBitmapWithPlaceholder(
        context: Context,
        bitmap: Bitmap?,
        targetView: ImageView,
        @DrawableRes placeholderResId: Int
    ) {
        drawBitmapWithOptions(context, bitmap, buildRequestOptions(placeholderResId, placeholderResId, false, null), targetView)
    }

    /**
     * Center-cropped bitmap load with placeholder and error set by buildCenterCropOptions.
     */
    fun drawBitmapCenterCrop(
        context: Context,
        bitmap: Bitmap?,
        targetView: ImageView,
        @DrawableRes placeholderResId: Int
    ) {
        drawBitmapWithOptions(context, bitmap, buildCenterCropOptions(placeholderResId, placeholderResId, false, null), targetView)
    }

    /**
     * Fit center then rounded corners, with separate placeholder and error resources.
     */
    fun loadFitCenterWithCorners(
        context: Context,
        url: String?,
        emptyHeadView: ImageView,
        @DrawableRes placeholderResId: Int,
        @DrawableRes errorResId: Int,
        include: Int,
        exclude: Int,
        cornerType: CornerType
    ) {
        loadWithFade(
            context,
            url,
            buildFitCenterOptions(
                placeholderResId, errorResId, false,
                RoundedCornersTransformation(include, exclude, cornerType)
            ),
            emptyHeadView
        )
    }

    /**
     * Fit-center load without transformation; the disk strategy is the builder's default,
     * AUTOMATIC.
     */
    fun loadFitCenterWithPlaceholders(
        context: Context,
        url: String?,
        emptyHeadView: ImageView,
        @DrawableRes placeholderResId: Int,
        @DrawableRes errorResId: Int
    ) {
        loadWithFade(context, url, buildFitCenterOptions(placeholderResId, errorResId, false, null), emptyHeadView)
    }

    /**
     * Rounded load through buildRequestOptions, so the image is center-cropped and only errorResId
     * is shown.
     */
    fun loadWithPlaceholdersAndCorners(
        context: Context,
        url: String?,
        emptyHeadView: ImageView,
        placeholderResId: Int,
        errorResId: Int,
        include: Int,
        exclude: Int,
        cornerType: CornerType
    ) {
        loadWithFade(
            context,
            url,
            buildRequestOptions(
                placeholderResId, errorResId, false,
                RoundedCornersTransformation(include, exclude, cornerType)
            ),
            emptyHeadView
        )
    }

    /**
     * Uses buildOptionsWithTransform, so the corners are cut on the image as decoded, without a
     * center crop, and the placeholder is shown.
     */
    fun loadWithTransformOptions(
        context: Context,
        url: String?,
        emptyHeadView: ImageView,
        placeholderResId: Int,
        errorResId: Int,
        include: Int,
        exclude: Int,
        cornerType: CornerType
    ) {
        loadWithFade(
            context,
            url,
            buildOptionsWithTransform(
                placeholderResId, errorResId, false,
                RoundedCornersTransformation(include, exclude, cornerType)
            ),
            emptyHeadView
        )
    }

    /**
     * Rounded on all corners with a forced decode size of width by height pixels.
     */
    fun loadRoundedWithSizeAndPlaceholders(
        context: Context,
        url: String?,
        emptyHeadView: ImageView,
        include: Int,
        exclude: Int,
        width: Int,
        height: Int,
        @DrawableRes placeholderResId: Int = R.mipmap.img_placeholder,
        @DrawableRes errorResId: Int = R.mipmap.img_placeholder
    ) {
        loadWithFade(
            context,
            url,
            buildRequestOptions(
                placeholderResId, errorResId, false,
                RoundedCornersTransformation(include, exclude, CornerType.ALL)
            )
                .override(width, height),
            emptyHeadView
        )
    }

    /**
     * Shortest rounded URL loader: all corners, img_placeholder on error.
     */
    fun loadRoundedAllCorners(
        context: Context,
        url: String?,
        emptyHeadView: ImageView,
        include: Int,
        exclude: Int
    ) {
        loadWithFade(
            context,
            url,
            buildRequestOptions(
                R.mipmap.img_placeholder, R.mipmap.img_placeholder, false,
                RoundedCornersTransformation(include, exclude, CornerType.ALL)
            ),
            emptyHeadView
        )
    }

    /**
     * Rounded load decoded as a Bitmap through loadWithOptionsUnlessDestroyed, so there is no
     * cross-fade.
     */
    fun loadRoundedUnlessDestroyed(
        context: Context,
        url: String?,
        emptyHeadView: ImageView,
        include: Int,
        exclude: Int,
        cornerType: CornerType
    ) {
        loadWithOptionsUnlessDestroyed(
            context,
            url,
            buildRequestOptions(
                R.mipmap.img_placeholder, R.mipmap.img_placeholder, false,
                RoundedCornersTransformation(include, exclude, cornerType)
            ),
            emptyHeadView
        )
    }

    /**
     * Bitmap-decoded load with one resource as the error image and no transformation.
     */
    fun loadWithPlaceholderUnlessDestroyed(
        context: Context,
        url: String?,
        emptyHeadView: ImageView,
        @DrawableRes placeholderResId: Int
    ) {
        loadWithOptionsUnlessDestroyed(context, url, buildRequestOptions(placeholderResId, placeholderResId, false, null), emptyHeadView)
    }

    /**
     * Resource-id loader that rounds all four corners.
     */
    fun loadRoundedResource(
        context: Context,
        url: Int,
        emptyHeadView: ImageView,
        include: Int,
        exclude: Int
    ) {
        loadResourceWithOptions(
            context,
            url,
            buildRequestOptions(
                R.mipmap.img_placeholder, R.mipmap.img_placeholder, false,
                RoundedCornersTransformation(include, exclude, CornerType.ALL)
            ),
            emptyHeadView
        )
    }

    /**
     * Resource-id loader with no transformation.
     */
    fun loadResource(context: Context, url: Int, emptyHeadView: ImageView) {
        loadResourceWithOptions(
            context,
            url,
            buildRequestOptions(R.mipmap.img_placeholder, R.mipmap.img_placeholder, false, null),
            emptyHeadView
        )
    }

    /**
     * The circle flag is true and there is no transformation, so the launcher icon really is
     * circle-cropped.
     */
    fun loadLauncherIcon(context: Context, emptyHeadView: ImageView) {
        loadResourceWithOptions(
            context,
            R.mipmap.ic_launcher,
            buildRequestOptions(R.mipmap.img_placeholder, R.mipmap.img_placeholder, true, null),
            emptyHeadView
        )
    }

    // WebP 资源加载，动图帧同样应用圆角
    fun loadWebpResource(context: Context, url: Int, emptyHeadView: ImageView) {
        // Built with 6, compared with 5 in the URL paths, and applied without a placeholder or the
        // destroyed-Activity guard.
        val frameSource = PlaceholderFrameSource(context, 6)
        Glide.with(context).load(url)
            .optionalTransform(frameSource)
            .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(frameSource))
            .into(emptyHeadView)
    }

    /**
     * Plain URL load with center crop only through the builder's defaults and img_placeholder on
     * failure.
     */
    fun loadDefault(context: Context, url: String?, emptyHeadView: ImageView) {
        loadWithFade(
            context,
            url,
            buildRequestOptions(R.mipmap.img_placeholder, R.mipmap.img_placeholder, false, null),
            emptyHeadView
        )
    }

    /**
     * Circle crop survives here because the transformation argument is null.
     */
    fun loadCircle(context: Context, url: String?, emptyHeadView: ImageView) {
        loadWithFade(
            context,
            url,
            buildRequestOptions(R.mipmap.img_placeholder, R.mipmap.img_placeholder, true, null),
            emptyHeadView
        )
    }

    /**
     * Circle-cropped URL load with the caller's error resource.
     */
    fun loadCircleWithPlaceholders(
        context: Context,
        url: String?,
        emptyHeadView: ImageView,
        @DrawableRes placeholderResId: Int,
        @DrawableRes errorResId: Int
    ) {
        loadWithFade(context, url, buildRequestOptions(placeholderResId, errorResId, true, null), emptyHeadView)
    }

    /**
     * value is passed to NoopTransform, which then follows the CenterCrop added by
     * buildRequestOptions.
     */
    fun loadWithExtraTransform(
        context: Context,
        url: String?,
        emptyHeadView: ImageView,
        placeholderResId: Int,
        errorResId: Int,
        value: Int
    ) {
        loadWithFade(
            context,
            url,
            buildRequestOptions(placeholderResId, errorResId, false, NoopTransform(value)),
            emptyHeadView
        )
    }

    /**
     * Local-path loader whose flags map straight onto buildOptionsFlags; isCircle becomes the
     * circle-crop flag.
     */
    fun loadLocalImage(
        context: Context,
        url: String?,
        emptyHeadView: ImageView,
        isFitCenter: Boolean = false,
        isCircle: Boolean = false,
        transformation: Transformation<Bitmap>? = null,
        cacheStrategy: DiskCacheStrategy = DiskCacheStrategy.AUTOMATIC
    ) {
        // Nothing is loaded unless the path names an existing file.
        loadIfFileExists(context, url, buildOptionsFlags(isFitCenter, isCircle, transformation, cacheStrategy), emptyHeadView)
    }

    /**
     * Defaults give a center crop with the AUTOMATIC disk strategy.
     */
    fun loadLocalImageDefault(context: Context, url: String?, emptyHeadView: ImageView) {
        loadIfFileExists(context, url, buildOptionsFlags(), emptyHeadView)
    }

    /**
     * Starts a background download and reports through listener; the returned future is not kept,
     * so the caller cannot cancel it here.
     */
    fun downloadWithListener(context: Context, url: String?, listener: RequestListener<File>) {
        Glide.with(context).downloadOnly().load(url).addListener(listener).submit()
    }

    /**
     * Shows a local file blurred and colour-filtered, with the callback attached.
     */
    fun loadFileBlurred(
        context: Context,
        file: File?,
        imageView: ImageView,
        callback: RequestListener<Drawable>?
    ) {
        loadFileWithOptions(context, file, buildBlurOptions(), imageView, callback)
    }

    /**
     * Center-crop file load without placeholder or error image, since both are 0.
     */
    fun loadFileCenterCrop(
        context: Context,
        file: File?,
        imageView: ImageView,
        callback: RequestListener<Drawable>?
    ) {
        loadFileWithOptions(context, file, buildCenterCropOptions(0, 0, false, null), imageView, callback)
    }

    /**
     * Builds exactly the same options as loadFileCenterCrop; flag is not read.
     */
    fun loadFileWithFlag(
        context: Context,
        file: File?,
        imageView: ImageView,
        flag: Boolean,
        callback: RequestListener<Drawable>?
    ) {
        loadFileWithOptions(context, file, buildCenterCropOptions(0, 0, false, null), imageView, callback)
    }
}
