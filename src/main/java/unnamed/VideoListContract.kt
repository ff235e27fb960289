/*
 * Defines the list view contract, getAll and setRefreshing, and a ResultListener receiving an
 * HttpResult tagged with a method name.
 */
package unnamed

import com.quaronia.finevideo.mvp.model.bean.HttpResult

class VideoListContract {
    interface VideoListView : BasePresenter2<ResultListener> {
        fun getAll()
        fun setRefreshing(isRefreshing: Boolean)
    }
    interface ResultListener : BaseCallback{
        fun onResult(method:String, baseBoolResulthttpResult: HttpResult<*>)
    }
}
