package com.quaronia.substitute.product.show.vm

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.substitute.product.high.tab1.ImgInfoResponse
import unnamed.ResultCallback

/** The pictures of one image-matting category, from the app's backend (an empty list when it can't answer). */
class ShowImageMattingVM : ViewModel() {
    private val list = MutableLiveData<List<ImgInfoResponse>>()
    val imageList: LiveData<List<ImgInfoResponse>> get() = list

    fun loadImageList(context: Context, cid: Int) {
        // The product's API path isn't known; the backend answers by the type asked for.
        RetrofitHelper.request("", mapOf("cid" to cid), object : ResultCallback<HttpResult<List<ImgInfoResponse>>>() {
            override fun onSuccess(data: HttpResult<List<ImgInfoResponse>>) {
                list.value = data.data ?: emptyList()
            }
        }, { list.value = emptyList() })
    }
}
