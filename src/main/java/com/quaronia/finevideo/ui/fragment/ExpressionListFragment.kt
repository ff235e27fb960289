/*
 * Lists one sort's templates in pages of 30. onViewCreated builds the grid and adapter, attaches
 * this fragment as the presenter's view and loads page 1; each onLoadMoreRequested advances page
 * and loads again. Replies arrive in onResult, which keeps only code 1006 and flattens the groups'
 * templates, then replaces the rows on page 1 and appends them on any later page. The presenter is
 * detached in onDestroyView.
 */
package com.quaronia.finevideo.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.http.bean.VideoListResponse
import com.quaronia.finevideo.mvp.model.bean.IHttpResult
import com.quaronia.finevideo.mvp.presenter.DiyPresenter
import com.quaronia.finevideo.ui.activity.EmojiEditActivity
import com.quaronia.finevideo.ui.adapter.DiyListAdapter
import unnamed.RequestCodes
import unnamed.StringDecoder

/**
 * One emoji classify's templates (a page of the expression collection) in a three-column grid, a page at a time
 * through [DiyPresenter]; a template opens the emoji editor as the emoji classify list opens it.
 */
class ExpressionListFragment : Fragment(), RequestCodes.OnResultCallback, BaseQuickAdapter.RequestLoadMoreListener,
    BaseQuickAdapter.OnItemClickListener {

    private val presenter = DiyPresenter()
    private lateinit var adapter: DiyListAdapter
    /**
     * The 1-based page the next request asks for; it is advanced before the request is sent, not
     * after the reply.
     */
    private var page = 1

    /**
     * Read from the arguments on each access; requireArguments throws if no arguments were set,
     * and a missing value becomes empty.
     */
    private val sortId get() = requireArguments().getString(ARG_SORT_ID).orEmpty()
    private val sortName get() = requireArguments().getString(ARG_SORT_NAME).orEmpty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_expression_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.rv_emoji)
        list.layoutManager = GridLayoutManager(requireContext(), 3)
        adapter = DiyListAdapter(sortName, ArrayList())
        adapter.bindToRecyclerView(list)
        adapter.setOnLoadMoreListener(this, list)
        adapter.onItemClickListener = this
        presenter.attachView(this)
        load()
    }

    private fun load() = presenter.fetchVideoList(VideoListRequest(page, PAGE_SIZE, sortId, false))

    override fun onLoadMoreRequested() {
        page++
        load()
    }

    override fun onResult(code: Int, result: IHttpResult<*>) {
        // Replies for other request codes are not meant for this list and are skipped.
        if (code != RequestCodes.CODE_1006) return
        val data = result.data as? VideoListResponse ?: return
        val items = data.videos.orEmpty().flatMap { it.videoTemplates.orEmpty() }
        // Page 1 replaces the rows and any later page appends; for example, page 3 adds up to 30
        // rows after the first 60.
        if (page == 1) adapter.setNewData(items.toMutableList()) else adapter.addData(items)
        // When isHasNext is false, loadMoreEnd stops paging, so onLoadMoreRequested no longer
        // fires.
        if (data.isHasNext) adapter.loadMoreComplete() else adapter.loadMoreEnd()
    }

    override fun onError(msg: String) {
        // Marks the load-more as failed, so the adapter's footer shows its failure state.
        adapter.loadMoreFail()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // A position that no longer maps to a row gives null, and the click is ignored.
        val item = this.adapter.getItem(position) ?: return
        val intent = Intent(requireContext(), EmojiEditActivity::class.java)
        intent.putExtra(StringDecoder.decode("", ""), item.id)
        intent.putExtra(StringDecoder.decode("", ""), item.name)
        intent.putExtra(StringDecoder.decode("", ""), 4)
        intent.putExtra(StringDecoder.decode("", ""), sortName)
        startActivity(intent)
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    companion object {
        private const val ARG_SORT_ID = "sortId"
        private const val ARG_SORT_NAME = "sortName"
        /**
         * The page size sent with every request.
         */
        private const val PAGE_SIZE = 30

        fun newInstance(sortId: String, sortName: String) = ExpressionListFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_SORT_ID, sortId)
                putString(ARG_SORT_NAME, sortName)
            }
        }
    }
}
