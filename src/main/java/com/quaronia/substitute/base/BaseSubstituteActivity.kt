package com.quaronia.substitute.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.quaronia.finevideo.base.inflateBinding
import com.quaronia.finevideo.base.typeArgument

/**
 * A screen of the substitute products: its view is the generated binding [VB] (read from the subclass's generic
 * argument); [initView] and then [initData] run once it is the content view.
 */
abstract class BaseSubstituteActivity<VB : ViewBinding> : AppCompatActivity() {

    private lateinit var viewBinding: VB

    @get:JvmName("binding")
    val binding: VB get() = viewBinding

    val mBinding: VB get() = viewBinding

    fun getBinding(): VB = viewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = inflateBinding(typeArgument(javaClass, BaseSubstituteActivity::class.java, 0), layoutInflater)
        setContentView(viewBinding.root)
        initView(savedInstanceState)
        initData(savedInstanceState)
    }

    open fun initView(savedInstanceState: Bundle?) {}

    open fun initData(savedInstanceState: Bundle?) {}

    /** The screen's ViewModel of [cls]. */
    fun <T : ViewModel> obtainViewModel(cls: Class<T>): T = ViewModelProvider(this).get(cls)

    fun <T : ViewModel> getViewModel(cls: Class<T>): T = obtainViewModel(cls)

    fun <T : ViewModel> createViewModel(cls: Class<T>): T = obtainViewModel(cls)
}
