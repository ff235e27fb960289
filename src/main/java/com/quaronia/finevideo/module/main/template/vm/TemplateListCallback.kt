/*
 * Handles the template-list response by refilling the view model's item cache without entries
 * whose itemType_2 is 2, then posting the unfiltered list.
 */
package com.quaronia.finevideo.module.main.template.vm

import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import unnamed.ResultCallback as HttpResultCallback
class TemplateListCallback constructor(
    private val vm: TemplateListVM
) : HttpResultCallback<HttpResult<List<AIEffectClassifyInfoItem>>>() {
    override fun onResult(result: HttpResult<List<AIEffectClassifyInfoItem>>) {
        vm.templateItems.clear()
        vm.templateItems.addAll(result.data.filter {
            it.itemType_2 != 2
        })
        // Observers get result.data unfiltered, so type-2 items reach them even though
        // templateItems drops them.
        vm.templateListLiveData.postValue(result.data ?: emptyList())
    }
}
