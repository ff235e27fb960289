// Stand-in for createConstructor, the exception-copy factory of kotlinx.coroutines (private there, in
// ExceptionsConstructorKt; the copy unnamed/ExceptionConstructorCache.kt calls it): builds, by reflection, a
// function that makes a new exception of [type] around a cause, keeping its message; one that hands the cause
// back when [type] has no fitting public constructor.
package kotlinx.coroutines.internal

fun createConstructor(type: Class<out Throwable>): (Throwable) -> Throwable {
    val ctors = type.constructors
    fun find(vararg params: Class<*>) = ctors.firstOrNull { it.parameterTypes.contentEquals(params) }
    find(String::class.java, Throwable::class.java)?.let { c -> return { e -> c.newInstance(e.message, e) as Throwable } }
    find(Throwable::class.java)?.let { c -> return { e -> c.newInstance(e) as Throwable } }
    find(String::class.java)?.let { c -> return { e -> (c.newInstance(e.message) as Throwable).also { it.initCause(e) } } }
    find()?.let { c -> return { e -> (c.newInstance() as Throwable).also { it.initCause(e) } } }
    return { e -> e }
}
