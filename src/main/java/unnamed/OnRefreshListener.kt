package unnamed

/**
 * Called when the user pulls a SmartRefreshLayout down far enough to refresh.
 */
fun interface OnRefreshListener {
    fun onRefresh(refreshLayout: RefreshEvent)
}
