package unnamed

/** Marks a page that names itself (title, tracking id) for page-view tracking. */
interface PageInfoProvider
