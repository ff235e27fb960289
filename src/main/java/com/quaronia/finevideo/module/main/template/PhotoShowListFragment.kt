/*
 * Shows the video items of one classification, either as a single-column list backed by
 * NewMaterialListAdapter or as a two-column staggered grid with load-more paging. initView first
 * hands the fragment arguments to PhotoShowListVM, then builds the RecyclerView, then observes the
 * view model's LiveData and starts the first fetch. Refresh data replaces the grid contents,
 * load-more data appends, a no-more flag ends paging, and a finish signal completes the page and
 * posts event 20019 on the app bus. Grid clicks either post a tab redirect or open
 * FaceDetailActivity, and both paths then report tracking info.
 */
package com.quaronia.finevideo.module.main.template
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.quaronia.finevideo.base.BaseVBFragment
import com.quaronia.finevideo.databinding.FragmentPhotoShowListBinding

import com.blankj.utilcode.util.ToastUtils
import com.quaronia.finevideo.module.detail.face.FaceDetailActivity
import com.quaronia.finevideo.module.main.main.bean.TemplateListTabItem
import com.quaronia.finevideo.module.main.template.adapter.PhotoShowListAdapter
import com.quaronia.finevideo.module.main.template.vm.PhotoShowListVM
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.quaronia.finevideo.ui.adapter.NewMaterialListAdapter
import com.quaronia.finevideo.ui.widget.StaggeredItemDecoration
import unnamed.DensityUtils
import unnamed.EventMessage2
import unnamed.LoadMoreFooterView
import unnamed.RedirectEvent
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.TrackReporter
import unnamed.AppEventBus as MessageBus

class PhotoShowListFragment : BaseVBFragment<FragmentPhotoShowListBinding, PhotoShowListVM>(), BaseQuickAdapter.OnItemClickListener {

    companion object {
        /**
         * Packs the classification id, tab name and new-material flag into the arguments bundle,
         * which initView passes to restoreFromBundle on the view model.
         */
        fun newInstance(classifyId: String, tabName: String, isNewMaterial: Boolean = false): PhotoShowListFragment {
            val args = Bundle()
            args.putString(StringDecoder.decode("", ""), classifyId)
            args.putString(StringDecoder.decode("", ""), tabName)
            args.putBoolean(StringDecoder.decode("", ""), isNewMaterial)
            val fragment = PhotoShowListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Stays null in list mode because only the grid branch creates it, so the safe calls below
     * make paging emissions do nothing there.
     */
    private var adapter: PhotoShowListAdapter? = null
    /**
     * Created on first use: when list mode binds it, or when materialList first emits.
     */
    private val newMaterialAdapter by lazy { NewMaterialListAdapter(false) }

    override fun initView(view: Bundle?) {
        // Must run before setupRecyclerView, because showList picks the layout and channelId is
        // passed into the grid adapter.
        arguments?.let { viewModel.restoreFromBundle(it) }
        setupRecyclerView()
        viewModel.refreshList.observe(this) { items ->
            adapter?.setNewData(items)
        }
        viewModel.materialList.observe(this) { materials ->
            newMaterialAdapter.setNewData(materials)
        }
        viewModel.loadMoreList.observe(this) { items ->
            adapter?.addData(items)
        }
        // Only a true value ends load-more; false leaves the footer state unchanged.
        viewModel.noMoreLiveData.observe(this) { noMore ->
            if (noMore) {
                adapter?.loadMoreEnd()
            }
        }
        // The current page is marked complete whatever the value, and event 20019 is posted with
        // no payload.
        viewModel.finishLoadLiveData.observe(this) { finish ->
            adapter?.loadMoreComplete()
            MessageBus.getDefault().post(EventMessage2<Any?>(20019, null))
        }
        viewModel.errorMessage.observe(this) { tabName ->
            updateTabName(tabName)
        }
        // Initial load with the default argument; reloadData passes true instead.
        viewModel.fetchList()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Ignores clicks from any other adapter type and positions outside the current item count.
        if (adapter is PhotoShowListAdapter && position >= 0 && position < adapter.itemCount) {
            val item = adapter.getItem(position)
            if (item != null) {
                // Item type 45 carries a redirect to another tab instead of a detail page
                if (item.itemType == 45) {
                    handleRedirectUrl(item)
                } else {
                    // Builds the id list the detail page pages through from the view model's full
                    // item list: non-ad items of type 3 only, with a null id becoming "". For
                    // example [A type 3, ad, B type 3] gives [A, B], and clicking B passes index
                    // 1; an item missing from the list gives -1.
                    val idList = viewModel.videoItems
                        .filter { !it.isAdItemType && it.itemType == 3 }
                        .mapTo(ArrayList()) { it.id ?: "" }
                    val index = idList.indexOfFirst { it == item.id }
                    FaceDetailActivity.start(requireContext(), index, viewModel.channelId, idList)
                }
                // Runs for the redirect and the detail branch alike; the fifth field joins channel
                // and name, so channel "12" and name "Cat" give "12-Cat".
                val info = VideoEffectTrackInfo(
                    item.templateLockType,
                    StringDecoder.decode("", ""),
                    viewModel.channelId,
                    item.name ?: "",
                    viewModel.channelId + "-" + item.name,
                    item.id ?: ""
                )
                TrackReporter.setTrackInfo(info)
                TrackReporter.report(StringDecoder.decode("", ""), TrackReporter.getTrackInfo()!!)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): FragmentPhotoShowListBinding {
        return FragmentPhotoShowListBinding.inflate(inflater)
    }

    private fun setupRecyclerView() {
        // Only the grid branch gets paging, an item decoration and click handling.
        if (viewModel.showList) {
            binding.rvPhotoShowList.layoutManager = LinearLayoutManager(requireContext())
            newMaterialAdapter.bindToRecyclerView(binding.rvPhotoShowList)
        } else {
            // Two vertical columns; GAP_HANDLING_NONE keeps the layout manager from moving items
            // around to close gaps between columns.
            binding.rvPhotoShowList.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply {
                gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
            }
            // Outer margins and spacing between items are 16dp each, converted to pixels for the
            // decoration, with a 4dp bottom spacing added below.
            val leftMargin = DensityUtils.dpToPx(16, requireContext())
            val rightMargin = DensityUtils.dpToPx(16, requireContext())
            val itemSpace = DensityUtils.dpToPx(16, requireContext())
            binding.rvPhotoShowList.addItemDecoration(
                StaggeredItemDecoration(leftMargin, rightMargin, itemSpace).apply {
                    setBottomSpacing(DensityUtils.dpToPx(4, requireContext()))
                }
            )
            adapter = PhotoShowListAdapter(mutableListOf(), viewModel.channelId).apply {
                bindToRecyclerView(binding.rvPhotoShowList)
                // The view model is the load-more listener, so it fetches the next page, and
                // results come back through loadMoreList and noMoreLiveData.
                setOnLoadMoreListener(viewModel, binding.rvPhotoShowList)
                disableLoadMoreIfNotFullPage()
                setLoadMoreView(LoadMoreFooterView())
                // Load-more fires once the list is within six items of its end.
                setPreLoadNumber(6)
                setEnableLoadMore(true)
                setOnItemClickListener(this@PhotoShowListFragment)
            }
        }
    }

    /** Tells the user why the list failed to load. */
    private fun updateTabName(message: String) {
        ToastUtils.showShort(message)
    }

    /**
     * Public entry for a full refresh; passes true to fetchList.
     */
    fun reloadData() {
        viewModel.fetchList(true)
    }

    private fun handleRedirectUrl(item: VideoItem) {
        // Malformed JSON is logged and treated as no redirect.
        val target = try {
            Gson().fromJson(item.redirectUrl, TemplateListTabItem::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        target?.let {
            // A redirect is posted only for a positive tabId and a classifyId that passes
            // StringUtils2.isValid; event 10034 carries a RedirectEvent with -1 as its middle
            // value.
            if (it.tabId > 0 && StringUtils2.isValid(it.classifyId)) {
                val redirectEvent = RedirectEvent(it.tabId, -1, it.classifyId)
                MessageBus.getDefault().post(EventMessage2<RedirectEvent?>(10034, redirectEvent))
            }
        }
    }
}
