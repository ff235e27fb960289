package com.quaronia.finevideo.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

/**
 * A fragment whose view is the binding [createBinding] makes and whose state lives in [VM] (read from the subclass's
 * second generic argument). [onVisibleRefresh] and [onFragmentPause] follow the fragment shown to the user and hidden.
 */
abstract class BaseVBFragment<VB : ViewBinding, VM : ViewModel> : Fragment() {

    lateinit var binding: VB

    val viewModel: VM by lazy {
        @Suppress("UNCHECKED_CAST")
        ViewModelProvider(this).get(typeArgument(javaClass, BaseVBFragment::class.java, 1) as Class<VM>)
    }

    /** The ViewModel of [cls] that the hosting activity holds, shared with its other fragments. */
    fun <T : ViewModel> getActivityViewModel(cls: Class<T>): T = ViewModelProvider(requireActivity()).get(cls)

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    /** The activity the fragment is in, while it is attached. */
    fun getHostActivity(): FragmentActivity? = activity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = createBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initImmersionBar()
        initView(savedInstanceState)
    }

    open fun initImmersionBar() {}

    open fun initView(savedInstanceState: Bundle?) {}

    open fun onVisibleRefresh() {}

    open fun onFragmentPause() {}

    /** Whether the fragment handled back itself. */
    open fun onBackPressed(): Boolean = false

    open fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    open fun clearViewCache() {}

    override fun onResume() {
        super.onResume()
        if (!isHidden) onVisibleRefresh()
    }

    override fun onPause() {
        super.onPause()
        if (!isHidden) onFragmentPause()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isResumed) return
        if (hidden) onFragmentPause() else onVisibleRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
