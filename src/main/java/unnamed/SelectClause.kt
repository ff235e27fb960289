package unnamed


import unnamed.SelectInstance as k04
import kotlinx.coroutines.InternalCoroutinesApi

/**
 * Select clause that takes a parameter of type [P] and selects a value of type [Q].
 */
public interface SelectClause2<in P, out Q> {
    /**
     * This is an internal coroutines API, and callers must opt in to use it.
     */
    @InternalCoroutinesApi
    public fun <R> registerSelectClause2(select: k04<in R>, param: P, block: suspend (Q) -> R)
}
