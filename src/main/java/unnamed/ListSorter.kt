package unnamed

import com.quaronia.finevideo.mvp.model.bean.LocalFile

/** Orders the gallery's pictures: the take-picture entry (type 2) first, then the newest pictures first. */
object ListSorter {
    private const val TAKE_PICTURE = 2

    @JvmStatic
    fun sort(files: MutableList<LocalFile>) {
        files.sortWith(compareByDescending<LocalFile> { it.type == TAKE_PICTURE }.thenByDescending { it.dateTime })
    }
}
