/*
 * Loads the tab's section list from a bundled JSON asset on a background dispatcher. The result is
 * exposed as a read-only StateFlow that starts as an empty list.
 */
package com.teltenex.star.page.tab2.vm

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teltenex.star.page.tab2.bean.DoudoustarTab2Data
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.io.InputStreamReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class DoudoustarTab2VM : ViewModel() {
    private val mutableDataFlow = MutableStateFlow<List<DoudoustarTab2Data>>(emptyList())
    val dataFlow = mutableDataFlow.asStateFlow()

    /**
     * Each call parses the asset again and replaces the flow's value. The job belongs to
     * viewModelScope, so it is cancelled when the VM is cleared.
     */
    fun initData(context: Context) {
        viewModelScope.launch(Dispatchers.Default) {
            val type = object : TypeToken<List<DoudoustarTab2Data>>() {}.type
            context.openAssetReader("doudoustar_tab2_data.json").use { reader ->
                mutableDataFlow.emit(Gson().fromJson(reader, type))
            }
        }
    }

    /**
     * Prints the stack trace and returns null instead of throwing when the asset can't be opened.
     */
    private fun Context.openAssetReader(name: String): InputStreamReader? {
        return try {
            val inputStream = resources.assets.open(name)
            InputStreamReader(inputStream)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }
}
