package unnamed

/**
 * What a template is, from its templateType and videoType, as the pages use the two numbers:
 * templateType 1 is a video template (video detail page), 2 a face template (face detail page);
 * videoType 2 and 3 are the special videos, made from preview covers instead of a local face and
 * left without a watermark: 2 drives a face, 3 is photo sing.
 */
object TemplateTypeRules {
    const val TEMPLATE_VIDEO = 1
    const val TEMPLATE_FACE = 2
    const val VIDEO_FACE_DRIVEN = 2
    const val VIDEO_PHOTO_SING = 3

    private fun isSpecialVideo(videoType: Int) = videoType == VIDEO_FACE_DRIVEN || videoType == VIDEO_PHOTO_SING

    /** Opens one of the new detail pages (face detail or photo sing) instead of the video detail page. */
    @JvmStatic
    fun isNewDetailTemplate(templateType: Int, videoType: Int): Boolean =
        templateType == TEMPLATE_FACE || isSpecialVideo(videoType)

    /** A photo-sing template (opens the photo-sing detail page). */
    @JvmStatic
    fun isPhotoSingType(templateType: Int, videoType: Int): Boolean = videoType == VIDEO_PHOTO_SING

    /** A face-driven special template. */
    @JvmStatic
    fun isFaceTemplate(templateType: Int, videoType: Int): Boolean = videoType == VIDEO_FACE_DRIVEN

    /** A photo-sing special template. */
    @JvmStatic
    fun isSpecialTemplate(templateType: Int, videoType: Int): Boolean = videoType == VIDEO_PHOTO_SING

    /** A normal template: the detail page plays its own video and the user's face is swapped in. */
    @JvmStatic
    fun isSupported(templateType: Int, videoType: Int): Boolean = !isSpecialVideo(videoType)

    /** A normal video template: its result carries the watermark. */
    @JvmStatic
    fun isAllowedA(templateType: Int, videoType: Int): Boolean =
        templateType == TEMPLATE_VIDEO && !isSpecialVideo(videoType)

    /** A normal face template: its result carries the watermark. */
    @JvmStatic
    fun isAllowedB(templateType: Int, videoType: Int): Boolean =
        templateType == TEMPLATE_FACE && !isSpecialVideo(videoType)
}
