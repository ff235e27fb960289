package unnamed

import kotlinx.coroutines.internal.createConstructor
import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement

/**
 * Caches the exception constructor of each exception class.
 */
@IgnoreJRERequirement
internal object ExceptionConstructorCache : AbstractExceptionHandler() {
    /**
     * ClassValue keeps one constructor function per exception class, so createConstructor is not rerun for a
     * class already cached.
     */
    private val constructorCache = object : ClassValue<(Throwable) -> Throwable>() {
        @Suppress("UNCHECKED_CAST")
        override fun computeValue(type: Class<*>?): (Throwable) -> Throwable {
            // The cast holds because getConstructor only passes Throwable subclasses.
            return createConstructor(type as Class<out Throwable>)
        }
    }

    override fun getConstructor(c: Class<out Throwable>): (Throwable) -> Throwable =
        constructorCache[c]
}
