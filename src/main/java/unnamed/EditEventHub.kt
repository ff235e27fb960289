package unnamed

/** Hands the image editor's events to the one listener that is set. */
class EditEventHub private constructor() {
    var listener: Listener? = null

    /** Drops the listener when the editor closes. */
    fun release() {
        listener = null
    }

    interface Listener {
        fun onTextAdded()

        fun onStickerAdded()

        fun onFilterChanged()

        fun onProgressChanged(element: Int)

        fun onPickImage()

        fun onBrushChanged()

        fun onClosed()
    }

    companion object {
        @JvmStatic
        val instance = EditEventHub()
    }
}
