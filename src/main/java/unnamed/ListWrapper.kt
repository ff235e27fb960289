/*
 * Holds an ElementList and always reports itself non-empty, whatever the list contains.
 */
package unnamed

class ListWrapper(override val list: ElementList) : ListHolder {
  override fun isEmpty(): Boolean = false
  override fun toString(): String = super.toString()
}
