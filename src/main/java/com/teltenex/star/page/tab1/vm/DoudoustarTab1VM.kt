/*
 * Loads the tab-one entries from a bundled JSON asset on a background coroutine and publishes them
 * through a read-only StateFlow. The flow starts as an empty list until the first load finishes.
 */
package com.teltenex.star.page.tab1.vm

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teltenex.star.page.tab1.bean.DoudoustarTab1Data
import com.google.gson.Gson
import java.io.IOException
import java.io.InputStreamReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class DoudoustarTab1VM: ViewModel() {


    private val mutableData = MutableStateFlow<List<DoudoustarTab1Data>>(emptyList())
    val data: StateFlow<List<DoudoustarTab1Data>> = mutableData.asStateFlow()


    /**
     * Opens an asset as a character stream; when the asset cannot be opened, it prints the stack
     * trace and returns null.
     */
    private fun openJsonReader(context: Context, fileName: String): InputStreamReader? {
        return try {
            context.resources.assets.open(fileName).run {
                InputStreamReader(this)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    fun loadData(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            // The type token keeps the element type, which a plain List class reference would lose
            // to erasure.
            val listType = DataListTypeToken().type
            val data: List<DoudoustarTab1Data> =
                openJsonReader(context, "doudoustar_tab1_data.json").use { reader ->
                    Gson().fromJson<List<DoudoustarTab1Data>>(reader, listType)
                }
            mutableData.emit(data)
        }
    }

}
