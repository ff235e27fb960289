/*
 * Starts shares and app launches for several social platforms through three routes: the share
 * SDK's ShareAction, explicit ACTION-style Intents aimed at a fixed package and activity, and
 * direct WeChat OpenSDK requests. Package and activity names are object fields built once by
 * StringDecoder. They are paired by the per-platform wrappers and checked through isAppInstalled
 * before an Intent is sent. SDK routes instead ask UMShareAPI.isInstall. When the target is
 * missing, most paths show the same not-installed toast. The methods that take a
 * ShareFallbackCallback hand that case to the caller instead.
 */
package unnamed

import unnamed.AppLogger as LogPrinter
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.UriUtils
import com.ddxq.star.R
import com.quaronia.finevideo.utils.FileUtils
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.socialize.Config
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin
import com.umeng.socialize.media.UMWeb
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

/**
 * Stateless apart from its constant fields, so every method can be called from any Activity
 * without setup.
 */
object SocialShareHelper {

    /**
     * Intent type for image shares, used by shareFileWithPackage and by every shareImageFileTo*
     * wrapper through shareImageFileToApp.
     */
    @JvmField
    val IMAGE_MIME_TYPE = StringDecoder.decode("", "")
    /**
     * Intent type for generic file shares, used by chooseFileToShare and by the shareFileTo*
     * wrappers.
     */
    @JvmField
    val FILE_MIME_TYPE = StringDecoder.decode("", "")

    /**
     * Side length in pixels of the emoji message thumbnail; shareEmoji scales the launcher icon to
     * THUMB_SIZE by THUMB_SIZE, for example 192×192 down to 100×100.
     */
    const val THUMB_SIZE = 100
    /**
     * Each *_PACKAGE field pairs with the *_ACTIVITY fields below it: the package is checked by
     * isAppInstalled and both together form the explicit ComponentName in startFileShareIntent.
     */
    @JvmField
    val WECHAT_PACKAGE = StringDecoder.decode("", "")
    @JvmField
    val WECHAT_SHARE_ACTIVITY = StringDecoder.decode("", "")
    @JvmField
    val WECHAT_EMOJI_ACTIVITY = StringDecoder.decode("", "")
    @JvmField
    val QQ_PACKAGE = StringDecoder.decode("", "")
    @JvmField
    val QQ_SHARE_ACTIVITY = StringDecoder.decode("", "")
    @JvmField
    val WEIBO_PACKAGE = StringDecoder.decode("", "")
    @JvmField
    val WEIBO_SHARE_ACTIVITY = StringDecoder.decode("", "")
    @JvmField
    val FILE_SHARE_PACKAGE = StringDecoder.decode("", "")
    @JvmField
    val FILE_SHARE_ACTIVITY = StringDecoder.decode("", "")
    @JvmField
    val DINGTALK_PACKAGE = StringDecoder.decode("", "")
    @JvmField
    val DINGTALK_SHARE_ACTIVITY = StringDecoder.decode("", "")

    /**
     * Opens the app's own launch Intent; the three launch methods differ only in which package
     * they check and open.
     */
    fun launchWechat(activity: Activity) {
        if (isAppInstalled(activity, WECHAT_PACKAGE)) {
            activity.startActivity(activity.packageManager.getLaunchIntentForPackage(WECHAT_PACKAGE))
        } else {
            ToastUtils.showShort(R.string.toast_platform_not_install)
        }
    }

    fun launchWeibo(activity: Activity) {
        if (isAppInstalled(activity, WEIBO_PACKAGE)) {
            activity.startActivity(activity.packageManager.getLaunchIntentForPackage(WEIBO_PACKAGE))
        } else {
            ToastUtils.showShort(R.string.toast_platform_not_install)
        }
    }

    fun launchQq(activity: Activity) {
        if (isAppInstalled(activity, QQ_PACKAGE)) {
            activity.startActivity(activity.packageManager.getLaunchIntentForPackage(QQ_PACKAGE))
        } else {
            ToastUtils.showShort(R.string.toast_platform_not_install)
        }
    }

    /**
     * Opens a system chooser for the file with request code 1015, so the result reaches the caller
     * Activity's onActivityResult under that code.
     */
    fun chooseFileToShare(activity: Activity, filePath: String, title: String) {
        val intent = Intent(StringDecoder.decode("", ""))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.type = FILE_MIME_TYPE
        intent.putExtra(StringDecoder.decode("", ""), UriUtils.file2Uri(File(filePath)))
        activity.startActivityForResult(Intent.createChooser(intent, title), 1015)

        // The query runs after the chooser has already started and only logs the matching
        // activities; an empty result changes nothing about the share.
        val packageManager = activity.packageManager
        val resolveInfos = packageManager.queryIntentActivities(intent, 0)
        if (resolveInfos.isNotEmpty()) {
            for (resolveInfo in resolveInfos) {
                val activityInfo = resolveInfo.activityInfo
                LogPrinter.log(StringDecoder.decode("", "") + activityInfo.packageName
                    + StringDecoder.decode("", "") + activityInfo.name
                    + StringDecoder.decode("", "")
                    + activityInfo.parentActivityName)
            }
        } else {
            LogPrinter.log(StringDecoder.decode("", ""))
        }
    }

    /**
     * Same chooser flow as chooseFileToShare and the same request code 1015, but typed as an image
     * and without the logging.
     */
    fun shareFileWithPackage(activity: Activity, filePath: String, title: String) {
        val intent = Intent(StringDecoder.decode("", ""))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.type = IMAGE_MIME_TYPE
        intent.putExtra(StringDecoder.decode("", ""), UriUtils.file2Uri(File(filePath)))
        activity.startActivityForResult(Intent.createChooser(intent, title), 1015)
    }

    /**
     * filePath goes straight into UMImage, so whatever form UMImage accepts for that string (local
     * path or URL) decides what is shared.
     */
    fun shareImageByPath(activity: Activity, shareAPI: UMShareAPI, platform: SHARE_MEDIA, filePath: String) {
        val image = UMImage(activity, filePath)
        if (shareAPI.isInstall(activity, platform)) {
            ShareAction(activity).setPlatform(platform).withText("").withMedia(image).share()
        } else {
            ToastUtils.showShort(R.string.toast_platform_not_install)
        }
    }

    /**
     * The image doubles as its own thumbnail. A null listener means no share callback is
     * registered.
     */
    fun shareFileImage(activity: Activity, shareAPI: UMShareAPI, platform: SHARE_MEDIA, file: File, listener: UMShareListener? = null) {
        if (shareAPI.isInstall(activity, platform)) {
            val image = UMImage(activity, file)
            image.setThumb(image)

            ShareAction(activity).setPlatform(platform).withText("").withMedia(image).setCallback(listener).share()
        } else {
            ToastUtils.showShort(R.string.toast_platform_not_install)
        }
    }

    /**
     * Unlike shareFileImage, the UMImage is built before the install check, and the text is left
     * unset.
     */
    fun shareFileAsImageToMoments(activity: Activity, file: File, shareAPI: UMShareAPI, listener: UMShareListener) {
        val image = UMImage(activity, file)
        image.setThumb(image)

        val wxCircle = SHARE_MEDIA.WEIXIN_CIRCLE
        if (shareAPI.isInstall(activity, wxCircle)) {
            ShareAction(activity).setPlatform(wxCircle).withMedia(image).setCallback(listener).share()
        } else {
            ToastUtils.showShort(R.string.toast_platform_not_install)
        }
    }

    /**
     * Not-installed handling goes in order: the fallback when one is given, the toast otherwise;
     * the two never both run.
     */
    fun shareBitmapToWechatMoments(activity: Activity, shareAPI: UMShareAPI, bitmap: Bitmap, listener: UMShareListener, fallback: ShareFallbackCallback?) {
        val wxCircle = SHARE_MEDIA.WEIXIN_CIRCLE
        if (shareAPI.isInstall(activity, wxCircle)) {
            val image = UMImage(activity, bitmap)
            image.setThumb(image)
            ShareAction(activity).setPlatform(wxCircle).withMedia(image).setCallback(listener).share()
        } else if (fallback != null) {
            fallback.onNotInstalled()
        } else {
            ToastUtils.showShort(R.string.toast_platform_not_install)
        }
    }

    /**
     * Delegates with withTitle = false, so the title argument is ignored and the card gets the
     * StringDecoder title instead.
     */
    fun shareMiniProgramWithoutTitle(context: Context, previewImagePath: String, title: String, webPageUrl: String, description: String, path: String?, miniProgramId: String, listener: UMShareListener?) {
        shareMiniProgramCard(context, previewImagePath, title, false, webPageUrl, description, path, miniProgramId, listener)
    }

    /**
     * Builds a WeChat mini program card: webPageUrl is the UMMin target, previewImagePath the
     * thumbnail and miniProgramId the program's user name. There is no install check here, unlike
     * the other SDK share methods.
     */
    fun shareMiniProgramCard(context: Context, previewImagePath: String, title: String, withTitle: Boolean, webPageUrl: String, description: String, path: String?, miniProgramId: String, listener: UMShareListener?) {
        val actualPath = path ?: ""
        val mini = UMMin(webPageUrl)
        val thumb = UMImage(context, previewImagePath)
        mini.setThumb(thumb)
        if (withTitle) {
            mini.title = title
        } else {
            mini.title = StringDecoder.decode("", "")
        }
        mini.description = description
        // A null path becomes empty, then leading and trailing control characters and spaces are
        // stripped, for example " pages/home \n" becomes "pages/home".
        mini.setPath(actualPath.trim { it <= ' ' })
        mini.setUserName(miniProgramId)
        // Share the preview version of the mini program in the dev environment
        if (AppEnvironment.envDev()) {
            // This sets a global SDK config and nothing in this method resets it, so it persists
            // for later shares in the process.
            Config.setMiniPreView()
        }
        // context must be an Activity; any other Context makes this cast throw ClassCastException.
        ShareAction(context as Activity).withMedia(mini).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(listener).share()
    }

    /**
     * A null description is replaced by an empty string before the UMWeb is built, and thumbUrl
     * becomes the page thumbnail.
     */
    fun shareWebPage(activity: Activity, shareAPI: UMShareAPI, platform: SHARE_MEDIA, url: String, title: String, thumbUrl: String, description: String?, listener: UMShareListener) {
        val desc = description ?: ""
        if (shareAPI.isInstall(activity, platform)) {
            val webPage = UMWeb(url, title, desc, UMImage(activity, thumbUrl))
            ShareAction(activity).setPlatform(platform).withMedia(webPage).setCallback(listener).share()
        } else {
            ToastUtils.showShort(R.string.toast_platform_not_install)
        }
    }

    /**
     * Shared core of all explicit-target shares: the Intent names both package and component, yet
     * it is still wrapped in a chooser, started with request code 1014 (not the 1015 of the
     * untargeted choosers).
     */
    fun startFileShareIntent(activity: Activity, mimeType: String, filePath: String, title: String, packageName: String, activityName: String) {
        if (isAppInstalled(activity, packageName)) {
            val intent = Intent(StringDecoder.decode("", ""))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setPackage(packageName)
            intent.type = mimeType
            intent.component = ComponentName(packageName, activityName)
            // The file is passed as a content Uri from UriUtils.file2Uri, not as a raw path, so
            // the receiving app can open it.
            intent.putExtra(StringDecoder.decode("", ""), UriUtils.file2Uri(File(filePath)))
            activity.startActivityForResult(Intent.createChooser(intent, title), 1014)
        } else {
            ToastUtils.showShort(R.string.toast_platform_not_install)
        }
    }

    fun shareImageFileToApp(activity: Activity, filePath: String, title: String, packageName: String, activityName: String) {
        startFileShareIntent(activity, IMAGE_MIME_TYPE, filePath, title, packageName, activityName)
    }

    fun shareFileToApp(activity: Activity, filePath: String, title: String, packageName: String, activityName: String) {
        startFileShareIntent(activity, FILE_MIME_TYPE, filePath, title, packageName, activityName)
    }

    /**
     * The share* wrappers below only pick a MIME type field and a package/activity pair;
     * startFileShareIntent does all the work.
     */
    fun shareImageViaFileShare(activity: Activity, filePath: String, title: String) {
        shareImageFileToApp(activity, filePath, title, FILE_SHARE_PACKAGE, FILE_SHARE_ACTIVITY)
    }

    fun shareFileViaFileShare(activity: Activity, filePath: String, title: String) {
        shareFileToApp(activity, filePath, title, FILE_SHARE_PACKAGE, FILE_SHARE_ACTIVITY)
    }

    fun shareImageFileToWechat(activity: Activity, filePath: String, title: String) {
        shareImageFileToApp(activity, filePath, title, WECHAT_PACKAGE, WECHAT_SHARE_ACTIVITY)
    }

    fun shareFileToWechat(activity: Activity, filePath: String, title: String) {
        shareFileToApp(activity, filePath, title, WECHAT_PACKAGE, WECHAT_SHARE_ACTIVITY)
    }

    /**
     * Same package as shareImageFileToWechat but a different activity field, so the image goes to
     * the emoji entry point.
     */
    fun shareImageFileToWechatEmoji(activity: Activity, filePath: String, title: String) {
        shareImageFileToApp(activity, filePath, title, WECHAT_PACKAGE, WECHAT_EMOJI_ACTIVITY)
    }

    fun shareImageFileToQq(activity: Activity, filePath: String, title: String) {
        shareImageFileToApp(activity, filePath, title, QQ_PACKAGE, QQ_SHARE_ACTIVITY)
    }

    fun shareFileToQq(activity: Activity, filePath: String, title: String) {
        shareFileToApp(activity, filePath, title, QQ_PACKAGE, QQ_SHARE_ACTIVITY)
    }

    fun shareImageFileToDingtalk(activity: Activity, filePath: String, title: String) {
        shareImageFileToApp(activity, filePath, title, DINGTALK_PACKAGE, DINGTALK_SHARE_ACTIVITY)
    }

    fun shareFileToDingtalk(activity: Activity, filePath: String, title: String) {
        shareFileToApp(activity, filePath, title, DINGTALK_PACKAGE, DINGTALK_SHARE_ACTIVITY)
    }

    fun shareImageFileToWeibo(activity: Activity, filePath: String, title: String) {
        shareImageFileToApp(activity, filePath, title, WEIBO_PACKAGE, WEIBO_SHARE_ACTIVITY)
    }

    /**
     * Identical in behaviour to shareImageFileToWeibo.
     */
    fun sendImageFileToWeibo(activity: Activity, filePath: String, title: String) {
        shareImageFileToApp(activity, filePath, title, WEIBO_PACKAGE, WEIBO_SHARE_ACTIVITY)
    }

    /**
     * Reports true exactly when getPackageInfo succeeds. NameNotFoundException is caught and
     * logged, so a missing package gives false, not a crash.
     */
    fun isAppInstalled(activity: Activity, packageName: String): Boolean {
        var packageInfo: PackageInfo?
        try {
            packageInfo = activity.packageManager.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            packageInfo = null
        }
        return packageInfo != null
    }

    /**
     * The shareImageUrlTo* methods fix the SHARE_MEDIA value and pass filePath on to
     * shareImageByPath unchanged.
     */
    fun shareImageUrlToWechat(activity: Activity, shareAPI: UMShareAPI, filePath: String) {
        shareImageByPath(activity, shareAPI, SHARE_MEDIA.WEIXIN, filePath)
    }

    fun shareImageUrlToQq(activity: Activity, shareAPI: UMShareAPI, filePath: String) {
        shareImageByPath(activity, shareAPI, SHARE_MEDIA.QQ, filePath)
    }

    fun shareImageUrlToWechatMoments(activity: Activity, shareAPI: UMShareAPI, filePath: String) {
        shareImageByPath(activity, shareAPI, SHARE_MEDIA.WEIXIN_CIRCLE, filePath)
    }

    fun shareImageUrlToWeibo(activity: Activity, shareAPI: UMShareAPI, filePath: String) {
        shareImageByPath(activity, shareAPI, SHARE_MEDIA.SINA, filePath)
    }

    /**
     * The fallback is required here, so a missing app never shows the toast; the caller decides
     * what happens.
     */
    fun shareImageToWechatMoments(activity: Activity, shareAPI: UMShareAPI, umImage: UMImage, listener: UMShareListener, fallback: ShareFallbackCallback) {
        if (shareAPI.isInstall(activity, SHARE_MEDIA.WEIXIN_CIRCLE)) {
            ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(umImage).setCallback(listener).share()
        } else {
            fallback.onNotInstalled()
        }
    }

    fun shareImageToWeibo(activity: Activity, shareAPI: UMShareAPI, umImage: UMImage, listener: UMShareListener, fallback: ShareFallbackCallback) {
        if (shareAPI.isInstall(activity, SHARE_MEDIA.SINA)) {
            // Weibo also receives the image's own description as the post text.
            ShareAction(activity).setPlatform(SHARE_MEDIA.SINA).withText(umImage.description).withMedia(umImage).setCallback(listener).share()
        } else {
            fallback.onNotInstalled()
        }
    }

    /**
     * Sends a WeChat emoji message to a chat session through the OpenSDK directly, bypassing the
     * share SDK. A missing file is checked first and returns before any install check.
     */
    fun shareEmoji(activity: Activity, emojiPath: String, title: String, description: String) {
        if (!File(emojiPath).exists()) {
            ToastUtils.showShort(R.string.toast_file_no_exists)
            return
        }
        if (isAppInstalled(activity, WECHAT_PACKAGE)) {
            val iwxapi = WXAPIFactory.createWXAPI(activity, StringDecoder.decode("", ""), true)
            iwxapi.registerApp(StringDecoder.decode("", ""))

            val emojiObj = WXEmojiObject()
            // Reads the whole file: range 0 to its full length, cast to Int.
            emojiObj.emojiData = FileUtils.readRange(emojiPath, 0, FileUtils.fileLength(emojiPath).toInt())

            val msg = WXMediaMessage(emojiObj)
            msg.title = title
            msg.description = description
            // The launcher icon is decoded, scaled to THUMB_SIZE, and the unscaled bitmap recycled
            // at once; compressBitmap then recycles the scaled copy.
            val thumb = BitmapFactory.decodeResource(activity.resources, R.mipmap.ic_launcher)
            val thumbScale = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true)
            thumb.recycle()
            msg.thumbData = compressBitmap(thumbScale, true)

            val req = SendMessageToWX.Req()
            // For example, prefix "emoji" at time 12345 gives "emoji12345".
            req.transaction = buildTransactionId(StringDecoder.decode("", ""))
            req.message = msg
            // WXSceneSession targets a chat, not Moments.
            req.scene = SendMessageToWX.Req.WXSceneSession

            iwxapi.sendReq(req)
        } else {
            ToastUtils.showShort(R.string.toast_platform_not_install)
        }
    }

    /**
     * Appends the current millisecond time to the prefix; a null prefix yields just the digits.
     * Two calls in the same millisecond with the same prefix return equal ids.
     */
    fun buildTransactionId(prefix: String?): String {
        val now = System.currentTimeMillis()
        return if (prefix == null) now.toString() else prefix + now
    }

    /**
     * Encodes the bitmap as PNG into a byte array. With shouldRecycle true the bitmap is recycled
     * right after compression and must not be used again by the caller.
     */
    fun compressBitmap(bitmap: Bitmap, shouldRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
        if (shouldRecycle) {
            bitmap.recycle()
        }
        val data = output.toByteArray()
        try {
            output.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Opens a WeChat mini program using the WEIXIN appid registered in the share SDK's
     * PlatformConfig. Only types 0, 1 and 2 are sent; for example miniprogramType 3 returns at
     * once with no request and no toast.
     */
    fun launchMiniProgram(context: Context, userName: String, path: String?, miniprogramType: Int = 0) {
        val appid = PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN).appid
        // An empty userName also returns silently here, before any WXAPI is created.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userName) || miniprogramType !in 0..2) return

        val actualPath = path ?: ""
        val api = WXAPIFactory.createWXAPI(context, appid)
        val req = WXLaunchMiniProgram.Req()
        req.userName = userName
        req.path = actualPath.trim { it <= ' ' }
        req.miniprogramType = miniprogramType
        api.sendReq(req)
    }

    /**
     * Lets a caller replace the default not-installed toast with its own handling.
     */
    interface ShareFallbackCallback {
        fun onNotInstalled()
    }

}
