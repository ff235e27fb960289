@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.contracts.ExperimentalContracts
import kotlin.internal.ContractsDsl

@SinceKotlin("1.3")
@ExperimentalContracts
@ContractsDsl
public interface ContractBuilder : ContractBase {

    @ExperimentalContracts
    @ContractsDsl
    public fun contractOf(booleanExpression: Boolean): ContractResult
}
