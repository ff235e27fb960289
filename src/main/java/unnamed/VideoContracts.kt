/*
 * Pairs a view contract and a presenter contract for a video list: the presenter binds to a
 * nullable view and offers several ways to request list data, and the view receives load start,
 * results tagged with an Int code, loading toggles and error text.
 */
package unnamed

import android.app.Activity

import com.quaronia.finevideo.http.bean.UpdateUserPoint
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.mvp.model.bean.HttpResult

interface VideoContracts {

    interface VideoListView : BaseCallback {
        val activity: Activity?
        fun onLoadStart()
        fun onLoadResult(code: Int, result: HttpResult<*>)
        fun showLoading()
        fun hideLoading()
        fun onError(msg: String)
    }

    interface VideoListPresenter : BasePresenter2<VideoListView?> {
        fun requestByName(templateName: String)
        fun requestPage(templateName: String, pageNumber: Int)
        fun updateUserPoint(point: UpdateUserPoint)
        fun requestByCategory(category: String)
        fun loadList()
        fun requestVideoList(request: VideoListRequest)
    }

    /**
     * Thirteen Int constants, 0 through 12, each named after its own value.
     */
    companion object {
        const val CODE_0 = 0
        const val CODE_1 = 1
        const val CODE_2 = 2
        const val CODE_3 = 3
        const val CODE_4 = 4
        const val CODE_5 = 5
        const val CODE_6 = 6
        const val CODE_7 = 7
        const val CODE_8 = 8
        const val CODE_9 = 9
        const val CODE_10 = 10
        const val CODE_11 = 11
        const val CODE_12 = 12
    }
}
