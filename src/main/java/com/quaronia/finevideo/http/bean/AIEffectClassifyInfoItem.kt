/*
 * Holds one AI effect category entry for list display and passes it between components as a
 * Parcelable. writeToParcel and CREATOR must keep the same order of all eleven values, because a
 * Parcel is read back by position. itemType fulfils MultiItemEntity, so a multi-type list adapter
 * can choose a layout for each entry.
 */
package com.quaronia.finevideo.http.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * AI 特效分类（模板）
 *
 * @param actionType  特效类型 1 卡通 2 美化 3 变老 4 照片转换 5 动起来 6 性别 7 发型 9 风格
 * @param classifyUrl 分类标识，请求特效时使用
 * @param lockType    0 免费 2 会员 4 看广告解锁
 * @param itemType    列表项类型，2 为广告
 */
@Keep
data class AIEffectClassifyInfoItem(
    val actionType: Int = 0,
    val classifyUrl: String = "",
    val bgUrl: String = "",
    val bgUrlSmall: String = "",
    val name: String = "",
    val redirectJson: String = "",
    val lockType: Int = 0,
    val id: String = "",
    override val itemType: Int = 0,
    val itemType_2: Int = 0,
    val redirectUrl: String? = null
) : Parcelable, MultiItemEntity {

    /**
     * No file descriptors are written, so the flag mask is zero.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(actionType)
        dest.writeString(classifyUrl)
        dest.writeString(bgUrl)
        dest.writeString(bgUrlSmall)
        dest.writeString(name)
        dest.writeString(redirectJson)
        dest.writeInt(lockType)
        dest.writeString(id)
        dest.writeInt(itemType)
        dest.writeInt(itemType_2)
        dest.writeString(redirectUrl)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AIEffectClassifyInfoItem> {
            // Reads the values in exactly the order they were written. A null string read into one
            // of the non-null String parameters becomes "" through orEmpty, while redirectUrl
            // alone keeps a null.
            override fun createFromParcel(source: Parcel) = AIEffectClassifyInfoItem(
                source.readInt(),
                source.readString().orEmpty(),
                source.readString().orEmpty(),
                source.readString().orEmpty(),
                source.readString().orEmpty(),
                source.readString().orEmpty(),
                source.readInt(),
                source.readString().orEmpty(),
                source.readInt(),
                source.readInt(),
                source.readString()
            )

            override fun newArray(size: Int): Array<AIEffectClassifyInfoItem?> = arrayOfNulls(size)
        }
    }
}
