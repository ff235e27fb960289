package unnamed

/** Picks the picture URL of an ad: the first non-blank one of the list, else the single URL. */
object PicUrlSelector {
    @JvmStatic
    fun pickUrl(urls: List<String?>?, url: String?): String? =
        urls?.firstOrNull { !it.isNullOrBlank() } ?: url
}
