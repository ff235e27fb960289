package com.quaronia.substitute.product.show.vm

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.substitute.product.show.bean.ShowWallpaperItemInfo
import unnamed.ResultCallback

/** The wallpapers of the make page, from the app's backend (an empty list when it can't answer). */
class ShowMakeWallpaperVM : ViewModel() {
    private val list = MutableLiveData<MutableList<ShowWallpaperItemInfo>>()
    val wallpaperList: LiveData<MutableList<ShowWallpaperItemInfo>> get() = list

    fun loadWallpaperList(context: Context) {
        // The product's API path isn't known; the backend answers by the type asked for.
        RetrofitHelper.request("", null, object : ResultCallback<HttpResult<List<ShowWallpaperItemInfo>>>() {
            override fun onSuccess(data: HttpResult<List<ShowWallpaperItemInfo>>) {
                list.value = data.data?.toMutableList() ?: mutableListOf()
            }
        }, { list.value = mutableListOf() })
    }
}
