package unnamed

/** Loads the media folders of the picture picker; the result goes to a [LoaderCallback]. */
object FolderLoader {
    interface LoaderCallback {
        fun <T> onFoldersLoaded(type: Int, result: T)
    }
}
