package unnamed



import kotlin.Function
import kotlin.jvm.internal.FunctionBase
/**
 * A function that takes a variable number of arguments.
 */
@SinceKotlin("1.3")
public interface FunctionN<R> : FunctionBase<R>, Function<R> {
    /**
     * Still reported even though invoke accepts any number of arguments.
     */
    public override val arity: Int

    /**
     * Invokes this function with the given [args].
     */
    public fun invoke(vararg args: Any?): R
}
