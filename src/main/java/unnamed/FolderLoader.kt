package unnamed

/** Loads the media folders of the picture picker; the result goes to a [LoaderCallback]. */
object FolderLoader {
    /** The picker's form of [ImageLoadContract.View]: the presenter's folder list arrives as [onFoldersLoaded]. */
    interface LoaderCallback : ImageLoadContract.View {
        fun <T> onFoldersLoaded(type: Int, result: T)

        override fun <T> onDataResult(type: Int, result: T?) = onFoldersLoaded(type, result)
    }
}
