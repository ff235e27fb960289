package unnamed

/** Callbacks of the exit dialog that offers VIP try-outs. */
interface ExitVipListener {
    fun onGetMore()
    fun onResume()
    fun onClose()
    fun onSkip()
}
