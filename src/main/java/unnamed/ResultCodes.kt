/*
 * Defines the contract between a video-list presenter and its view. It holds shared integer result
 * codes, a ResultView that receives each response together with a code, and a VideoListPresenter
 * with one request method per action.
 */
package unnamed

import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.mvp.model.bean.IHttpResult
import com.quaronia.finevideo.mvp.model.bean.IHttpResultSignIn

interface ResultCodes {

    companion object {
        /**
         * Ten codes stepping by 100 from 1000 to 1900, declared const so they can be used as when
         * branches.
         */
        const val CODE_1000 = 1000
        const val CODE_1100 = 1100
        const val CODE_1200 = 1200

        const val CODE_1300 = 1300
        const val CODE_1400 = 1400
        const val CODE_1500 = 1500
        const val CODE_1600 = 1600
        const val CODE_1700 = 1700
        const val CODE_1800 = 1800
        const val CODE_1900 = 1900
    }

    interface ResultView : BaseCallback {
        fun onResult(code: Int, result: IHttpResult<*>)

        fun onSignInResult(result: IHttpResultSignIn<*>)
    }

    interface VideoListPresenter : BasePresenter2<ResultView> {
        fun loadVideoList(request: VideoListRequest)
        fun loadPage(page: Int)
        fun loadVideoDetail()
        fun loadSlidebar()
        fun submitVideoJob()
        fun payWithAlipay(request: VideoListRequest)
        fun buyProduct()
        fun rechargeHorseLamp()
        fun submitFeedback(feedbackType: Int, score: Int, content: String)
    }

}
