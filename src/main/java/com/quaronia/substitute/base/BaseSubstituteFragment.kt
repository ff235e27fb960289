package com.quaronia.substitute.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.quaronia.finevideo.base.typeArgument

/**
 * A page of the substitute products: its view is the binding [inflateBinding] makes (by default the generated
 * binding [VB] named by the subclass); once the view exists the hooks run in order: [initView], [setupAdapters],
 * [initData], [loadData], [initListener].
 */
abstract class BaseSubstituteFragment<VB : ViewBinding> : Fragment() {

    private var viewBinding: VB? = null

    @get:JvmName("binding")
    val binding: VB get() = viewBinding!!

    fun getBinding(): VB = viewBinding!!

    open fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): VB = createBinding(inflater, container)

    @Suppress("UNCHECKED_CAST")
    open fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB =
        typeArgument(javaClass, BaseSubstituteFragment::class.java, 0)
            .getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
            .invoke(null, inflater, container, false) as VB

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = inflateBinding(inflater, container)
        return viewBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setupAdapters()
        initData()
        loadData()
        initListener()
    }

    open fun initView() {}

    open fun setupAdapters() {}

    open fun initData() {}

    open fun loadData() {}

    open fun initListener() {}

    /** The page's ViewModel of [cls]. */
    fun <T : ViewModel> obtainViewModel(cls: Class<T>): T = ViewModelProvider(this).get(cls)

    fun <T : ViewModel> findViewModel(cls: Class<T>): T = obtainViewModel(cls)

    fun <T : ViewModel> getViewModel(cls: Class<T>): T = obtainViewModel(cls)

    fun <T : ViewModel> createViewModel(cls: Class<T>): T = obtainViewModel(cls)
}
