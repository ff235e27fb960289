/*
 * Builds a new tab adapter on each call, so it can serve wherever a no-argument adapter factory is
 * expected.
 */
package com.quaronia.finevideo.module.detail.image_matting

import com.quaronia.finevideo.module.detail.image_matting.adapter.ImageMattingDetailTabAdapter

internal object MTabAdapterInitializer : () -> ImageMattingDetailTabAdapter {
    override fun invoke(): ImageMattingDetailTabAdapter =
        ImageMattingDetailTabAdapter()
}
