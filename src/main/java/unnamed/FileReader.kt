package unnamed

import com.blankj.utilcode.util.FileIOUtils

/** Reads a whole text file; null when it is missing or unreadable. */
object FileReader {
    fun readFile(path: String): String? = FileIOUtils.readFile2String(path)
}
