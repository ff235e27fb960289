/*
 * Declares a callable that is both a reflective KCallable and a plain Function, with read-only
 * modifier flags.
 */
package unnamed



import kotlin.Function as TypedFunction
import kotlin.reflect.KCallable as KFunction3
import kotlin.SinceKotlin

/**
 * Callable that exposes its modifier flags.
 */
public interface KFunctionFlags<out R> : KFunction3<R>, TypedFunction<R> {

    @SinceKotlin("1.1") public val isExternal: Boolean
    @SinceKotlin("1.1") public val isInline: Boolean
    @SinceKotlin("1.1") public val isInfix: Boolean
    @SinceKotlin("1.1") public val isOperator: Boolean
    /**
     * Redeclared from KCallable rather than newly added.
     */
    @SinceKotlin("1.1") override val isSuspend: Boolean
}
