/*
 * Shows a list of feedback types from a dictionary request and returns the tapped one to the
 * calling screen. initView attaches an empty QuestionAdapter to rv_list and starts the request.
 * DictLoadCallback fills the adapter when the request succeeds, and a click on an item's text puts
 * the chosen DictListBean into a result Intent and closes the page. The request's Disposable is
 * kept in a field so onDestroy can cancel it.
 */
package com.quaronia.finevideo.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseActivity
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.DictResponse
import com.quaronia.finevideo.http.bean.FeedbackRequestList
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_feedback_type.*
import unnamed.ResultCallback
import unnamed.StringDecoder

/**
 * 问题反馈类型选择页面，选中的类型通过 setResult 返回
 */
class FeedbackTypeActivity : BaseActivity() {

    /**
     * Null until initView starts the request; onDestroy disposes it if it is still running.
     */
    var disposable: Disposable? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback_type
    }

    override fun getActivityTitle(): String? {
        return getString(R.string.title_feedback_type)
    }

    override fun getSensorEventId(): String? {
        return getString(R.string.sensor_event_id_feedback_type)
    }

    override fun getSensorTitle(): String? {
        return getString(R.string.sensor_title_feedback_type)
    }

    override fun initView(savedInstanceState: Bundle?) {
        rv_list.setHasFixedSize(true)
        rv_list.layoutManager = LinearLayoutManager(this)
        // The list stays empty until DictLoadCallback replaces the adapter's data.
        val adapter = QuestionAdapter(ArrayList())
        disposable = RetrofitHelper.request(
                StringDecoder.decode("", ""),
                FeedbackRequestList(),
                DictLoadCallback(adapter)
        )
        // Child-click only fires for views registered in convert (tv_question), so taps elsewhere
        // on a row return nothing; position indexes the adapter's current data.
        adapter.setOnItemChildClickListener { a, v, position ->
            val bean = a.getItem(position) as DictResponse.DictListBean
            val intent = Intent()
            intent.putExtra(StringDecoder.decode("", ""), bean)
            // The caller gets RESULT_OK and reads the bean back under the same extra key.
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        adapter.bindToRecyclerView(rv_list)
    }

    override fun onDestroy() {
        // Cancelling here stops a late success from filling an adapter whose activity is gone.
        if (null != disposable && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
        super.onDestroy()
    }


    /**
     * A nested class that holds only the adapter, not the activity; only success is handled, so
     * failures follow ResultCallback's own behaviour.
     */
    class DictLoadCallback(private val adapter: QuestionAdapter) : ResultCallback<HttpResult<DictResponse>>() {
        override fun onSuccess(dictResponse: HttpResult<DictResponse>) {
            // Replaces the whole list rather than appending.
            adapter.setNewData(dictResponse.data.dictList)
        }

    }

    class QuestionAdapter(list: ArrayList<DictResponse.DictListBean>?) : BaseQuickAdapter<DictResponse.DictListBean, BaseViewHolder>(R.layout.layout_question_list_item, list) {
        override fun convert(helper: BaseViewHolder, item: DictResponse.DictListBean?) {
            // item is nullable, so a null item sets null text.
            helper.setText(R.id.tv_question, item?.value)
            helper.addOnClickListener(R.id.tv_question)
        }

    }
}
