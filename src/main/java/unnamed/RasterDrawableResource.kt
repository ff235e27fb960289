/*
 * Adapts a rastermill FrameSequenceDrawable to Glide's DrawableResource, reporting the drawable's
 * own size and, on recycle, stopping it before destroying it.
 */
package unnamed

import android.support.rastermill.FrameSequenceDrawable
import com.bumptech.glide.load.resource.drawable.DrawableResource

/**
 * Resource adapter for [FrameSequenceDrawable]s.
 */
class RasterDrawableResource(drawable: FrameSequenceDrawable) : DrawableResource<FrameSequenceDrawable>(
    drawable
) {
    override fun getResourceClass(): Class<FrameSequenceDrawable> =
        FrameSequenceDrawable::class.java

    override fun getSize(): Int = drawable.getSize()

    override fun recycle() {
        drawable.stop()
        drawable.destroy()
    }
}
