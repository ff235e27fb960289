/*
 * Immutable value that pairs an image resource id with primary and secondary text.
 */
package unnamed

data class ImageTextItem(
  val imgResId: Int,
  val primaryTxt: String,
  val subTxt: String
)
