/*
 * Fetches page 1 of the collect list whenever the tab resumes, because MineChildFragment calls
 * load from onResume. Each VideoItem is mapped to a title-and-cover row, and a null data list
 * shows the empty note.
 */
package com.quaronia.finevideo.ui.fragment

import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import io.reactivex.disposables.CompositeDisposable
import unnamed.ApiUrls
import unnamed.ResultCallback

/** The mine page's "collected" tab: the templates the user collected, as the backend lists them. */
class CollectFragment : MineChildFragment() {

    private val disposables = CompositeDisposable()

    override fun load() {
        disposables.add(RetrofitHelper.request(ApiUrls.collectListUrl, mapOf("page" to 1), object : ResultCallback<HttpResult<List<VideoItem>>>() {
            override fun onSuccess(result: HttpResult<List<VideoItem>>) {
                adapter.show(result.data.orEmpty().map { MineChildItem(it.name, it.coverUrl) })
            }
        }))
    }

    override fun onDestroyView() {
        // Clearing disposes pending requests, so a late reply never reaches a list whose view is
        // gone.
        disposables.clear()
        super.onDestroyView()
    }

    companion object {
        fun newInstance() = CollectFragment()
    }
}
