package unnamed

/** Follows a download: its progress, and whether it succeeded. */
interface DownloadCallback {
    fun onCompleted(result: DownloadProgress) {}

    fun downloadSuccess(isSuccess: Boolean) {}
}

/** How much of a download has arrived. */
data class DownloadProgress(val currentBytes: Long, val totalBytes: Long) {
    /** Percent done, 0 to 100; 0 while the total is unknown. */
    val progress: Int
        get() = if (totalBytes <= 0) 0 else (currentBytes.coerceIn(0, totalBytes) * 100 / totalBytes).toInt()
}
