/*
 * Shows three image lists filled from DataParseModel: a 3-column hot grid, a horizontal like list
 * and a 3-column static grid. setupAdapters binds each adapter to its own backing list. loadData
 * starts the load and, on each true loaded status, refills those same list objects in place and
 * notifies the adapters. Tapping any item opens an EmojiDialog with that URL and the collected
 * list as it stands at tap time.
 */
package com.quaronia.substitute.product.meili.tab2

import com.quaronia.substitute.product.high.DataParseModel
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quaronia.substitute.R
import com.quaronia.substitute.base.BaseSubstituteFragment
import com.quaronia.substitute.databinding.MeiliFragmentTab2Binding

class MeiLiTab2Fragment : BaseSubstituteFragment<MeiliFragmentTab2Binding>() {

    /**
     * Nullable because they are created in setupAdapters; the observer uses ?. so a status that
     * arrives first skips the notify.
     */
    private var hotAdapter: StoreImgListAdapter? = null
    private var likeAdapter: StoreImgListAdapter? = null
    private var staticEmojiAdapter: StoreImgListAdapter? = null

    // 提供数据
    private val hotList: MutableList<String> = ArrayList()
    private val likeList: MutableList<String> = ArrayList()
    private val staticEmojiList: MutableList<String> = ArrayList()

    /**
     * Created on first access, which is the load call in loadData.
     */
    private val viewModel by lazy { createViewModel(DataParseModel::class.java) }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): MeiliFragmentTab2Binding = MeiliFragmentTab2Binding.inflate(inflater, container, false)

    override fun loadData() {
        viewModel.load(requireContext())


        // Tied to the fragment's lifecycle; a false status is ignored and each true status
        // replaces all three lists.
        viewModel.getLoadedStatus().observe(this) { isLoaded ->
            if (isLoaded) {
                hotList.clear()
                hotList.addAll(viewModel.getListDate().hot)
                hotAdapter?.notifyDataSetChanged()

                likeList.clear()
                likeList.addAll(viewModel.getListDate().like)
                likeAdapter?.notifyDataSetChanged()

                staticEmojiList.clear()
                // The section shown as static emoji takes its items from dynamicExpressionPack.
                staticEmojiList.addAll(viewModel.getListDate().dynamicExpressionPack)
                staticEmojiAdapter?.notifyDataSetChanged()

            }
        }
    }

    override fun setupAdapters() {
        try {
            // 热门推荐，设置为GridView,3列
            hotAdapter =
                StoreImgListAdapter(R.layout.meili_item2_list_info_view_v_layout, hotList)
            binding.hotImgList.layoutManager = GridLayoutManager(context, 3)
            binding.hotImgList.adapter = hotAdapter
            hotAdapter?.setOnItemClickListener { adapter, view, position ->
                val dlg = EmojiDialog(requireContext(), hotList[position], viewModel.getCollectedList())
                dlg.show()
            }


            // 手机同款，设置为横向列表
            likeAdapter = StoreImgListAdapter(R.layout.meili_item2_list_info_view_h_layout, likeList)
            binding.likeImgList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            binding.likeImgList.adapter = likeAdapter
            likeAdapter?.setOnItemClickListener { adapter, view, position ->
                val dlg = EmojiDialog(requireContext(), likeList[position], viewModel.getCollectedList())
                dlg.show()
            }

            // 静态表情，设置为GridView,3列
            staticEmojiAdapter =
                StoreImgListAdapter(R.layout.meili_item2_list_info_view_v_layout, staticEmojiList)
            binding.staticEmojiList.layoutManager = GridLayoutManager(context, 3)
            binding.staticEmojiList.adapter = staticEmojiAdapter
            staticEmojiAdapter?.setOnItemClickListener { adapter, view, position ->
                val dlg = EmojiDialog(requireContext(), staticEmojiList[position], viewModel.getCollectedList())
                dlg.show()
            }
        } catch (e: Exception) {
            // Any failure during setup is printed and swallowed, so the lists after the failing
            // step stay unbound.
            e.printStackTrace()
        }

    }
}
