/*
 * Flattens a successful list response into the guide's pages. Every non-empty videoTemplates list
 * is appended in response order. One extra VideoItem carrying the view model's template id is
 * inserted in the middle, and the result is pushed through updateMattingList.
 */
package com.quaronia.finevideo.module.main.image_matting.gudie.vm

import com.quaronia.finevideo.http.bean.VideoListResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import unnamed.ResultCallback as HttpResultCallback
import unnamed.StringDecoder
class VideoListCallback(
    private val vm: ImageMattingGuideVM
) : HttpResultCallback<HttpResult<VideoListResponse>>() {

    override fun onSuccess(data: HttpResult<VideoListResponse>) {
        // Only the view model's list is cleared here; the new items go to the flow, not into
        // videoItems.
        vm.videoItems.clear()
        val items = mutableListOf<VideoItem>()

        data.data.videos.forEach { video ->
            video.videoTemplates?.let {
                if (it.isNotEmpty()) {
                    items.addAll(it)
                }
            }
        }
        val itemData = VideoItem(
            null, StringDecoder.decode("", ""), null, null, vm.getTemplateId(), null, null,
            0, 0f, 0, null, 0, 0, null, null
        )
        // Integer division picks the middle. With 4 items the extra item lands at index 2 of 5;
        // with 5 items it also lands at index 2; with none it becomes the only item.
        items.add(items.size / 2, itemData)
        vm.updateMattingList(items)
    }
}
