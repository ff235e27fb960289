/*
 * Replaces the view model's tab list with the server's tabs, pins currentTab at index 0 when it is
 * set, and posts the tabItems list itself, so observers hold the same instance that later loads
 * clear and refill.
 */
package com.quaronia.finevideo.module.detail.image_matting.vm

import com.quaronia.finevideo.module.main.image_matting.bean.ImageMattingTabResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import unnamed.ResultCallback

class TabListCallback(private val vm: ImageMattingDetailVM) :
    ResultCallback<HttpResult<ImageMattingTabResponse>>() {
    override fun onSuccess(data: HttpResult<ImageMattingTabResponse>) {
        vm.tabItems.clear()
        data.data.let {
            vm.tabItems.addAll(it)
        }
        vm.currentTab?.let {
            vm.tabItems.add(0, it)
        }
        vm.tabListLiveData.postValue(vm.tabItems)
    }
}
