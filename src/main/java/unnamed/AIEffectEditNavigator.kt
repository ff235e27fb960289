package unnamed

import android.content.Context
import android.content.Intent

import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.allagegeneration.AIEffectAllAgeGenerationEditActivity
import com.quaronia.finevideo.module.aieffect.cartoon.AIEffectCartoonEditActivity
import com.quaronia.finevideo.module.aieffect.common.AIEffectTrackInfo
import com.quaronia.finevideo.module.aieffect.convertphoto.AIEffectConvertPhotoEditActivity
import com.quaronia.finevideo.module.aieffect.facepretty.AIEffectFacePrettyEditActivity
import com.quaronia.finevideo.module.aieffect.gender.AIEffectSwapGenderEditActivity
import com.quaronia.finevideo.module.aieffect.imageanimation.AIEffectImageAnimationEditActivity
import com.quaronia.finevideo.module.aieffect.styletrans.AIEffectStyleTransEditActivity
import com.quaronia.finevideo.mvp.model.bean.LocalFile

object AIEffectEditNavigator {

    @JvmField
    val EXTRA_TEXT_KEY = StringDecoder.decode("", "")
    @JvmField
    val EXTRA_CLASSIFY_LIST_KEY = StringDecoder.decode("", "")
    @JvmField
    val EXTRA_SUB_KEY = StringDecoder.decode("", "")
    @JvmField
    val EXTRA_SUB_TEXT_KEY = StringDecoder.decode("", "")

    /** 打开发型编辑页面 */
    fun startHairStyleEdit(
        context: Context,
        localFile: LocalFile,
        trackInfo: AIEffectTrackInfo,
        subType: String,
        text: String
    ) {
        val intent = Intent()
        // by name until the hair style editor (another issue) is in the build; then setClass(context, AIEffectHairStyleEditActivity::class.java)
        intent.setClassName(context, "com.quaronia.finevideo.module.aieffect.hairstyle.page.AIEffectHairStyleEditActivity")
        intent.putExtra(StringDecoder.decode("", ""), localFile)
        intent.putExtra(StringDecoder.decode("", ""), trackInfo)
        intent.putExtra(EXTRA_SUB_KEY, subType)
        intent.putExtra(EXTRA_SUB_TEXT_KEY, text)
        context.startActivity(intent)
    }

    /** 按特效类型打开对应的编辑页面，未知类型打开卡通编辑页面 */
     fun startEditByType(
         context: Context,
         type: Int,
         localFile: LocalFile,
         trackInfo: AIEffectTrackInfo,
         classifyList: List<AIEffectClassifyInfoItem>? = null,
         text: String? = null
    ) {
        val clazz: Class<*> = when (type) {
            9 -> AIEffectStyleTransEditActivity::class.java
            2 -> AIEffectFacePrettyEditActivity::class.java
            3 -> AIEffectAllAgeGenerationEditActivity::class.java
            4 -> AIEffectConvertPhotoEditActivity::class.java
            5 -> AIEffectImageAnimationEditActivity::class.java
            6 -> AIEffectSwapGenderEditActivity::class.java
            else -> AIEffectCartoonEditActivity::class.java
        }
        val intent = Intent()
        intent.setClass(context, clazz)
        intent.putExtra(
            StringDecoder.decode("", ""), localFile
        )
        intent.putExtra(StringDecoder.decode("", ""), trackInfo)
        classifyList?.let {
            intent.putParcelableArrayListExtra(
                EXTRA_CLASSIFY_LIST_KEY, ArrayList(it.toList())
            )
        }
        text?.let {
            intent.putExtra(EXTRA_TEXT_KEY, it)
        }
        context.startActivity(intent)
    }
}
