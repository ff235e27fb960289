package unnamed

/**
 * Called when a SmartRefreshLayout's content reaches its end and more should be loaded.
 */
fun interface LoadMoreCallback {
    fun onLoadMore(refreshLayout: RefreshEvent)
}
