package unnamed


import kotlin.reflect.KDeclarationContainer as i72
interface ClassProvider : i72 {
    /**
     * Exposes a plain Java Class for code that needs reflection.
     */
    fun getJavaClass(): Class<*>
}
