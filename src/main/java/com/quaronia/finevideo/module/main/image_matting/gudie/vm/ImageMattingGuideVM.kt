/*
 * Holds the image matting guide's state: class id, class name, template id and last query. It
 * publishes the item list through a StateFlow. getImageMattingClassIdList records the id and sends
 * a list request on the IO dispatcher. A success goes through VideoListCallback into
 * updateMattingList; a failure publishes an empty list. trackVideoItem reports a
 * VideoEffectTrackInfo built from an item and the current className.
 */
package com.quaronia.finevideo.module.main.image_matting.gudie.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.VideoTemplateItem
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.TrackReporter
import unnamed.StringDecoder
class ImageMattingGuideVM : ViewModel() {
    /**
     * 分类id
     */
    private var classId: String = ""

    private var lastQuery: String = ""

    private var className: String = ""
    private var templateId: String = ""


    private val templateItems = mutableListOf<VideoTemplateItem>()

    /**
     * Internal so that VideoListCallback can reach it; the callback clears it on each success.
     */
    internal val videoItems = mutableListOf<VideoItem>()

    /**
     * Starts as an empty list. Being a StateFlow, emitting a list equal to the current one does
     * not notify collectors again.
     */
    private val _mattingList = MutableStateFlow<List<VideoItem>>(emptyList())
    val mattingListState: StateFlow<List<VideoItem>> = _mattingList.asStateFlow()

    /**
     * className is read at call time, so it should be set beforehand; it fills both the category
     * field and the combined label.
     */
    fun trackVideoItem(item: VideoItem) {
        val reportInfo = VideoEffectTrackInfo(
            item.lockType,
            StringDecoder.decode("", ""),
            className,
            item.name.orEmpty(),
            "${className}-${item.name}",
            item.id.orEmpty()
        )
        TrackReporter.track(StringDecoder.decode("", ""), reportInfo)
    }


    /**
     * Returns the launched Job. The class id is stored on the IO thread before the request is
     * sent, so getClassId may still return the old value right after this call.
     */
    fun getImageMattingClassIdList(id: String) = viewModelScope.launch(Dispatchers.IO) {
        setClassId(id)

        val request = VideoListRequest(1, 100, id, false).apply {
            setFirstLaunchApp(1)
        }

        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            request,
            VideoListCallback(this@ImageMattingGuideVM)
        ) { error -> updateMattingList(emptyList()) }
    }


    /**
     * 向 Flow 发射模版数据
     * @param data 模版列表数据
     */
    internal fun updateMattingList(data: List<VideoItem>) {
        // Launched in viewModelScope so the callback can call this from any thread. The emit is
        // tied to the ViewModel's lifetime.
        viewModelScope.launch {
            _mattingList.emit(data)
        }
    }

    // 其他方法 get/set
    fun getClassId(): String = classId

    fun setClassId(classId: String) {
        this.classId = classId
    }

    fun getLastQuery(): String = lastQuery

    fun setLastQuery(query: String) {
        this.lastQuery = query
    }

    fun getClassName(): String = className

    fun setClassName(className: String) {
        this.className = className
    }

    fun getTemplateId(): String = templateId

    fun setTemplateId(templateId: String) {
        this.templateId = templateId
    }

}
