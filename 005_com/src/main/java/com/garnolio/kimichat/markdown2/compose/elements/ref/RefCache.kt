/*
 * Keeps a process-wide map from each string key to a list of distinct ints, and returns each
 * value's stable position in its key's list.
 */
package com.garnolio.kimichat.markdown2.compose.elements.ref

object RefCache {
    var cacheMap: Map<String, List<String>> = LinkedHashMap()
    var cacheMap2: MutableMap<String, MutableList<Int>> = LinkedHashMap()

    /**
     * Appending a new value returns size-1; a repeat returns its first index. For example, adding
     * 7, 9, 7 under one key returns 0, 1, 0.
     */
    fun addCache(key: String, value: Int): Int {
        var list = cacheMap2[key]
        if (null == list) {
            list = mutableListOf()
            cacheMap2[key] = list
        }
        if (!list.contains(value)) {
            list.add(value)
            return list.size-1
        }
        return list.indexOf(value)
    }
}
