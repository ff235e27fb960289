package com.quaronia.finevideo.base

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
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

    fun showToast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

    fun showToast(resId: Int) = showToast(getString(resId))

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

    /** Frees what the screen holds as it goes away. */
    open fun releaseResources() {}

    override fun onDestroy() {
        loadingDialog?.dismiss()
        releaseResources()
        super.onDestroy()
    }
}
