/*
 * An edit-profile screen that loads the signed-in user, lets them change avatar, nickname, gender,
 * region and description, and sends the whole profile to the presenter. Every edit sets
 * hasChanges. That flag decides whether saving goes ahead, and whether closing or pressing back
 * finishes the screen or first asks for confirmation. The avatar goes from camera, album or the
 * EasyPhoto helper, through crop or compression, into a coroutine upload to OSS, and the resulting
 * URL lands in avatarUrl for the update request. Server replies come back through onRequestResult
 * and onConfigResult, dispatched by tag or key.
 */
package com.quaronia.finevideo.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope

import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.UriUtils
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseMvpActivity
import com.quaronia.finevideo.http.bean.GetConfigResponse
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.http.bean.UpdateUserRequest
import com.quaronia.finevideo.http.bean.UserDeRequest
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.IHttpResult
import com.quaronia.finevideo.mvp.presenter.PersonEdPresenter
import com.quaronia.finevideo.utils.DialogUtils
import com.quaronia.finevideo.utils.EasyPhoto

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlinx.android.synthetic.main.activity_person_info.*

import org.json.JSONObject

import top.zibin.luban.OnCompressListener

import unnamed.ConfigKeys as ConfigType
import unnamed.DownloadCache
import unnamed.AppEventBus as EventBus
import unnamed.EventMessage2
import unnamed.ImageCompressor
import unnamed.ImageLoader
import unnamed.KeyboardUtils
import unnamed.NetworkUtils
import unnamed.RegionPicker
import unnamed.PhotoMenu
import unnamed.ResultContract
import unnamed.StringDecoder
import unnamed.UserSessionManager

/**
 * Implements ResultContract.Listener so the presenter, attached in initView, can deliver replies
 * to onRequestResult and onConfigResult.
 */
class PersonalEdActivity:BaseMvpActivity(), View.OnClickListener, ResultContract.Listener {

    // 数据
    private var userInfo: LoginResponse? = null
    /**
     * Computed in bindUserInfo and reused after an upload so the new avatar keeps the same border
     * style.
     */
    private var isVip = false

    // 状态标记
    private var photoFile: File? = null
    /**
     * Shared by the camera, album, crop and compression paths; uploadPhoto dereferences it with
     * !!, so it must be set before any upload starts.
     */
    private var avatarUrl: String? = null
    /**
     * Set by every edit and by a successful upload; cleared only after a successful save or when
     * the user confirms discarding.
     */
    private var hasChanges = false
    /**
     * Kept so the list dialog's confirm callback can branch on which menu entry was tapped.
     */
    private var anchorView: View? = null

    // 地区
    private var province: String? = null
    /**
     * These stay null until the region picker is used, so a save without picking sends null region
     * fields.
     */
    private var city: String? = null
    private var district: String? = null

    // 选图后先压缩，再上传
    private val photoHelper: EasyPhoto by lazy {
        // On a successful compression with an existing output file, that file becomes photoFile
        // and is uploaded at once, skipping the crop step; other outcomes leave state untouched.
        EasyPhoto()
            .setResultCallback { file ->
                ImageCompressor.compressFile(this, file.absolutePath, object : OnCompressListener {
                    override fun onStart() {}
                    override fun onSuccess(zipFile: File?) {
                        zipFile?.takeIf { it.exists() }?.let {
                            photoFile = it
                            uploadPhoto()
                        }
                    }
                    override fun onError(e: Throwable?) {}
                })
            }
    }

    private val presenter: PersonEdPresenter by lazy { PersonEdPresenter() }

    override fun getLayoutId(): Int =
        R.layout.activity_person_info
    override fun getSensorEventId(): String? =
        getString(R.string.sensor_event_id_edit_info)
    override fun getSensorPageName(): String? =
        null
    override fun getSensorTitle(): String? =
        getString(R.string.sensor_title_edit_info)


    override fun initView(savedInstanceState: Bundle?) {
        ll_mine_nike.setOnClickListener(this)
        ll_mine_sex.setOnClickListener(this)
        iv_mine_close.setOnClickListener(this)
        iv_mine_head.setOnClickListener(this)
        tv_mine_address.setOnClickListener(this)
        iv_mine_ok.setOnClickListener(this)

        // Must run before fetchUser below, so the reply has a view to return to.
        presenter.attachView(this)
        titleText = StringDecoder.decode("", "")

        et_mine_des.addTextChangedListener(object : TextWatcher{
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                tv_mine_number.text = et_mine_des.text.length.toString() + StringDecoder.decode("", "")
                // bindUserInfo's setText also fires this watcher, but the text then equals
                // userInfo.describe, so loading does not count as an edit. Once set, the flag
                // stays true even if the text is typed back to the original.
                if (et_mine_des.text.toString() != userInfo?.describe) hasChanges = true
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        // 初始化数据
        UserSessionManager.getLoginResponse()?.let {
            userInfo = it
            if (!NetworkUtils.isNetworkAvailable(AppContext.instance)) {
                bindUserInfo(it)
            } else {
                presenter.fetchUser(UserDeRequest(UserSessionManager.getUserId()))
            }
        }
    }

    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            R.id.iv_mine_head -> showAvatarMenu(v)
            R.id.ll_mine_nike -> showNicknameDialog(v)
            R.id.tv_mine_address -> showRegionPicker()
            R.id.ll_mine_sex -> showGenderSingleChoice()
            R.id.iv_mine_ok -> saveUserInfo()
            R.id.iv_mine_close -> {
                // hasUnsavedChanges shows a confirm dialog and returns true when edits exist, so
                // finish here runs only when nothing changed.
                if (!hasUnsavedChanges()) {
                    finish()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Camera result: the resultCode is not checked, so photoFile having been written is the
        // only signal that a picture was taken.
        if (requestCode == 1001) {
            // 拍照返回，进入裁剪
            if (photoFile?.exists() == true) {
                photoFile?.let { startCrop(it) }
            }
        } else if (requestCode == 1000 && resultCode == -1 && data?.data != null) {
            // 相册返回，进入裁剪
            val file = UriUtils.uri2File(data.data!!)
            if (file != null && file.exists()) {
                photoFile = file
                startCrop(file)
            }
        } else if (requestCode == 1002 && resultCode == -1 && data != null) {
            // 裁剪完成，上传
            if (photoFile?.exists() == true) {
                // Crop result: uploads photoFile, the same file whose URI was handed to the crop
                // intent.
                uploadPhoto()
            }
        }
    }

    override fun onRequestResult(tag: String, result: IHttpResult<*>) {
        when (tag) {
            StringDecoder.decode("", "") -> {
                val resp = (result as HttpResult<*>).data as LoginResponse?
                userInfo = resp
                resp?.let {
                    bindUserInfo(it)
                }
            }
            StringDecoder.decode("", "") -> {
                // Only code 0 counts as success; it posts event 10002, clears the flag and closes,
                // while any other code leaves the screen open without a message.
                if (result.code == 0) {
                    showToast(StringDecoder.decode("", ""))
                    EventBus.getDefault().post(EventMessage2<Any>(10002))
                    hasChanges = false
                    finish()
                }
            }
        }
    }

    override fun onConfigResult(k: String, s: String, t: HttpResult<*>) {
        // Handles only the matching config key and value; the JSON value fills six DownloadCache
        // entries, including ones the upload reads later, and is then persisted.
        if (k == ConfigType.getKey()) {
            val cfg = t.data as GetConfigResponse

            if (isNotEmptyText(cfg.value) && s == StringDecoder.decode("", "")) {
                try {
                    val o = JSONObject(cfg.value)
                    DownloadCache.put(StringDecoder.decode("", ""), o.optString(StringDecoder.decode("", "")))
                    DownloadCache.put(StringDecoder.decode("", ""), o.optString(StringDecoder.decode("", "")))
                    DownloadCache.put(StringDecoder.decode("", ""), o.optString(StringDecoder.decode("", "")))
                    DownloadCache.put(StringDecoder.decode("", ""), o.optString(StringDecoder.decode("", "")))
                    DownloadCache.put(StringDecoder.decode("", ""), o.optString(StringDecoder.decode("", "")))
                    DownloadCache.put(StringDecoder.decode("", ""), o.optString(StringDecoder.decode("", "")))
                    AppContext.instance.saveConfig()
                } catch (e: Exception) {
                }
            }
        }
    }

    // --- 业务逻辑 ---

    private fun bindUserInfo(user: LoginResponse) {
        // Empty nickname, address or description leave whatever the views already show. This does
        // not fill province, city or district, so a later save sends them only if the picker was
        // used.
        isVip = isVip(user)

        // 头像
        if (isNotEmptyText(user.avatarUrl)) {
            ImageLoader.loadBorderedWithColor(this, user.avatarUrl, iv_mine_head, true, isVip)
        } else {
            iv_mine_head.setImageResource(R.mipmap.ic_empty_head)
        }

        // 昵称
        if (!isEmptyText(user.nickname)) {
            tv_mine_nike.text = user.nickname
        }

        // 性别
        tv_mine_sex.text = when (user.gender) {
            // Gender 1 and 2 map to their labels and anything else to a default; saveUserInfo maps
            // the same labels back to 1, 2 and 0.
            1 -> StringDecoder.decode("", "")
            2 -> StringDecoder.decode("", "")
            else -> StringDecoder.decode("", "")
        }

        // 地址
        if (!isEmptyText(user.province) && !isEmptyText(user.city)) {
            tv_mine_address.text = user.province + user.city
        }

        // 描述
        if (!isEmptyText(user.describe)) {
            et_mine_des.setText(user.describe)
        }
    }

    // --- 头像逻辑 ---

    private fun showAvatarMenu(anchorView: View) {
        // The menu callback passes the view tapped inside the menu, not the avatar anchor.
        PhotoMenu.getInstance().show(this, anchorView) { v -> showPhotoSelector(v) }
    }

    private fun showPhotoSelector(anchorView: View) {
        PhotoMenu.getInstance().dismissAll()
        this.anchorView = anchorView

        // The confirm action below branches on the stored view's id, not on which list item was
        // chosen.
        val items = listOf(StringDecoder.decode("", ""), StringDecoder.decode("", ""))

        showListDialog(
            items = items,
            title = StringDecoder.decode("", ""),
            onConfirm = {
                when (this.anchorView?.id) {
                    R.id.tv_take_photo -> {
                        // createPhotoFile returns null when the external files directory is
                        // unavailable, and then the camera is not started.
                        createPhotoFile()?.also {
                            photoFile = it
                            launchCamera(it)
                        }
                    }
                    R.id.tv_select_album -> {
                        photoHelper.pickImage(this)
                    }
                }
            },
            onDismiss = { },
            isUseDim = true
        )

    }

    private fun launchCamera(file: File) {

        val intent = Intent(StringDecoder.decode("", "")).apply {
            // The extra carries the file's URI (a FileProvider URI on N and later) so the capture
            // lands in photoFile, which onActivityResult checks under request code 1001.
            putExtra(StringDecoder.decode("", ""), getFileUri(file))
        }
        startActivityForResult(intent, 1001)
    }

    private fun launchAlbum() {
        val intent = Intent(StringDecoder.decode("", ""), MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, StringDecoder.decode("", ""))
        // Request code 1000 is handled in onActivityResult, which converts the returned URI to a
        // file and crops it.
        startActivityForResult(intent, 1000)
    }

    private fun startCrop(file: File) {
        // If no URI can be built, no crop is started and no upload follows.
        val intent = buildCropIntent(file) ?: return
        startActivityForResult(intent, 1002)
    }

    private fun uploadPhoto() {
        // The bucket name comes from DownloadCache, filled by onConfigResult.
        val bucket = DownloadCache.getCached(StringDecoder.decode("", ""))
        uploadToOss(bucket, FileUtils.getFileName(photoFile!!), photoFile!!.absolutePath)
    }

    private fun uploadToOss(bucket: String, fileName: String, filePath: String) {
        val url = DownloadCache.getCached(StringDecoder.decode("", ""))
        // The object key is a prefix, the current millis and the extension, with no dot added. For
        // example, time 123456 and path "a/b.jpg" give prefix + "123456jpg".
        val key = StringDecoder.decode("", "") + System.currentTimeMillis() + "" + FileUtils.getFileExtension(filePath)

        val put = PutObjectRequest(bucket, key, filePath).apply {
            metadata = ObjectMetadata().apply {
                setHeader(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                setHeader(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            }
        }

        // The upload runs on the IO dispatcher, and the view update continues on the main thread
        // in lifecycleScope. Leaving the activity cancels the wait.
        lifecycleScope.launch {
            try {
                // A null client or null result leaves avatarUrl and hasChanges unchanged.
                // Exceptions are only printed.
                if (withContext(Dispatchers.IO) { AppContext.instance.oss?.putObject(put) } != null) {
                    // The public URL is built as prefix + bucket + endpoint + key, and only this
                    // value is sent on save.
                    val newUrl = StringDecoder.decode("", "") + bucket + "" + url + "" + key
                    avatarUrl = newUrl
                    hasChanges = true
                    ImageLoader.loadBorderedWithColor(this@PersonalEdActivity, newUrl, iv_mine_head, true, isVip)
                }
            } catch (e: Exception) { e.printStackTrace() }
        }
    }

    private fun saveUserInfo() {
        if (!hasChanges) {
            showToast(StringDecoder.decode("", ""))
            return
        }
        // The label text is mapped back to a code, so it must match the labels set in bindUserInfo
        // and showGenderSingleChoice exactly.
        val sex = when (tv_mine_sex.text.toString()) {
            StringDecoder.decode("", "") -> 1
            StringDecoder.decode("", "") -> 2
            else -> 0
        }
        // The whole profile is sent, changed or not; success is handled in onRequestResult.
        presenter.updateUser(UpdateUserRequest(avatarUrl, sex, tv_mine_nike.text.toString(), province, city, district, et_mine_des.text.toString()))
    }

    private fun showNicknameDialog(view: View) {
        val current = tv_mine_nike.text.toString()
        DialogUtils.showInputDialog(view.context, current, object : DialogUtils.InputCallback {
            override fun onConfirm(content: String?): Boolean {
                // Returning false rejects the input and leaves the label and flag unchanged. Empty
                // input and input longer than 10 characters are both refused.
                if (isEmptyText(content)) {
                    showToast(getString(R.string.toast_nickname_can_not_null))
                    return false
                }
                if (content!!.length > 10) {
                    showToast(getString(R.string.toast_nickname_can_not_more_than8))
                    return false
                }
                tv_mine_nike.text = content
                hasChanges = true
                return true
            }
            override fun onDismiss() {}
        })
    }

    private fun showRegionPicker() {
        RegionPicker(this) { p, c, d ->
            province = p.name
            // The district is overwritten only when the picker returns one, so an earlier district
            // survives a later pick without one.
            city = c.name
            d?.let { district = it.name }
            // The label changes only when both names exist, but the change flag is set either way.
            if (p.name != null && c.name != null) {
                tv_mine_address.text = p.name + c.name
            }
            hasChanges = true
        }.show()
    }

    private fun showGenderSingleChoice() {
        showSingleChoice(R.array.gender) { _, which ->
            tv_mine_sex.text = StringDecoder.decode("", "")
            // The default label is written first, so any index other than 0 or 1 keeps it.
            if (which == 0) tv_mine_sex.text = StringDecoder.decode("", "")
            if (which == 1) tv_mine_sex.text = StringDecoder.decode("", "")
            hasChanges = true
        }
    }

    // --- 工具方法 ---

    private fun createPhotoFile(): File? {
        // The name is a prefix, the current millis and a suffix inside the app's external files
        // directory, so repeated captures get distinct files.
        return getPhotoDir()?.let { File(it, StringDecoder.decode("", "") + System.currentTimeMillis() + StringDecoder.decode("", "")) }
    }

    private fun getPhotoDir(): File? {
        // Creates the directory if missing; returns null when external storage is unavailable.
        return AppContext.instance.getExternalFilesDir(StringDecoder.decode("", ""))?.apply { if (!exists()) mkdirs() }
    }

    private fun getFileUri(file: File): Uri {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(AppContext.instance, AppContext.instance.packageName + StringDecoder.decode("", ""), file)
        } else Uri.fromFile(file)
    }

    private fun isVip(user: LoginResponse?): Boolean {
        // Needs both a positive vip value and a non-empty expiry string; the expiry is not
        // compared with the current time.
        return user != null && user.vip > 0 && isNotEmptyText(user.vipExpireTime)
    }

    private fun buildCropIntent(file: File): Intent? {
        val uri = getFileUriForCrop(file) ?: return null
        return Intent(StringDecoder.decode("", "")).apply {
            setDataAndType(uri, StringDecoder.decode("", ""))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The receiving crop app needs read and write grants on the content URI.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            }
            putExtra(StringDecoder.decode("", ""), uri)
            putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            putExtra(StringDecoder.decode("", ""), true)
            putExtra(StringDecoder.decode("", ""), 1)
            putExtra(StringDecoder.decode("", ""), 1)
            putExtra(StringDecoder.decode("", ""), false)
            putExtra(StringDecoder.decode("", ""), Bitmap.CompressFormat.JPEG.toString())
        }
    }

    private fun getFileUriForCrop(file: File): Uri? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Same URI logic as getFileUri, but nullable so buildCropIntent can bail out.
            FileProvider.getUriForFile(AppContext.instance, AppContext.instance.packageName + StringDecoder.decode("", ""), file)
        } else Uri.fromFile(file)
    }
    override fun handleBackPressed() {
        // Same gate as the close button: with unsaved edits the confirm dialog replaces the
        // default back action.
        if (!hasUnsavedChanges()) {
            super.handleBackPressed()
        }
    }

    private fun hasUnsavedChanges(): Boolean {
        if (!hasChanges) return false

        // Its positive action discards the edits by clearing the flag and finishing; dismissing
        // keeps the screen open.
        showConfirmDialog(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            { _, _ -> hasChanges = false; finish() },
            StringDecoder.decode("", ""),
            null
        )
        // True tells callers the dialog is handling the exit and they must not finish themselves.
        return true
    }

    override fun onPause() {
        super.onPause()
        // Hides the soft keyboard left open by the description or nickname input.
        KeyboardUtils.hideKeyboardFromView(this, currentFocus)
    }
}
