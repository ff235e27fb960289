package unnamed



import kotlin.Function as mb1
import kotlin.jvm.internal.FunctionBase as za1
/**
 * A function that takes a variable number of arguments.
 */
@SinceKotlin("1.3")
public interface sb1<R> : za1<R>, mb1<R> {
    /**
     * Still reported even though zUzC accepts any number of arguments.
     */
    public override val arity: Int

    /**
     * Invokes this function with the given [args].
     */
    public fun zUzC(vararg args: Any?): R
}
