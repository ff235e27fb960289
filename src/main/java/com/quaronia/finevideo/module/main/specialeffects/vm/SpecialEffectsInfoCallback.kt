/*
 * Passes a successful special-effects response to the owning SpecialEffectsVM by posting its data
 * to responseLiveData; the failure path is supplied separately where the request is made.
 */
package com.quaronia.finevideo.module.main.specialeffects.vm

import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectsResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult

import unnamed.ResultCallback as HttpResultCallback
class SpecialEffectsInfoCallback(private val vm: SpecialEffectsVM) :
    HttpResultCallback<HttpResult<SpecialEffectsResponse>>() {
        override fun onSuccess(result: HttpResult<SpecialEffectsResponse>) {
            vm.responseLiveData.postValue(result.data)
        }
}
