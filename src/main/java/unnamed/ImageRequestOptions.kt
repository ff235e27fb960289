package unnamed

import androidx.annotation.DrawableRes
import com.bumptech.glide.request.BaseRequestOptions

/**
 * Glide request options with the few extra switches the image loaders call: [animate] and
 * [noCrossFade]. Applied with RequestBuilder.apply like RequestOptions.
 */
class ImageRequestOptions : BaseRequestOptions<ImageRequestOptions>() {

    /** false stops animated resources (GIF, WebP) from playing; true keeps the default. */
    fun animate(enabled: Boolean): ImageRequestOptions = if (enabled) this else dontAnimate()

    /** Glide shows a loaded image without a cross-fade unless a transition is set: nothing to undo. */
    fun noCrossFade(): ImageRequestOptions = this

    companion object {
        @JvmStatic
        fun placeholderOf(@DrawableRes resourceId: Int): ImageRequestOptions =
            ImageRequestOptions().placeholder(resourceId)
    }
}
