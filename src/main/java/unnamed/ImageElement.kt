package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.quaronia.finevideo.ui.widget.stickerview.ElementContainerView

/**
 * A picture on the sticker canvas, [width] x [height] pixels, first fitted into the canvas.
 * [needSegmentation] tells that the picture is still to be cut out (matted).
 */
class ImageElement(
    context: Context,
    private val bitmap: Bitmap,
    width: Int,
    height: Int,
    val needSegmentation: Boolean
) : DecorationElement(context, TYPE) {
    init {
        setRealWidth(width)
        setRealHeight(height)
    }

    override fun createElementView(): View = ImageView(context).apply {
        scaleType = ImageView.ScaleType.FIT_XY
        setImageBitmap(bitmap)
    }

    override fun getBitmap(): Bitmap = bitmap

    override fun attachToContainer(container: ElementContainerView?, selected: Boolean) {
        if (container != null && container.width > 0 && container.height > 0 && getRealWidth() > 0 && getRealHeight() > 0) {
            setScale(minOf(1f, container.width / getRealWidth(), container.height / getRealHeight()))
        }
        super.attachToContainer(container, selected)
    }

    companion object {
        const val TYPE = "image"
    }
}
