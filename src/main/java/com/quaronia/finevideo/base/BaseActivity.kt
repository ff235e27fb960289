package com.quaronia.finevideo.base

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.quaronia.finevideo.R
import com.quaronia.finevideo.mvp.model.bean.AdInfo
import com.quaronia.finevideo.ui.widget.LoadingDialog
import unnamed.PermissionHelper

/**
 * An activity whose view is the layout [getLayoutId] names, titled by [getActivityTitle]; the hooks run once the layout is
 * the content view. The sensor names are what the screen reports itself as.
 */
abstract class BaseActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        getActivityTitle()?.let { title = it }
        initImmersionBar()
        initView(savedInstanceState)
    }

    open fun initView(savedInstanceState: Bundle?) {}

    open fun initImmersionBar() {
        window.statusBarColor = ContextCompat.getColor(this, getStatusBarColor())
    }

    open fun getStatusBarColor(): Int = android.R.color.white

    open fun getActivityTitle(): String? = null

    open fun getSensorTitle(): String? = null

    open fun getSensorEventId(): String? = null

    open fun getSensorPageName(): String? = null

    open fun getSensorRefer(): String? = null

    open fun getSensorExtra(): String? = null

    /** Puts [fragment] into the view [containerId]. */
    fun replaceFragment(containerId: Int, fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(containerId, fragment).commit()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        handleBackPressed()
    }

    /** What back does; by default it closes the screen. */
    open fun handleBackPressed() {
        @Suppress("DEPRECATION")
        super.onBackPressed()
    }

    private var loadingDialog: LoadingDialog? = null

    fun showLoading() {
        if (loadingDialog == null) loadingDialog = LoadingDialog(this)
        loadingDialog?.show()
    }

    fun hideLoading() {
        loadingDialog?.dismiss()
    }

    /** Titles the screen [title], or [default] when it has none; the toolbar's title view shows it. */
    fun initTitle(title: String?, default: String) = updateTitle(if (title.isNullOrEmpty()) default else title)

    fun updateTitle(title: String?) {
        setTitle(title)
        findViewById<TextView>(R.id.tv_toolbar_title)?.text = title
    }

    fun startPage(intent: Intent) = startActivity(intent)

    /** Opens [intent]'s screen; this one closes when [finishSelf]. */
    fun startPage(intent: Intent, finishSelf: Boolean) {
        startActivity(intent)
        if (finishSelf) finish()
    }

    fun launchForResult(intent: Intent, requestCode: Int) {
        @Suppress("DEPRECATION")
        startActivityForResult(intent, requestCode)
    }

    /** The screen itself, for the legacy views whose presenters ask for their activity. */
    open val activity: Activity? get() = this

    val appContext: Context get() = applicationContext

    fun currentContext(): Context = this

    fun getCurrentContext(): Context = this

    fun printLog(message: String) {
        Log.d(javaClass.simpleName, message)
    }

    /** A request of the screen's presenter failed with [msg]. */
    open fun onError(msg: String) = printLog(msg)

    fun setPageBackgroundColor(color: Int) = window.decorView.setBackgroundColor(color)

    fun requestPermission(
        permissions: List<String>, permissionDesc: String?, onGranted: () -> Unit, onDenied: (List<String>) -> Unit,
        needShowRationale: Boolean,
    ) = PermissionHelper.requestPermission(this, permissions, permissionDesc, onGranted, onDenied, needShowRationale)

    /** Asks [message] with a confirm and a cancel button. */
    fun showConfirmDialog(
        message: String?, confirmText: String?, confirmListener: DialogInterface.OnClickListener?,
        cancelText: String?, cancelListener: DialogInterface.OnClickListener?,
    ) {
        AlertDialog.Builder(this).setMessage(message)
            .setPositiveButton(confirmText, confirmListener)
            .setNegativeButton(cancelText, cancelListener)
            .show()
    }

    /** Opens the page an ad points at: its redirect link, when it has one. */
    fun handleAdClick(adInfo: AdInfo?) {
        val url = adInfo?.redirectUrl
        if (!url.isNullOrEmpty()) startPage(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    fun isNotEmptyText(text: String?): Boolean = !text.isNullOrEmpty()

    fun isNotEmptyList(list: List<*>?): Boolean = !list.isNullOrEmpty()

    fun isEmptyText(text: String?): Boolean = text.isNullOrEmpty()

    fun hasText(text: String?): Boolean = !text.isNullOrBlank()

    /** Whether [text] is a JSON object. */
    fun isValidJson(text: String?): Boolean = !text.isNullOrEmpty() && runCatching { org.json.JSONObject(text) }.isSuccess

    fun logState(message: String) = printLog(message)

    fun getActivityContext(): Context = this

    fun navigateTo(intent: Intent) = startActivity(intent)

    /** The screen's title, shown by the toolbar's title view. */
    var titleText: String?
        get() = title?.toString()
        set(value) = updateTitle(value)

    fun showToast(message: String) = unnamed.ToastUtils2.show(message, this)

    fun showToast(resId: Int) = unnamed.ToastUtils2.show(resId, this)

    fun showToastText(message: String?) = showToast(message.orEmpty())

    fun showToastRes(resId: Int) = showToast(resId)

    /** Opens the VIP page, [source] naming where from; its result comes back as [requestCode]. */
    fun startVipPage(activity: Activity, source: Int, tag: String?, requestCode: Int) =
        com.quaronia.finevideo.ui.activity.VipActivity.startVipActivity(activity, tag, requestCode, mode2 = source, tag2 = "")

    private fun dialog(build: AlertDialog.Builder.() -> Unit): AlertDialog? {
        if (isFinishing || isDestroyed) return null
        return AlertDialog.Builder(this).apply(build).show()
    }

    fun showConfirmDialog(
        title: String?, message: String?, positiveText: String?, positive: DialogInterface.OnClickListener,
        negativeText: String?, negative: DialogInterface.OnClickListener?
    ) = dialog {
        if (hasText(title)) setTitle(title)
        setMessage(message)
        setPositiveButton(positiveText, positive)
        if (hasText(negativeText)) setNegativeButton(negativeText, negative)
    }

    fun showTipDialog(message: String?, positiveText: String?, positive: DialogInterface.OnClickListener, negative: DialogInterface.OnClickListener?) =
        showConfirmDialog(null, message, positiveText, positive, getString(android.R.string.cancel), negative)

    /** A message with one button; [listener] runs when it is pressed. */
    fun showNotice(message: String?, listener: DialogInterface.OnClickListener?) = dialog {
        setMessage(message)
        setPositiveButton(android.R.string.ok, listener)
    }

    /** The items of the string array [itemsResId]; [listener] gets the one picked. */
    fun showListDialog(itemsResId: Int, listener: DialogInterface.OnClickListener?) = dialog { setItems(itemsResId, listener) }

    /** The [items] to pick from; [onConfirm] runs on a pick, [onDismiss] when the list goes away. */
    fun showListDialog(items: List<String>, title: String?, onConfirm: () -> Unit, onDismiss: () -> Unit, isUseDim: Boolean) = dialog {
        if (hasText(title)) setTitle(title)
        setItems(items.toTypedArray()) { _, _ -> onConfirm() }
        setOnDismissListener { onDismiss() }
    }?.also { if (!isUseDim) it.window?.clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND) }

    /** The [items] to pick from; [onConfirm] runs on a pick, [onItems] gets the items offered. */
    fun showChoiceDialog(items: List<String>, title: String?, onConfirm: () -> Unit, onItems: (List<String>) -> Unit, isUseDim: Boolean) {
        onItems(items)
        showListDialog(items, title, onConfirm, {}, isUseDim)
    }

    /** One choice of the string array [itemsResId]; [listener] gets the one picked, then the dialog closes. */
    fun showSingleChoice(itemsResId: Int, listener: (DialogInterface, Int) -> Unit) = dialog {
        setSingleChoiceItems(itemsResId, -1) { d, which -> listener(d, which); d.dismiss() }
    }

    /** Forgets the [platform] account authorised on this device. */
    fun deleteOauth(platform: com.umeng.socialize.bean.SHARE_MEDIA) = com.umeng.socialize.UMShareAPI.get(this).deleteOauth(this, platform, null)

    /** Frees what the screen holds as it goes away. */
    open fun releaseResources() {}

    override fun onDestroy() {
        loadingDialog?.dismiss()
        releaseResources()
        super.onDestroy()
    }
}
