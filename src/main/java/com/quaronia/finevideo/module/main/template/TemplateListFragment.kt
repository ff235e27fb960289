/*
 * Shows AI effect templates for one action type and classification id in a RecyclerView. initView
 * registers an observer on templateListLiveData tied to the view lifecycle, reads the arguments,
 * then asks the view model for the list; reloadData repeats that request with the stored values.
 * The first emission creates the adapter and decoration and attaches them, later emissions replace
 * the data, and every emission posts event 20019. Clicks post a tab redirect for type 45 or open
 * AIEffectPreviewDetailActivity for types 0 and 46, then report tracking info.
 */
package com.quaronia.finevideo.module.main.template

import com.quaronia.finevideo.ui.activity.AIEffectPreviewDetailActivity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBFragment
import com.quaronia.finevideo.databinding.FragmentTemplateListBinding
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.main.main.bean.TemplateListTabItem
import com.quaronia.finevideo.module.main.template.adapter.TemplateListAdapter
import com.quaronia.finevideo.module.main.template.vm.TemplateListVM
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.ui.widget.StaggeredItemDecoration
import unnamed.DensityUtils as DpConverter
import unnamed.EventMessage2
import unnamed.AppEventBus as MessageBus
import unnamed.RedirectEvent
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.TrackReporter

class TemplateListFragment : BaseVBFragment<FragmentTemplateListBinding, TemplateListVM>(), BaseQuickAdapter.OnItemClickListener {

    companion object {
        /**
         * Keys read back in initView.
         */
        val ARG_ACTION_TYPE = StringDecoder.decode("", "")
        val ARG_CLASSIFY_ID = StringDecoder.decode("", "")
        fun newInstance(actionType: Int, classifyId: String): TemplateListFragment {
            val fragment = TemplateListFragment()
            val args = Bundle()
            args.putInt(StringDecoder.decode("", ""), actionType)
            args.putString(StringDecoder.decode("", ""), classifyId)
            fragment.arguments = args
            return fragment
        }
    }

    private var actionType = 0
    private var classifyId = ""
    /**
     * Built on the first emission and cleared in onDestroyView, so a recreated view gets a fresh
     * adapter and a decoration added to its new RecyclerView instead of reusing the old ones.
     */
    private var adapter: TemplateListAdapter? = null

    override fun initView(view: Bundle?) {
        // Tied to viewLifecycleOwner so emissions stop with the view, in step with the adapter
        // being cleared.
        viewModel.templateListLiveData.observe(viewLifecycleOwner) { items ->
            if (adapter == null) {
                adapter = TemplateListAdapter(items.toMutableList())
                adapter!!.setOnItemClickListener(this)
                val leftMargin = resources.getDimension(R.dimen.dist_16).toInt()
                val rightMargin = resources.getDimension(R.dimen.dist_16).toInt()
                val itemSpace = resources.getDimension(R.dimen.dist_16).toInt()
                binding.rvList.addItemDecoration(
                    StaggeredItemDecoration(leftMargin, rightMargin, itemSpace).apply {
                        setBottomSpacing(DpConverter.dpToPx(4f))
                    }
                )
                binding.rvList.adapter = adapter
            } else {
                adapter?.setNewData(items)
            }
            MessageBus.getDefault().post(EventMessage2<Any?>(20019, null))
        }
        // Missing arguments fall back to 0 and "".
        actionType = arguments?.getInt(ARG_ACTION_TYPE) ?: 0
        classifyId = arguments?.getString(ARG_CLASSIFY_ID) ?: ""
        viewModel.getTemplateList(actionType, classifyId)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Ignores clicks from any other adapter type and positions outside the current item count.
        if (adapter !is TemplateListAdapter || position < 0 || position >= adapter.itemCount) {
            return
        }
        val item = adapter.getItem(position) ?: return
        // Item type 45 carries a redirect to another tab instead of a preview page
        if (item.itemType_2 == 45) {
            handleRedirectUrl(item)
        } else if (item.itemType_2 == 0 || item.itemType_2 == 46) {
            // Position is looked up by id in the view model's full template list, not taken from
            // the adapter; an id missing from that list gives -1.
            val position = viewModel.templateItems.indexOfFirst { it.id == item.id }
            AIEffectPreviewDetailActivity.start(requireContext(), viewModel.templateItems, position)
        }
        TrackReporter.setTrackInfo(VideoEffectTrackInfo.fromAIEffectClassifyItem(item))
        // Reports only when tracking info is present.
        TrackReporter.getTrackInfo()?.let {
            TrackReporter.report(StringDecoder.decode("", ""), it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter = null
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): FragmentTemplateListBinding {
        return FragmentTemplateListBinding.inflate(inflater)
    }

    private fun handleRedirectUrl(item: AIEffectClassifyInfoItem) {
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

    /**
     * Reuses the values initView read from the arguments; called before initView, it would send 0
     * and "".
     */
    fun reloadData() {
        viewModel.getTemplateList(actionType, classifyId)
    }
}
