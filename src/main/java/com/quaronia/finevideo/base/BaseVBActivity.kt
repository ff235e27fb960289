package com.quaronia.finevideo.base

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable

/**
 * An activity whose view is the generated binding [VB] and whose state lives in [VM]; both types are read from the
 * subclass's generic arguments. The hooks run in order once the binding is the content view.
 */
abstract class BaseVBActivity<VB : ViewBinding, VM : ViewModel> : AppCompatActivity() {

    lateinit var binding: VB

    val viewModel: VM by lazy {
        @Suppress("UNCHECKED_CAST")
        ViewModelProvider(this).get(typeArgument(javaClass, BaseVBActivity::class.java, 1) as Class<VM>)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflateBinding(typeArgument(javaClass, BaseVBActivity::class.java, 0), layoutInflater)
        setContentView(binding.root)
        onBindingReady()
        initImmersionBar()
        initView()
        initData()
        initListener()
        observeViewModel()
        trackPageView()
    }

    open fun onBindingReady() {}

    open fun initImmersionBar() {
        window.statusBarColor = ContextCompat.getColor(this, getStatusBarColor())
    }

    open fun getStatusBarColor(): Int = android.R.color.white

    /** Keeps the content of a page drawn under a transparent status bar below the bar. */
    fun initStatusBar() = unnamed.ViewUtils.applyStatusBarPadding(this, binding.root, true)

    open fun initView() {}

    open fun initData() {}

    open fun initListener() {}

    open fun observeViewModel() {}

    /** Reports the screen once it is set up. */
    open fun trackPageView() {}

    private var loadingDialog: Dialog? = null

    /** Shows a spinner over the screen, which takes no touches, until [hideLoading]. */
    fun showLoading() {
        val dialog = loadingDialog ?: Dialog(this).apply {
            setContentView(ProgressBar(context))
            setCancelable(false)
        }.also { loadingDialog = it }
        if (!isFinishing) dialog.show()
    }

    open fun hideLoading() {
        loadingDialog?.dismiss()
    }

    /** Frees the screen's media player as it goes away. */
    open fun releasePlayer() {}

    override fun onDestroy() {
        releasePlayer()
        super.onDestroy()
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
}

/** The class bound to the [index]th type parameter of [base] in the hierarchy of [cls] (through generic subclasses). */
internal fun typeArgument(cls: Class<*>, base: Class<*>, index: Int): Class<*> {
    val chain = generateSequence(cls) { it.superclass }.takeWhile { it != base }.toList()
    var arg: Type = (chain.last().genericSuperclass as ParameterizedType).actualTypeArguments[index]
    for (c in chain.dropLast(1).reversed()) {
        if (arg !is TypeVariable<*>) break
        val i = (arg.genericDeclaration as Class<*>).typeParameters.indexOf(arg)
        arg = (c.genericSuperclass as ParameterizedType).actualTypeArguments[i]
    }
    return (arg as? ParameterizedType)?.rawType as? Class<*> ?: arg as Class<*>
}

/** The generated binding's static inflate(LayoutInflater). */
@Suppress("UNCHECKED_CAST")
internal fun <VB : ViewBinding> inflateBinding(cls: Class<*>, inflater: LayoutInflater): VB =
    cls.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) as VB
