package unnamed

/** The pull-to-refresh layout, as its listeners see it. */
interface RefreshEvent

/** Called when the user pulls the layout down to refresh. */
fun interface OnRefreshListener {
    fun onRefresh(refreshLayout: RefreshEvent)
}

/** Called when the user scrolls to the end to load more. */
fun interface LoadMoreCallback {
    fun onLoadMore(refreshLayout: RefreshEvent)
}

/** Listens to both refresh and load-more. */
interface RefreshCallback : OnRefreshListener, LoadMoreCallback
