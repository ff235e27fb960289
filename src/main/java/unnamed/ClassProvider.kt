/*
 * Extends a Kotlin declaration container with a getter for its Java Class.
 */
package unnamed


import kotlin.reflect.KDeclarationContainer
interface ClassProvider : KDeclarationContainer {
    fun getJavaClass(): Class<*>
}
