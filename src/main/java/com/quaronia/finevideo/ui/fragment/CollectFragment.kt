package com.quaronia.finevideo.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import io.reactivex.disposables.CompositeDisposable
import unnamed.ApiUrls
import unnamed.ResultCallback

/** The mine page's "collected" tab: the templates the user collected, as the backend lists them. */
class CollectFragment : Fragment() {

    private val adapter = MineChildAdapter()
    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_mine_child, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter.bind(view)
    }

    override fun onResume() {
        super.onResume()
        disposables.add(RetrofitHelper.request(ApiUrls.collectListUrl, mapOf("page" to 1), object : ResultCallback<HttpResult<List<VideoItem>>>() {
            override fun onSuccess(result: HttpResult<List<VideoItem>>) {
                adapter.show(result.data.orEmpty().map { MineChildItem(it.name, it.coverUrl) })
            }
        }))
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    companion object {
        fun newInstance() = CollectFragment()
    }
}
