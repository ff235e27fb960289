/*
 * On a successful collect request, flips the view model's isCollected flag and posts true so the
 * screen can refresh.
 */
package com.quaronia.finevideo.module.detail.image_matting.vm

import com.quaronia.finevideo.mvp.model.bean.HttpResult
import unnamed.ResultCallback

class CollectStatusCallback(private val vm: ImageMattingDetailVM) :
    ResultCallback<HttpResult<*>>() {
    override fun onSuccess(data: HttpResult<*>) {
        vm.isCollected = !vm.isCollected
        vm.collectLiveData.postValue(true)
    }
}
