/*
 * Groups eight integer result codes, 1000 to 1007, with the contract between a list presenter and
 * its callback. A ListPresenter loads diy, general or video lists or lists by tag, and supports
 * refresh and paging; results return through onResult paired with a code, failures through onError
 * with a message.
 */
package unnamed

import com.quaronia.finevideo.http.bean.DiyListRequest
import com.quaronia.finevideo.http.bean.ListRequest
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.mvp.model.bean.IHttpResult

interface RequestCodes {
    companion object {
        const val CODE_1000 = 1000
        const val CODE_1001 = 1001
        const val CODE_1002 = 1002
        const val CODE_1003 = 1003
        const val CODE_1004 = 1004
        const val CODE_1005 = 1005
        const val CODE_1006 = 1006
        const val CODE_1007 = 1007
    }

    interface ListPresenter : BasePresenter2<OnResultCallback> {
        fun loadDiyList(diyListRequest: DiyListRequest)

        fun refresh()

        fun loadMore()

        fun loadList(listRequest: ListRequest)

        fun loadVideoList(videoListRequest: VideoListRequest)

        fun loadByTag(tagId: String?)
    }

    interface OnResultCallback : BaseCallback {
        fun onResult(code: Int, result: IHttpResult<*>)

        fun onError(msg: String)
    }
}
