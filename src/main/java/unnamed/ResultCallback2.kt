package unnamed

/** Whether a job (such as setting a wallpaper) succeeded. */
interface ResultCallback2 {
    fun onResult(success: Boolean)
}
