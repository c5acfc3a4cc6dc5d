@file:JvmName("RefManagerKt")

package com.garnolio.kimichat.chat.refs

/**
 * 找到给定item以及相邻的两个item（前和后，如果不存在则忽略）
 */
fun <T> List<T>.findNeighbors(item: T): List<T> = indexOf(item).let { index ->
    if (index == -1) emptyList()
    else {
        // For a list [a, b, c, d], b gives [a, b, c], a gives [a, b] and d gives [c, d].
        mutableListOf<T>().apply {
            if (index > 0) add(get(index - 1))
            add(item)
            if (index < size - 1) add(get(index + 1))
        }
    }
}
