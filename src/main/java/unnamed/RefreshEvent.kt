package unnamed

/**
 * The pull-to-refresh layout as its listeners receive it (SmartRefreshLayout implements it).
 */
interface RefreshEvent
