package unnamed

/**
 * Asks the home screen to open a place: the [category] (tab type) of the page, the [position] of the
 * sub tab within it (-1 when it must be looked up by [id]), and the id of the classify or template.
 */
data class RedirectEvent(
    val category: Int,
    val position: Int,
    val id: String?,
) {
    val type: Int
        get() = category

    fun getTabIndex(): Int = position
}
