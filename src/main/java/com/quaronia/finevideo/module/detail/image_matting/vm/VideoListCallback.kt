/*
 * Rebuilds the view model's video list from a successful response, skipping videos with no
 * templates and dropping ad templates, then posts the videoItems list itself. Each call clears the
 * list first, so a response replaces earlier results instead of appending to them.
 */
package com.quaronia.finevideo.module.detail.image_matting.vm

import com.quaronia.finevideo.http.bean.VideoListResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import unnamed.ResultCallback
import unnamed.StringUtils2

class VideoListCallback(private val vm: ImageMattingDetailVM) :
    ResultCallback<HttpResult<VideoListResponse>>() {
    override fun onSuccess(data: HttpResult<VideoListResponse>) {
        vm.videoItems.clear()
        data.data.videos.forEach {
            if (!it.videoTemplates.isNullOrEmpty()) {
                // On tab 0, page 1 with a classId, a leading VideoItem built from the view model's
                // fields goes first, added once, and templates with that classId are left out;
                // videos with templates [A, classId, ad] and [B] give [leading item, A, B].
                if (vm.selectedTab == 0 && vm.page == 1 && StringUtils2.isNotEmpty(vm.classId)) {
                    if (vm.videoItems.isEmpty()) vm.videoItems.add(0, VideoItem(
                        id = vm.classId,
                        coverUrl = vm.categoryName,
                        templateName = vm.templateName,
                        classId = vm.selectedClassId,
                        className = vm.className
                    ))
                    vm.videoItems.addAll(it.videoTemplates.filter { template ->
                        template.id != vm.classId && !template.isAdItemType
                    })
                } else {
                    vm.videoItems.addAll(it.videoTemplates.filter { template ->
                        !template.isAdItemType
                    })
                }
            }
        }
        vm.videoListLiveData.postValue(vm.videoItems)
    }
}
