// Refers to declarations that are internal to the standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlin.experimental.ExperimentalTypeInference::class)

package unnamed

import kotlin.BuilderInference
import kotlin.ExperimentalStdlibApi
import kotlin.collections.EmptySet

/**
 * Returns the empty set for no elements, a single-element set for one element and this set otherwise.
 */
public fun <E> Set<E>.optimizeSet(): Set<E> = when (size) {
    // Empty input maps to the shared empty set. Sets of two or more come back as this same object,
    // so later changes to a mutable receiver stay visible.
    0 -> emptySet()
    // Size is exactly 1 here, so next() always has an element to return.
    1 -> kotlin.collections.setOf(iterator().next())
    else -> this
}

/**
 * Builds a read-only [Set] with the given [capacity] by running [builderAction] on a mutable set.
 */
@SinceKotlin("1.6")
@WasExperimental(ExperimentalStdlibApi::class)
@kotlin.internal.InlineOnly
public inline fun <E> buildSetWithCapacity(capacity: Int, @BuilderInference builderAction: MutableSet<E>.() -> Unit): Set<E> {
    // The capacity value goes straight to createSetBuilder, and the set it returns is the one builderAction
    // fills.
    val set: MutableSet<E> = kotlin.collections.createSetBuilder(capacity)
    set.builderAction()
    // This runs once, after builderAction has returned, so every addition made inside the block is
    // seen here.
    return kotlin.collections.build(set)
}

/**
 * Builds a read-only [Set] by running [builderAction] on a mutable set.
 */
@SinceKotlin("1.6")
@WasExperimental(ExperimentalStdlibApi::class)
@kotlin.internal.InlineOnly
public inline fun <E> buildSet(@BuilderInference builderAction: MutableSet<E>.() -> Unit): Set<E> {
    // Same flow as buildSetWithCapacity, but with no size hint.
    val set: MutableSet<E> = kotlin.collections.createSetBuilder()
    set.builderAction()
    return kotlin.collections.build(set)
}

/**
 * Returns an empty read-only set.
 */
@kotlin.internal.InlineOnly
public inline fun <T> emptySetOf(): Set<T> = emptySet()

/**
 * Returns a read-only set of the given elements, or the empty set if there are none.
 */
public fun <T> setOf(vararg elements: T): Set<T> = if (elements.size > 0) elements.toSet() else emptySet()

/**
 * Returns an empty read-only set.
 */
public fun <T> emptySet(): Set<T> = EmptySet

/**
 * Returns a single-element set of [element], or the empty set if it is `null`.
 */
@SinceKotlin("1.4")
public fun <T : Any> setOf(element: T?): Set<T> = if (element != null) kotlin.collections.setOf(element) else emptySet()

/**
 * Returns a new [LinkedHashSet] with the given elements.
 */
public fun <T> buildLinkedSetOf(vararg elements: T): LinkedHashSet<T> = elements.toCollection(LinkedHashSet(kotlin.collections.mapCapacity(elements.size)))

/**
 * Returns a new [HashSet] with the given elements.
 */
public fun <T> hashSetOf(vararg elements: T): HashSet<T> = elements.toCollection(HashSet(kotlin.collections.mapCapacity(elements.size)))

/**
 * Returns a new empty [LinkedHashSet].
 */
@SinceKotlin("1.1")
@kotlin.internal.InlineOnly
public inline fun <T> newLinkedSet(): LinkedHashSet<T> = LinkedHashSet()

/**
 * Returns a new [MutableSet] with the given elements.
 */
public fun <T> mutableSetOf(vararg elements: T): MutableSet<T> = elements.toCollection(LinkedHashSet(kotlin.collections.mapCapacity(elements.size)))

/**
 * Returns a new empty [MutableSet] backed by a [LinkedHashSet].
 */
@SinceKotlin("1.1")
@kotlin.internal.InlineOnly
public inline fun <T> newMutableLinkedSet(): MutableSet<T> = LinkedHashSet<T>()

/**
 * Returns a new empty [HashSet].
 */
@SinceKotlin("1.1")
@kotlin.internal.InlineOnly
public inline fun <T> newHashSet(): HashSet<T> = HashSet<T>()

/**
 * Returns a read-only [Set] of the non-null elements given.
 */
@SinceKotlin("1.4")
public fun <T : Any> filterNotNullTo(vararg elements: T?): Set<T> = elements.filterNotNullTo(LinkedHashSet<T>())

/**
 * Returns this Set if it's not `null` and the empty set otherwise.
 */
@kotlin.internal.InlineOnly
public inline fun <T> Set<T>?.orEmpty(): Set<T> = this ?: emptySet()
