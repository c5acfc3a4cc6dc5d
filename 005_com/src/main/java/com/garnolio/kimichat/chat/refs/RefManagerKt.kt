@file:JvmName("RefManagerKt")

package com.garnolio.kimichat.chat.refs

/**
 * 找到给定item以及相邻的两个item（前和后，如果不存在则忽略）
 */
fun <T> List<T>.findNeighbors(item: T): List<T> = indexOf(item).let { index ->
    if (index == -1) emptyList()
    else {
        // For a list [a, b, c, d], b gives [a, b, c], a gives [a, b] and d gives [c, d].
        // Inside apply, get and size would read the new list: the neighbours are read from this one.
        mutableListOf<T>().apply {
            if (index > 0) add(this@findNeighbors[index - 1])
            add(item)
            if (index < this@findNeighbors.size - 1) add(this@findNeighbors[index + 1])
        }
    }
}
