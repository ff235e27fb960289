package unnamed

import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

/** MD5 of a file, as 32 lower-case hex digits (the form the update check compares). */
object FileDigest {

    /** Null when the file can't be read. */
    @JvmStatic
    fun getMd5(file: File): String? = try {
        val digest = MessageDigest.getInstance("MD5")
        FileInputStream(file).use { input ->
            val buffer = ByteArray(64 * 1024)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        digest.digest().joinToString("") { "%02x".format(it.toInt() and 0xff) }
    } catch (e: Exception) {
        null
    }
}
