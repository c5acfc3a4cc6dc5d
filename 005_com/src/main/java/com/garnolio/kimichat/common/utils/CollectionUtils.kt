/*
 * Two list helpers: takeOrPad cycles elements to reach a fixed length, and splitInto divides a
 * list into near-equal consecutive chunks.
 */
package com.garnolio.kimichat.common.utils

import kotlin.math.min

fun <T> List<T>.takeOrPad(n: Int = 3): List<T> {
    return when {
        isEmpty() -> emptyList()
        size >= n -> take(n)
        else -> toMutableList().apply {
            // Repeats from the start, so [a, b] with n = 3 gives [a, b, a].
            while (size < n) { add(get(size % this@takeOrPad.size)) }
        }
    }
}

fun <T> List<T>.splitInto(n: Int): List<List<T>> {
    if (n <= 0 || isEmpty()) return emptyList()
    if (this.size <= n) {
        return map { listOf(it) }
    }
    val result = mutableListOf<List<T>>()
    val baseSize = this.size / n
    val remainder = this.size % n

    var startIndex = 0
    for (i in 0 until n) {
        // The first remainder chunks get one extra item: 10 items with n = 3 give sizes 4, 3, 3.
        // Chunks are subList views of this list.
        val currentChunkSize = baseSize + if (i < remainder) 1 else 0
        if (startIndex >= this.size) break
        result.add(this.subList(startIndex, min(startIndex + currentChunkSize, this.size)))
        startIndex += currentChunkSize
    }
    return result
}
