// Stand-in for the constructor-cache base of kotlinx.coroutines (internal there; the copy
// unnamed/ExceptionConstructorCache.kt extends it under this name): finds how to copy an exception of a class.
package unnamed

abstract class AbstractExceptionHandler {
    abstract fun getConstructor(c: Class<out Throwable>): (Throwable) -> Throwable
}
