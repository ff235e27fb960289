package unnamed

import com.quaronia.finevideo.mvp.model.bean.DiyTemplateItem

/** What the template preview's buttons do with the template shown. */
interface TemplateActionCallback {
    fun onEditClick(templateItem: DiyTemplateItem?)
    fun onShareWechat(templateItem: DiyTemplateItem?)
    fun onSaveVideo(templateItem: DiyTemplateItem?)
    fun onShareQq(templateItem: DiyTemplateItem?)
}
