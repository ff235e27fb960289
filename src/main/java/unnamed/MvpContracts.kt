package unnamed

import android.app.Activity
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.IHttpResult
import com.quaronia.finevideo.mvp.model.bean.IHttpResultSignIn

/** A screen that a legacy presenter reports its results to. */
interface BaseCallback

/** A legacy presenter reporting to a view of type [V]; attaching and detaching are BasePresenter's. */
interface BasePresenter2<V>

/** The views of the legacy MVP screens: each gets the results its presenter hands back. */
interface HttpContract {
    interface ResultView : ResultCodes.ResultView {
        fun onRequestError(error: String)
    }
}

interface HttpResultListener : BaseCallback {
    fun onHttpResult(tag: String, result: IHttpResult<*>)
}

interface HttpResultView : HttpResultListener {
    fun finishLoading(msg: String)
}

interface ResultContract {
    interface Listener : BaseCallback {
        fun onRequestResult(tag: String, result: IHttpResult<*>)

        fun onConfigResult(k: String, s: String, t: HttpResult<*>)
    }
}

interface BaseContract {
    interface OnResultCallback : BaseCallback {
        fun onTextResult(result: String)
    }
}

interface PersonEdContract {
    interface View : BaseCallback {
        fun onRequestResult(api: String, returnResult: IHttpResult<*>)

        fun onMessage(message: String)

        fun onNoDataLoaded()
    }
}

interface CommonView {
    interface ResultView : BaseCallback {
        fun onMessage(message: String)

        fun onHttpResult(reqCode: String, msg: String, data: HttpResult<*>)

        fun onResult(reqCode: String, result: IHttpResult<*>)
    }
}

interface LoginContract {
    interface View : BaseCallback {
        fun onLoginResult(tag: String, result: HttpResult<*>)

        fun showLoginError(from: Int)
    }
}

interface ImageLoadContract {
    interface View : BaseCallback {
        val activity: Activity?

        fun showLoading()

        fun hideLoading()

        fun <T> onDataResult(type: Int, result: T?)
    }

    interface Presenter : BasePresenter2<View> {
        fun loadImages(allowTakePicture: Boolean)
    }
}
