package unnamed

import kotlin.SinceKotlin
import kotlin.coroutines.CoroutineContext

/**
 * Interface representing a continuation in coroutines.
 */
@SinceKotlin("1.3")
public interface Continuation<in T> {
    /**
     * The context of the coroutine that corresponds to this continuation.
     */
    public val context: CoroutineContext

    /**
     * Resumes the execution of the corresponding coroutine with the given [result].
     */
    public fun resumeWith(result: Any)
}
