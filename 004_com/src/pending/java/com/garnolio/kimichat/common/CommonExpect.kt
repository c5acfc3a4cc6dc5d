/*
 * Supplies actual platform checks reporting desktop only, and backs the shared collection
 * factories with standard JVM collections.
 */
package com.garnolio.kimichat.common

actual fun isDesktop(): Boolean = true

actual fun isHarmony(): Boolean = false

actual fun isAndroid(): Boolean = false

// collection factory exts
actual fun <E> efficientListOf(): List<E> = emptyList()

/**
 * LinkedHashMap keeps insertion order, so groupByFast lists its keys in first-seen order.
 */
actual fun <K, V> mutableEfficientMap(): MutableMap<K, V> = LinkedHashMap()

actual fun <E> mutableEfficientListOf(): MutableList<E> = ArrayList()

actual fun <E> mutableEfficientSet(): MutableSet<E> = LinkedHashSet()

actual fun <E> efficientListOf(vararg elements: E): List<E> = listOf(*elements)

actual fun <E> arrayListOfFast(initialCapacity: Int): MutableList<E> = ArrayList(initialCapacity)
