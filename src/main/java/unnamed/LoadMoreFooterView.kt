package unnamed

import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.quaronia.finevideo.R

/** The lists' load-more footer: a loading line, a failure line to tap for a retry, and an end line. */
class LoadMoreFooterView : LoadMoreView() {
    override fun getLayoutId(): Int = R.layout.layout_load_more_footer

    override fun getLoadingViewId(): Int = R.id.load_more_loading

    override fun getLoadFailViewId(): Int = R.id.load_more_fail

    override fun getLoadEndViewId(): Int = R.id.load_more_end
}
