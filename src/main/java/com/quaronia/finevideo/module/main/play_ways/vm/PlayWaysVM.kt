/*
 * Loads the home data on an IO coroutine as soon as the ViewModel is created and publishes it
 * through LiveData. The request's trailing lambda posts null instead. Two helpers read a redirect
 * JSON string, either as one string field or as a SpecialEffectTopBannerRedirectInfo, and both
 * absorb parse errors.
 */
package com.quaronia.finevideo.module.main.play_ways.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.module.main.play_ways.bean.HomeResponse
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectTopBannerRedirectInfo
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.AdConfigManager
import unnamed.AppLogger
import unnamed.ResultCallback as HttpResultCallback
import unnamed.StringDecoder

class PlayWaysVM : ViewModel() {
    val logTag: String = StringDecoder.decode("", "")
    private val homeInfo = MutableLiveData<HomeResponse>()

    init {
        // Starting the load in init means observers of getHomeInfoLiveData can get a value without
        // any caller asking for one.
        getHomeInfo()
    }

    fun getHomeInfo(): Job = viewModelScope.launch(Dispatchers.IO) {
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            BaseRequestData(),
            object : HttpResultCallback<HttpResult<HomeResponse>>() {
                override fun onSuccess(result: HttpResult<HomeResponse>) {
                    // postValue can be called from any thread, which matters because the request
                    // is issued from Dispatchers.IO.
                    homeInfo.postValue(result.data)
                }
            }) {
            homeInfo.postValue(null)
        }
    }

    fun getHomeInfoLiveData(): MutableLiveData<HomeResponse> {
        return homeInfo
    }

    /**
     * 从重定向JSON字符串中读取一个字段的值
     * @param redirectJson 包含重定向信息的JSON字符串
     * @return 读取到的值，如果解析失败则返回空字符串
     */
    fun extractRedirectUrl(redirectJson: String?): String {
        var redirectUrl = ""
        try {
            // A null input becomes an empty string, which JSONObject rejects, so null ends in the
            // catch and returns an empty string.
            val jsonObject = JSONObject(redirectJson ?: "")
            // getString throws when the key is missing, which also leads to the empty-string
            // result.
            redirectUrl = jsonObject.getString(StringDecoder.decode("", ""))
        } catch (e: Exception) {
            e.printStackTrace()
            if (AdConfigManager.isLogEnabled()) {
                AppLogger.log(
                    logTag,
                    StringDecoder.decode("", "") + redirectJson + StringDecoder.decode("", "")
                )
            }
        }
        return redirectUrl
    }

    fun parseRedirectInfo(redirectJson: String): SpecialEffectTopBannerRedirectInfo? {
        return try {
            // Malformed JSON makes Gson throw, and the method returns null; Gson also returns null
            // for empty input.
            Gson().fromJson(redirectJson, SpecialEffectTopBannerRedirectInfo::class.java)
        } catch (e: Exception) {
            null
        }
    }
}
