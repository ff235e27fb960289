package unnamed

import android.app.Activity
import com.quaronia.finevideo.mvp.model.bean.HttpResult

/** A request's answer: its value, or why it failed. */
interface RequestCallback<T> {
    fun onSuccess(result: T)

    fun onFailure(error: String)

    /** The template-detail screen: the detail presenter hands each answer back with its kind. */
    interface View : BaseCallback {
        val activity: Activity?

        fun onHttpResult(type: Int, r: HttpResult<*>)

        fun showLoading()

        fun hideLoading()

        fun showToast(message: String)
    }

    interface Presenter : BasePresenter2<View> {
        fun loadProductDetail()

        fun loadTemplateDetail(id: String, type: Int)

        fun saveVideoRecord(videoId: String, title: String, coverUrl: String, type: Int, viewCount: String, videoType: Int, templateSource: Int, categoryName: String, templateIndex: Int, templateWidth: Int, templateHeight: Int)
    }

    companion object {
        /** The kinds of answer [View.onHttpResult] gets. */
        @JvmStatic
        fun templateDetail(): Int = 1

        @JvmStatic
        fun productDetail(): Int = 2

        @JvmStatic
        fun composeEmoji(): Int = 3
    }
}
