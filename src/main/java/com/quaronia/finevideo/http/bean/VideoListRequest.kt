package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.http.header.BaseRequestData

/**
 * 模板列表（分页）
 *
 * @param classifyId 分类 id；推荐列表时为当前模板 id
 * @param showList   是否返回分类列表
 * @param listType   列表类型
 */
@Keep
class VideoListRequest(
    val page: Int = 1,
    val pageSize: Int = 10,
    val classifyId: String? = null,
    var showList: Boolean = true,
    val listType: Int = 0
) : BaseRequestData() {
    // 素材分类
    var classify: String? = null

    // 素材类型
    var type: Int = 0

    // 1 打乱顺序
    var shuffleStatus: Int = 0

    // 1 首次启动
    private var firstLaunchApp: Int = 0

    /**
     * 按分类获取素材列表
     */
    constructor(classify: String, type: Int) : this() {
        this.classify = classify
        this.type = type
    }

    fun setFirstLaunchApp(firstLaunchApp: Int) {
        this.firstLaunchApp = firstLaunchApp
    }
}
