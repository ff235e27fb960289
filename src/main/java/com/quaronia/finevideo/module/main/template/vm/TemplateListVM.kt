/*
 * Fetches the template list on Dispatchers.IO and exposes it two ways: templateItems, a filtered
 * cache refilled by TemplateListCallback, and templateListLiveData, which receives the full list,
 * or an empty one on failure.
 */
package com.quaronia.finevideo.module.main.template.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.StringDecoder as StringResources
class TemplateListVM : ViewModel() {
    val templateListLiveData = MutableLiveData<List<AIEffectClassifyInfoItem>>()
    val templateItems = ArrayList<AIEffectClassifyInfoItem>()

    /**
     * Returns the launched Job so callers can cancel it, and viewModelScope cancels it when the
     * view model is cleared.
     */
    fun getTemplateList(actionType: Int, classifyId: String = ""): Job =
        viewModelScope.launch(Dispatchers.IO) {
            RetrofitHelper.request(
                StringResources.decode("", ""),
                AIEffectClassifyInfoRequest(actionType = actionType, classifyId = classifyId),
                TemplateListCallback(this@TemplateListVM)
            ) { error ->
                templateListLiveData.postValue(emptyList<AIEffectClassifyInfoItem>())
            }
        }
}
