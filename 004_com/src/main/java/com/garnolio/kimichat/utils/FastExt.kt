/*
 * Mirrors the standard filter, groupBy, map and associateBy, but builds results with the platform
 * collection factories from the common package. groupByFast only supplies an empty map to
 * groupByToFast, and associateByFast uses the standard associateBy unless isHarmony() is true.
 */
package com.garnolio.kimichat.utils

import com.garnolio.kimichat.common.arrayListOfFast
import com.garnolio.kimichat.common.isHarmony
import com.garnolio.kimichat.common.mutableEfficientListOf
import com.garnolio.kimichat.common.mutableEfficientMap

@Suppress("NOTHING_TO_INLINE")
inline fun <T> Iterable<T>.filterFast(predicate: (T) -> Boolean): List<T> {
    val destination = mutableEfficientListOf<T>()
    for (element in this) {
        if (predicate(element)) {
            destination.add(element)
        }
    }
    return destination
}

@Suppress("NOTHING_TO_INLINE")
inline fun <T, K> Iterable<T>.groupByFast(crossinline keySelector: (T) -> K): Map<K, List<T>> {
    val result = mutableEfficientMap<K, MutableList<T>>()
    return groupByToFast(result, keySelector)
}

@Suppress("NOTHING_TO_INLINE")
inline fun <T, K, M, > Iterable<T>.groupByToFast(
    destination: M,
    crossinline keySelector: (T) -> K
): M where M : MutableMap<in K, MutableList<T>> {
    for (element in this) {
        val key = keySelector(element)
        // getOrPut creates a key's list on its first element, so each list keeps its elements in
        // iteration order.
        val list = destination.getOrPut(key) {
            mutableEfficientListOf()
        }
        list.add(element)
    }
    return destination
}

@Suppress("NOTHING_TO_INLINE")
inline fun <T, R: Any> Iterable<T>.mapFast(crossinline transform: (T) -> R): List<R> {
    // Presizes to the element count for a Collection, else 10; a three-element set gives capacity
    // 3.
    val destination = arrayListOfFast<R>(collectionSizeOrDefaultFast(10))
    for (item in this) {
        destination.add(transform(item))
    }
    return destination
}

fun <T> Iterable<T>.collectionSizeOrDefaultFast(default: Int): Int =
    if (this is Collection<*>) this.size else default

@Suppress("NOTHING_TO_INLINE")
inline fun <T, K> Iterable<T>.associateByFast(crossinline keySelector: (T) -> K): Map<K, T> {
    if (!isHarmony()) {
        return associateBy(keySelector)
    }
    val destination = mutableEfficientMap<K, T>()
    for (element in this) {
        // On a duplicate key the later element overwrites the earlier one.
        destination[keySelector(element)] = element
    }
    return destination
}
