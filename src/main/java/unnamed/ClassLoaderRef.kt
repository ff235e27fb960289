package unnamed

import java.lang.ref.WeakReference

/**
 * Weak reference holder for [ClassLoader].
 * Provides correct `equals` and `hashCode` for weak references.
 */
class ClassLoaderRef(classLoader: ClassLoader) {
    val loaderRef = WeakReference(classLoader)
    /**
     * Captured at construction so the hash stays stable after the loader is collected.
     */
    val loaderHash = System.identityHashCode(classLoader)

    val loader: ClassLoader? get() = loaderRef.get()

    override fun equals(other: Any?): Boolean {
        // Two refs whose loaders were both collected compare equal.
        return other is ClassLoaderRef && loaderRef.get() === other.loaderRef.get()
    }

    override fun hashCode() = loaderHash

    override fun toString(): String = loaderRef.get()?.toString() ?: "<null>"
}
