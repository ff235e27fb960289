package com.quaronia.finevideo.base

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.quaronia.finevideo.R
import com.quaronia.finevideo.ui.widget.LoadingDialog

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
