/*
 * Shows the result page for a finished image or emoji creation, which arrives as a LocalCreation
 * in the launching intent. The page previews the file, copies it to a public save directory on
 * export, shares that copy to a social platform, and offers edit, delete and tips through a
 * more-menu. Export and every share go through updateExportPath. That method re-reads the stored
 * row with findCreation and sets exportPath, which the share calls then read. A daily record is
 * kept by comparing a cached date with today, marking lastSavedDate, and calling the presenter;
 * the date is written back in onLoadResult. materialType (1 image, 2 emoji) selects titles,
 * tracking codes and editors throughout.
 */
package com.quaronia.finevideo.ui.activity

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.blankj.utilcode.util.ToastUtils
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseActivity
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.db.LocalCreation
import com.quaronia.finevideo.mvp.presenter.VideoMakeCompletedPresenter
import com.quaronia.finevideo.utils.DateTimeUtils
import com.quaronia.finevideo.utils.FileUtils
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

import java.io.File

import org.litepal.LitePal

import unnamed.DensityUtils as DpConverter
import unnamed.DownloadCache
import unnamed.FeedbackLauncher
import unnamed.ImageLoader
import unnamed.AppLogger as LogPrinter
import unnamed.MoreMenuHelper as MenuHelper
import unnamed.TrackReporter as SensorsReporter
import unnamed.SocialShareHelper
import unnamed.StringDecoder
import unnamed.VideoContracts

/**
 * 图片|表情制作完成页
 */
class ImageMakeCompletedActivity : BaseActivity(), View.OnClickListener,
    VideoContracts.VideoListView {

    /**
     * Assigned in initView, and shareFileImage uses it; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var shareApi: UMShareAPI
    /**
     * Created on first access, which is the attachView call in initView; request results come back
     * to this activity through onLoadResult.
     */
    private val completedPresenter: VideoMakeCompletedPresenter by lazy {
        VideoMakeCompletedPresenter()
    }

    // 表情制作完成 需要动态切换显示
    // 1=图片素材  2=表情素材
    private var materialType: Int = 1
    /**
     * When true, the edit menu reopens an editor instead of finishing, and the daily check in
     * initView is skipped.
     */
    private var fromEdit: Boolean = false

    /**
     * The 0 default is always overwritten in initView, where a missing extra gives 1; the value is
     * only forwarded to trackTemplateUse.
     */
    private var sourceType: Int = 0
    /**
     * Set only by updateExportPath when a matching database row exists; while it is null, every
     * share branch does nothing.
     */
    private var exportPath: String? = null

    /**
     * Deserialized from the intent; its filePath is the key findCreation uses, so clicks depend on
     * initView having set it.
     */
    private var creation: LocalCreation? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_image_make_completed
    }

    override fun getActivityTitle(): String? = null

    /**
     * Dark background colour with light status bar text (statusBarDarkFont false), and
     * fitsSystemWindows keeps the layout below the status bar.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.black)
            .statusBarDarkFont(false)
            .statusBarColor(R.color.color_1c1924)
            .fitsSystemWindows(true)
            .init()
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_toolbar_more).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_export).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_share_wechat).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_share_pyq).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_share_qq).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_share_weibo).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_share_more).setOnClickListener(this)
        completedPresenter.attachView(this)
        shareApi = UMShareAPI.get(this)
        // Defaults when an extra is missing: fromEdit false, materialType 1 (image), sourceType 1.
        fromEdit = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
        materialType = intent.getIntExtra(StringDecoder.decode("", ""), 1)
        sourceType = intent.getIntExtra(StringDecoder.decode("", ""), 1)
        // The extra must be both present and non-null before the cast; otherwise the page shows an
        // error and closes.
        if (intent.hasExtra(StringDecoder.decode("", "")) && intent.getSerializableExtra(StringDecoder.decode("", "")) != null) {
            creation = intent.getSerializableExtra(StringDecoder.decode("", "")) as LocalCreation?
            if (isNotEmptyText(creation?.filePath)) {
                // Preview with 4dp corners, converted to pixels; if filePath is empty, the image
                // view keeps its layout default.
                ImageLoader.loadRoundedAllCorners(
                    appContext,
                    creation?.filePath,
                    findViewById<ImageView>(R.id.iv_make_completed),
                    DpConverter.dpToPx(4f),
                    0
                )
            }
        } else {
            showToast(R.string.toast_material_json_error)
            finish()
        }
        // 图片素材且非编辑进入时，检查每日记录
        if (materialType == 1 && !fromEdit) {
            // Only image material opened outside the editor runs the check on entry; emoji and
            // edit entries only reach the daily logic through shares.
            checkAndResetDailyRecord()
        }
    }


    /**
     * 检查是否需要重置每日记录
     */
    private fun checkAndResetDailyRecord() {
        // Both dates use the same yyyyMMdd_zh format, so plain string equality decides the branch.
        // An empty stored value and a different value such as yesterday's both request; only
        // today's value just logs. Nothing here writes the date; the only write in this class is
        // in onLoadResult.
        val currentDate = DateTimeUtils.format(DateTimeUtils.now(), DateTimeUtils.FormatTimeType.yyyyMMdd_zh)
        val lastDate = DownloadCache.read(StringDecoder.decode("", "")) // 本地保存的时间
        if (TextUtils.isEmpty(lastDate)) {
            // 本地没有记录，首次保存
            lastSavedDate = StringDecoder.decode("", "")
            completedPresenter.requestByCategory(StringDecoder.decode("", ""))
        } else if (lastDate == currentDate) {
            // 已记录当日保存
            LogPrinter.log(StringDecoder.decode("", "") + currentDate)
        } else {
            // 跨天了，重新请求
            lastSavedDate = StringDecoder.decode("", "")
            completedPresenter.requestByCategory(StringDecoder.decode("", ""))
        }
    }

    /**
     * 分享时刷新每日记录
     */
    private fun refreshDailyRecord() {
        // Same three-way logic as checkAndResetDailyRecord, but it runs on every share whatever
        // materialType or fromEdit is; editing one copy does not change the other.
        val currentDate = DateTimeUtils.format(DateTimeUtils.now(), DateTimeUtils.FormatTimeType.yyyyMMdd_zh)
        val lastDate = DownloadCache.read(StringDecoder.decode("", ""))
        if (TextUtils.isEmpty(lastDate)) {
            // 本地没有记录，首次保存
            lastSavedDate = StringDecoder.decode("", "")
            completedPresenter.requestByCategory(StringDecoder.decode("", ""))
        } else if (lastDate == currentDate) {
            // 已记录当日保存
            LogPrinter.log(StringDecoder.decode("", "") + currentDate)
        } else {
            // 跨天了，重新请求
            lastSavedDate = StringDecoder.decode("", "")
            completedPresenter.requestByCategory(StringDecoder.decode("", ""))
        }
    }


    /**
     * Marker set just before requestByCategory; onLoadResult compares it with a decoded value to
     * choose its branch.
     */
    var lastSavedDate: String? = null

    /**
     * Any materialType other than 1, not only 2, gets the expression event id; getSensorTitle
     * below follows the same rule.
     */
    override fun getSensorEventId(): String? {
        return if (materialType == 1) {
            getString(R.string.sensor_event_id_image_completed)
        } else {
            getString(R.string.sensor_event_id_expression_completed)
        }
    }

    override fun getSensorTitle(): String? {
        return if (materialType == 1) {
            getString(R.string.sensor_title_image_completed)
        } else {
            getString(R.string.sensor_title_expression_completed)
        }
    }

    /**
     * A 1017 result with RESULT_OK opens feedback and is not passed to the share SDK; every other
     * result goes to UMShareAPI so its share callbacks can finish.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 1017 && resultCode == RESULT_OK) {
            FeedbackLauncher.launch(this)
        } else {
            // 将返回事件同步到友盟
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onLoadStart() {

    }

    /**
     * Only request code 9 is handled and other codes are ignored. Both branches store the freshly
     * formatted current date under a decoded key; only the first branch logs it.
     */
    override fun onLoadResult(requestCode: Int, result: HttpResult<*>) {
        when (requestCode) {
            9 -> {
                // 保存日期
                if (lastSavedDate == StringDecoder.decode("", "")) {
                    val today = DateTimeUtils.format(DateTimeUtils.now(), DateTimeUtils.FormatTimeType.yyyyMMdd_zh)
                    DownloadCache.write(StringDecoder.decode("", ""), today)
                    LogPrinter.log(StringDecoder.decode("", "") + today)
                } else {
                    val currentDate = DateTimeUtils.format(DateTimeUtils.now(), DateTimeUtils.FormatTimeType.yyyyMMdd_zh)
                    DownloadCache.write(StringDecoder.decode("", ""), currentDate)
                }
            }

        }
    }


    override fun handleBackPressed() {
        // For emoji material the caller receives RESULT_OK; image material leaves the result at
        // the base default.
        if (materialType == 2) {
            setResult(RESULT_OK)
        }
        super.handleBackPressed()
    }

    // 显示文件路径提示
    fun showFilePathTips() {
        // The dialog view is inflated with the application context and its children are looked up
        // after show(); confirm only dismisses it.
        val builder = AlertDialog.Builder(this, R.style.SystemShareTipsDialog)
        val view = View.inflate(AppContext.instance, R.layout.dialog_completed_filepath_tips, null)
        builder.setView(view)
        builder.setCancelable(true)
        val dialog = builder.create()
        dialog.show()

        val tvTitle: TextView = view.findViewById(R.id.tv_title)
        val tvContent: TextView = view.findViewById(R.id.tv_content)
        val tvComfirm: TextView = view.findViewById(R.id.tv_comfirm)
        tvTitle.text = getString(if (materialType == 1) R.string.text_image_filepath_title else R.string.text_emoji_filepath_title)
        tvContent.text = getString(R.string.text_creation_filepath)
        tvComfirm.setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * 将文件复制到公共目录并通知媒体库扫描
     */
    private fun copyFileToStorage(filePath: String?): String {
        // A null filePath, or one that lacks the decoded substring, takes the second decoded
        // suffix.
        val exportName = if (filePath != null && filePath.contains(StringDecoder.decode("", ""))) {
            StringDecoder.decode("", "")
        } else {
            StringDecoder.decode("", "")
        }
        // Save dir, separator, current milliseconds, then suffix, for example
        // saveDir/1700000000000 plus the suffix, so each export gets a new name unless two happen
        // in the same millisecond.
        val exportFilePath = FileUtils.getSaveDir() + File.separator + System.currentTimeMillis() + exportName
        FileUtils.copyFile(File(filePath), exportFilePath)
        // The broadcast URI is a decoded prefix followed by the copy's absolute path; the returned
        // path becomes the stored exportPath.
        val uri = Uri.parse(StringDecoder.decode("", "") + exportFilePath)
        val intent = Intent(StringDecoder.decode("", ""))
        intent.data = uri
        sendBroadcast(intent)
        return exportFilePath
    }
    /**
     * 更新exportPath
     */
    private fun updateExportPath(filePath: String?) {
        // Works on the freshly queried database row, not the intent's creation. The copy is made
        // only when the stored exportPath is empty or its file is gone, so repeated exports and
        // shares reuse one copy. With no row found, the exportPath field keeps whatever it held
        // before.
        findCreation()?.let { creation ->
            if (!isNotEmptyText(creation.exportPath) || !File(creation.exportPath).exists()) {
                creation.exportPath = copyFileToStorage(filePath)
                // Persisting the new path lets later visits reuse the copy instead of copying
                // again.
                creation.save()

            }
            exportPath = creation.exportPath // 后续调用使用更新后的exportPath
        }
    }

    /**
     * Each branch runs its action first and then reports tracking with codes chosen by
     * materialType.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                handleBackPressed()
                SensorsReporter.trackUserAction(
                    if (materialType == 1) StringDecoder.decode("", "") else StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    ""
                )
            }
            R.id.iv_toolbar_more -> {
                // Callbacks are passed in edit, delete, tips order; each one calls a companion
                // helper with this activity.
                MenuHelper.getInstance().showMoreMenu(this@ImageMakeCompletedActivity, v, true,
                    { onEditClick(this) },
                    { onDeleteClick(this) },
                    { onTipsClick(this) }
                )
            }
            R.id.iv_export -> {
                // 导出
                updateExportPath(creation?.filePath)
                ToastUtils.showLong(R.string.toast_export_video_success)
                // 埋点，导出
                SensorsReporter.trackExport(
                    "",
                    creation?.templateId,
                    4,
                    creation?.title,
                    !isNotEmptyText(creation?.exportPath),
                    true,
                    creation?.templateLockType ?: 0
                )
                SensorsReporter.trackUserAction(
                    if (materialType == 1) StringDecoder.decode("", "") else StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    ""
                )
            }

            // Share codes map as 2001 WEIXIN, 2002 WEIXIN_CIRCLE, 2005 QQ, 2007 SINA, 2008 system
            // chooser; tracking sends 4 for image material and 5 otherwise.
            R.id.iv_share_wechat -> {
                shareToPlatform(2001)
                SensorsReporter.trackShare(
                    if (materialType == 1) {
                        StringDecoder.decode("", "")
                    } else {
                        StringDecoder.decode("", "")
                    },
                    StringDecoder.decode("", ""),
                    "",
                    creation?.templateId,
                    if (materialType == 1) 4 else 5,
                    creation?.title,
                    creation?.categoryName,
                    2,
                    1
                )
            }

            R.id.iv_share_pyq -> {
                shareToPlatform(2002)
                SensorsReporter.trackShare(
                    if (materialType == 1) {
                        StringDecoder.decode("", "")
                    } else {
                        StringDecoder.decode("", "")
                    },
                    StringDecoder.decode("", ""),
                    "",
                    creation?.templateId,
                    if (materialType == 1) 4 else 5,
                    creation?.title,
                    creation?.categoryName,
                    2,
                    1
                )
            }

            R.id.iv_share_qq -> {
                shareToPlatform(2005)
                SensorsReporter.trackShare(
                    if (materialType == 1) {
                        StringDecoder.decode("", "")
                    } else {
                        StringDecoder.decode("", "")
                    },
                    StringDecoder.decode("", ""),
                    "",
                    creation?.templateId,
                    if (materialType == 1) 4 else 5,
                    creation?.title,
                    creation?.categoryName,
                    2,
                    1
                )
            }

            R.id.iv_share_weibo -> {
                shareToPlatform(2007)
                SensorsReporter.trackShare(
                    if (materialType == 1) {
                        StringDecoder.decode("", "")
                    } else {
                        StringDecoder.decode("", "")
                    },
                    StringDecoder.decode("", ""),
                    "",
                    creation?.templateId,
                    if (materialType == 1) 4 else 5,
                    creation?.title,
                    creation?.categoryName,
                    2,
                    1
                )
            }

            R.id.iv_share_more -> {
                shareToPlatform(2008)
                SensorsReporter.trackShare(
                    if (materialType == 1) {
                        StringDecoder.decode("", "")
                    } else {
                        StringDecoder.decode("", "")
                    },
                    StringDecoder.decode("", ""),
                    "",
                    creation?.templateId,
                    if (materialType == 1) 4 else 5,
                    creation?.title,
                    creation?.categoryName,
                    2,
                    1
                )
            }

            else -> {
            }
        }
    }

    /**
     * 导出后分享到对应平台
     */
    private fun shareToPlatform(platform: Int) {
        // Export always comes first so exportPath is current. A code outside the five cases still
        // exports but neither shares nor refreshes the daily record.
        updateExportPath(creation?.filePath)
        when (platform) {
            2001 -> {
                refreshDailyRecord()
                exportPath?.let { path ->
                    if (materialType == 2) {
                        var title = creation?.title
                        if (!isNotEmptyText(title)) {
                            title = getString(R.string.app_name)
                        }
                        SocialShareHelper.shareEmoji(this, path, getString(R.string.app_name), title!!)
                    } else {
                        SocialShareHelper.shareFileImage(this, shareApi, SHARE_MEDIA.WEIXIN, File(path))
                    }
                }
            }
            2002 -> {
                refreshDailyRecord()
                exportPath?.let { path ->
                    SocialShareHelper.shareFileImage(this, shareApi, SHARE_MEDIA.WEIXIN_CIRCLE, File(path))
                }
            }
            2005 -> {
                refreshDailyRecord()
                exportPath?.let { path ->
                    SocialShareHelper.shareFileImage(this, shareApi, SHARE_MEDIA.QQ, File(path))
                }
            }
            2007 -> {
                refreshDailyRecord()
                exportPath?.let { path ->
                    SocialShareHelper.shareFileImage(this, shareApi, SHARE_MEDIA.SINA, File(path))
                }
            }
            2008 -> {
                refreshDailyRecord()
                exportPath?.let { path ->
                    SocialShareHelper.chooseFileToShare(this, path, getString(R.string.text_share_video))
                }
            }
        }
    }

    /**
     * The helpers take the activity explicitly; being in the companion, they can still reach its
     * private fields and findCreation.
     */
    companion object {
        /**
         * 删除制作好的内容
         */
        private fun deleteCreation(activity: ImageMakeCompletedActivity, dialog: DialogInterface,
                                   which: Int) {
            // Deletes the file at the stored filePath, then the database row, reports the
            // deletion, and closes the page; if no row matches, nothing happens and the page stays
            // open.
            activity.findCreation()?.apply {
                val contentTitle = title
                // 4 for image and 5 otherwise, the same codes the share tracking uses.
                val templateType = if (activity.materialType == 1) 4 else 5
                val contentId = filePath
                FileUtils.deleteFile(contentId)
                delete() // 删除数据库的草稿记录
                SensorsReporter.trackPushClick(templateId, templateType, contentTitle, 2)
                activity.finish()
            }
        }

        /**
         * 删除
         */
        private fun onDeleteClick(activity: ImageMakeCompletedActivity) {
            // Deletion runs only from the confirm button; cancel passes a null listener. The menu
            // is hidden and the tap tracked right away, whatever the user then picks.
            activity.showConfirmDialog(StringDecoder.decode("", ""),
                activity.getString(R.string.confirm),
                { dialog, which -> deleteCreation(activity, dialog, which) },
                activity.getString(R.string.cancel),
                null
            )
            MenuHelper.getInstance().hide()
            SensorsReporter.trackUserAction(if (activity.materialType == 1) {
                StringDecoder.decode("", "") } else { StringDecoder.decode("", "") },
                StringDecoder.decode("", ""), "")
        }

        /**
         * 创作提示
         */
        private fun onTipsClick(activity: ImageMakeCompletedActivity) {
            // Opens SimpleActivity with one decoded key and value as its only extra.
            val intent = Intent(activity, SimpleActivity::class.java)
            intent.putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            activity.startPage(intent)
            MenuHelper.getInstance().hide()
            SensorsReporter.trackUserAction(if (activity.materialType == 1) {
                StringDecoder.decode("", "") } else { StringDecoder.decode("", "")
            }, StringDecoder.decode("", ""), "")
        }

        /**
         * 编辑
         */
        private fun onEditClick(activity: ImageMakeCompletedActivity) {
            // Needs a creation with a non-empty templateId and title; otherwise no page opens, but
            // trackTemplateUse below still fires. Entered from an editor, this opens the matching
            // editor: materialType 1 opens the image editor, 2 the emoji editor, and other values
            // open nothing. Entered any other way, it only finishes.
            MenuHelper.getInstance().hide()
            val creation = activity.creation
            if (creation != null && activity.isNotEmptyText(creation.templateId)
                && activity.isNotEmptyText(activity.creation?.title)) {
                when {
                    // 是编辑进来的 打开编辑页
                    activity.fromEdit -> {
                        if (activity.materialType == 1) {
                            val intent = Intent(activity, ImageEditActivity::class.java)
                            intent.putExtra(StringDecoder.decode("", ""), activity.creation?.templateId)
                            intent.putExtra(StringDecoder.decode("", ""), activity.creation?.title)
                            intent.putExtra(StringDecoder.decode("", ""), 3)
                            intent.putExtra(StringDecoder.decode("", ""), 1)
                            intent.putExtra(StringDecoder.decode("", ""), activity.creation?.categoryName)
                            intent.putExtra(StringDecoder.decode("", ""), activity.creation?.templateIndex)
                            activity.startPage(intent,true)
                        } else if (activity.materialType == 2) {
                            val intent = Intent(activity, EmojiEditActivity::class.java)
                            intent.putExtra(StringDecoder.decode("", ""), activity.creation?.templateId)
                            intent.putExtra(StringDecoder.decode("", ""), activity.creation?.title)
                            intent.putExtra(StringDecoder.decode("", ""), 4)
                            intent.putExtra(StringDecoder.decode("", ""), 15)
                            intent.putExtra(StringDecoder.decode("", ""), activity.creation?.categoryName)
                            intent.putExtra(StringDecoder.decode("", ""), activity.creation?.templateIndex)
                            activity.startPage(intent,true)
                        }
                    }

                    // 不是编辑进来的 finish
                    else -> {
                        activity.finish()
                    }
                }
            }
            // Always sends type 4, even for emoji material, together with the sourceType read in
            // initView.
            SensorsReporter.trackTemplateUse(
                activity.creation?.templateId,
                4,
                activity.creation?.title,
                activity.sourceType
            )
        }
    }

    /**
     * 根据creation.filePath查找唯一的creation
     */
    private fun findCreation(): LocalCreation? {
        // Filters on a decoded column equal to the intent creation's filePath and sorts by another
        // decoded column. The first match is returned, or null when nothing matches; a null
        // creation queries with a null argument.
        val query = LitePal.where(StringDecoder.decode("", ""), creation?.filePath)
            .order(StringDecoder.decode("", ""))
        val creations = query.find(LocalCreation::class.java)
        return if (creations.isNotEmpty()) creations[0] else null
    }
}
