/*
 * Holds the string constants naming the water mark and sticker types.
 */
package unnamed

class StickerTypes {
    companion object {
        const val WATER_MARK_TYPE = "type_water_mark"
        const val STICKER_TYPE = "type_cute_sticker"
    }
}
