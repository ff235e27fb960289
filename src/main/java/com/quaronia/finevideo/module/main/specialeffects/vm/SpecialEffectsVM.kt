/*
 * Loads special-effects info as soon as the view model is created and exposes it through
 * responseLiveData. The request is launched in viewModelScope on the IO dispatcher.
 * SpecialEffectsInfoCallback delivers a success, and a failure posts null.
 */
package com.quaronia.finevideo.module.main.specialeffects.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectsResponse

import kotlinx.coroutines.launch

import unnamed.StringDecoder
import kotlinx.coroutines.Dispatchers

class SpecialEffectsVM : ViewModel() {
    val responseLiveData = MutableLiveData<SpecialEffectsResponse>()
    var isInitialized: Boolean = false
    init {
        fetchSpecialEffectsInfo()
    }

    /**
     * postValue is used on both paths because this runs on an IO thread; observers must handle
     * null as the failure signal.
     */
    fun fetchSpecialEffectsInfo()=viewModelScope.launch(Dispatchers.IO) {
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            BaseRequestData(),
            SpecialEffectsInfoCallback(this@SpecialEffectsVM),
            { responseLiveData.postValue(null) }
        )
    }
}
