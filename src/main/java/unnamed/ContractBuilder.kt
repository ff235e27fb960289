@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.contracts.ExperimentalContracts
import kotlin.internal.ContractsDsl
import kotlin.internal.InlineOnly

@SinceKotlin("1.3")
@ExperimentalContracts
@ContractsDsl
public interface ContractBuilder : ContractBase {

    @ExperimentalContracts
    @ContractsDsl
    public fun contractOf(booleanExpression: Boolean): ContractResult
}

/** What every contract DSL element shares. */
@ExperimentalContracts
public interface ContractBase

/** A condition stated in a contract. */
@ExperimentalContracts
public interface ContractResult

/**
 * Declares the contract of a function; the builder itself is never invoked.
 */
@SinceKotlin("1.3")
@ExperimentalContracts
@ContractsDsl
@InlineOnly
public inline fun contract(builder: ContractBuilder.() -> Unit) {}
