/*
 * Shows three image lists, named hot, like and static, that come from DataParseModel. initData
 * asks the model to load and observes a completion flag. When the flag is true, fillLists copies
 * the model's lists into this fragment's own mutable lists, which the adapters hold, and then
 * notifies each adapter. Tapping an item opens an EmojiDialog with that URL and the model's
 * collect data.
 */
package com.quaronia.substitute.product.meili.tab1

import com.quaronia.substitute.product.high.DataParseModel
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quaronia.substitute.R
import com.quaronia.substitute.base.BaseSubstituteFragment
import com.quaronia.substitute.databinding.MeiliFragmentTab1Binding

class MeiLiTab1Fragment :
    BaseSubstituteFragment<MeiliFragmentTab1Binding>() {

    /**
     * Created on first access through the base fragment's getViewModel.
     */
    private val viewModel: DataParseModel by lazy { getViewModel(DataParseModel::class.java) }
    private var hotAdapter : StoreImgListAdapter? = null
    private var likeAdapter : StoreImgListAdapter? = null
    private var staticAdapter : StoreImgListAdapter? = null

    /**
     * The adapters keep these exact list instances, so updates clear and refill them in place
     * instead of replacing them.
     */
    private val hotList = mutableListOf<String>()
    private val likeList = mutableListOf<String>()
    private val staticList = mutableListOf<String>()

    override fun initData() {
        viewModel.getData(requireContext())
        // The fragment is the lifecycle owner, so updates stop when it is destroyed.
        viewModel.getDataJobDone().observe(this) {
            fillLists(it)
        }
    }

    override fun initView() {
        // If building one list throws, the exception is printed, and the adapters after it stay
        // null, which the null-safe calls elsewhere allow.
        try {
            // 初始化适配器并设置
            hotAdapter = StoreImgListAdapter(R.layout.meili_item1_list_info_view_v_layout, hotList)
            // The hot and static lists are three-column grids, and the like list is a single
            // horizontal row.
            binding.hotImgList.layoutManager = GridLayoutManager(context, 3)
            binding.hotImgList.adapter = hotAdapter
            hotAdapter?.setOnItemClickListener { adapter, view, position ->
                onHotItemClick(adapter, view, position)
            }
            likeAdapter = StoreImgListAdapter(R.layout.meili_item1_list_info_view_h_layout, likeList)
            binding.likeImgList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            binding.likeImgList.adapter = likeAdapter
            likeAdapter?.setOnItemClickListener { adapter, view, position ->
                onLikeItemClick(adapter, view, position)
            }
            staticAdapter = StoreImgListAdapter(R.layout.meili_item1_list_info_view_v_layout, staticList)
            binding.staticEmojiList.layoutManager =  GridLayoutManager( context, 3)
            binding.staticEmojiList.adapter = staticAdapter
            staticAdapter?.setOnItemClickListener { adapter, view, position ->
                onStaticItemClick(adapter, view, position)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A false flag means the data is not ready, and the current lists are kept.
     */
    private fun fillLists(it : Boolean) {
        if (!it) return
        hotList.clear()
        hotList.addAll(viewModel.getListDate().hot)
        hotAdapter?.notifyDataSetChanged()
        likeList.clear()
        likeList.addAll(viewModel.getListDate().like)
        likeAdapter?.notifyDataSetChanged()
        staticList.clear()
        staticList.addAll(viewModel.getListDate().staticExpressionPack)
        staticAdapter?.notifyDataSetChanged()
    }

    private fun onHotItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // position indexes hotList, the same list this adapter was built on, so it matches the
        // item the user tapped.
        EmojiDialog(requireContext(), hotList[position], viewModel.getCollectData()).show()
    }

    private fun onLikeItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        EmojiDialog(requireContext(), likeList[position], viewModel.getCollectData()).show()
    }

    private fun onStaticItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        EmojiDialog(requireContext(), staticList[position], viewModel.getCollectData()).show()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): MeiliFragmentTab1Binding {
        return MeiliFragmentTab1Binding.inflate(inflater, container, false)
    }
}
