/*
 * Shows a grid of images for one category, where the category id comes from the fragment
 * arguments. initData first observes the view model's imageList and then asks it to load that
 * category. Each list it emits replaces the adapter's data through updateList. initView wires the
 * adapter and item spacing into rvList. A tap opens the detail activity with the item's background
 * resource URL, but only when that URL passes isValidUrl.
 */
package com.quaronia.substitute.product.show.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quaronia.substitute.R
import com.quaronia.substitute.base.BaseSubstituteFragment
import com.quaronia.substitute.databinding.ShowFragmentImageMattingListBinding
import com.quaronia.substitute.product.high.StaggeredItemDecoration
import com.quaronia.substitute.product.high.tab1.ImgInfoResponse
import com.quaronia.substitute.product.show.adapter.ShowImageMattingListAdapter
import com.quaronia.substitute.product.show.vm.ShowImageMattingVM
import unnamed.DensityUtils
import unnamed.isValidUrl

class ShowImageMattingListFragment :
    BaseSubstituteFragment<ShowFragmentImageMattingListBinding>() , BaseQuickAdapter.OnItemClickListener {

    companion object {
        /**
         * Argument keys written by newInstance; initData reads the id with the same literal "cid".
         */
        const val ARG_CID = "cid"
        const val ARG_CNAME = "cname"

        /**
         * @param id 分类id
         * @return a new instance of fragment ShowImageMattingListFragment
         */
        fun newInstance(id: Int , name : String): ShowImageMattingListFragment {
            // 实例化并设置参数
            val fragment = ShowImageMattingListFragment()

            // The id and name travel in the arguments Bundle, so they are still there when the
            // system recreates the fragment.
            val args = Bundle()
            args.putInt(ARG_CID, id)
            args.putString(ARG_CNAME, name)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Created lazily on first use, which is in initData once the fragment is attached.
     */
    private val viewModel by lazy { obtainViewModel(ShowImageMattingVM::class.java) }

    /**
     * Starts empty so rvList can be bound before any data arrives.
     */
    var adapter = ShowImageMattingListAdapter(emptyList())

    override fun inflateBinding(inflater: LayoutInflater , container: ViewGroup?): ShowFragmentImageMattingListBinding {
        return ShowFragmentImageMattingListBinding.inflate(inflater,container,false)
    }

    /**
     * The observer is registered before loadImageList, so the list that load produces reaches
     * updateList. If there are no arguments or no "cid" key, category 1 is used.
     */
    override fun initData() {
        //监听列表数据
        viewModel.imageList.observe(this){ list ->
            updateList(list)
        }

        //更新数据
        val cid = arguments?.getInt("cid", 1)?:1
        viewModel.loadImageList(requireContext() , cid)
    }

    override fun initView() {
        //列表
        adapter.setOnItemClickListener(this)
        // All three gaps come from dist_16, converted to whole pixels by toInt(). The 4dp spacing
        // below is converted to pixels for the current screen density.
        val itemDecoration = StaggeredItemDecoration(resources.getDimension(R.dimen.dist_16).toInt(),resources.getDimension(R.dimen.dist_16).toInt(),resources.getDimension(R.dimen.dist_16).toInt())
        itemDecoration.setSpacing(DensityUtils.dp2px(4f, requireContext()))
        getBinding().rvList.addItemDecoration(itemDecoration)
        getBinding().rvList.adapter = adapter
    }

    /**
     * A null list is handed to setNewData unchanged.
     */
    private fun updateList(list:List<ImgInfoResponse>?){
        adapter.setNewData(list)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View? , position: Int) {
        // Reads through this.adapter because the parameter of the same name is only typed as
        // BaseQuickAdapter<*, *>. A missing item or URL makes url blank, and only a URL that
        // passes isValidUrl opens the detail screen; otherwise the tap does nothing.
        val item = this.adapter.getItem(position)
        val url = item?.background_resource_url ?:""
        if (url.isValidUrl()) {
            ShowImageMattingDetailActivity.start(requireActivity(),url)
        }
    }


}
