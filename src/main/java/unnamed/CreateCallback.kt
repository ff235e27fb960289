/*
 * Registers a FloatWindow in FloatManager's map under its config tag once creation succeeds; a
 * failed result leaves the map untouched.
 */
package unnamed

import com.lzf.easyfloat.data.FloatConfig

class CreateCallback(
    private val config: FloatConfig, private val window: FloatWindow
) : FloatWindow.FloatWindowListener {

    override fun onResult(success: Boolean) {
        if (success) {
            val floatTag = config.floatTag!!
            FloatManager.getFloatWindows()?.set(floatTag, window)
        }
    }
}
