package unnamed

/**
 * The pull-to-refresh layout as its listeners receive it (SmartRefreshLayout implements it).
 */
interface RefreshEvent

/** Listens to both refresh and load-more. */
interface RefreshCallback : OnRefreshListener, LoadMoreCallback
