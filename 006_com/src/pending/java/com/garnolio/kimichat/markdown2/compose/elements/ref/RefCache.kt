/*
 * Keeps a process-wide map from content strings to indexes, giving each index a stable position in
 * the order it was first added. The three-argument addCache groups positions by section.
 * getRefIndex adds up the sizes of earlier sections to turn a position within one section into a
 * running number. clearSection empties one section's list but keeps its entry.
 */
package com.garnolio.kimichat.markdown2.compose.elements.ref

object RefCache {
    var cacheMap2 = mutableMapOf<String, MutableList<Int>>()
    var cacheMap3 = mutableMapOf<String, MutableList<Cache>>()

    /**
     * Appends index if it is new and returns its position; for example, adding 7 then 3 returns 0
     * and 1, and adding 7 again returns 0.
     */
    fun addCache(content: String, index: Int): Int {
        var list = cacheMap2[content]
        if(list == null) {
            list = mutableListOf()
            cacheMap2[content] = list
        }

        list.let {
            if(!it.contains(index)) {
                it.add(index)
                return it.size - 1
            }
            return it.indexOf(index)
        }
    }

    fun addCache(content: String, sectionIndex: Int, index: Int): Int {
        if(cacheMap3[content] == null) {
            cacheMap3[content] = mutableListOf()
        }
        val outerList = cacheMap3[content]!!
        if(outerList.find { it.sectionIndex == sectionIndex } == null) {
            outerList += Cache(sectionIndex, mutableListOf())
        }
        val innerList = outerList.find { it.sectionIndex == sectionIndex }!!.list
        if(!innerList.contains(index)) {
            innerList.add(index)
            return innerList.size - 1
        }

        return innerList.indexOf(index)
    }

    fun getRefIndex(content: String, targetSectionIndex: Int, index: Int): Int {
        val outerList = cacheMap3[content] ?: return 0
        var refIndex = 0
        if(outerList.size > 1) {
            // The in-place sort keeps sections in numeric order, so the running count includes
            // only lower-numbered sections.
            outerList.sortBy { it.sectionIndex }
        }
        outerList.forEach { c ->
            if(c.sectionIndex == targetSectionIndex) {
                return (refIndex + index).coerceAtLeast(0)
            } else {
                refIndex += c.list.size
            }
        }
        return refIndex.coerceAtLeast(0)
    }

    fun clearSection(content: String, targetSectionIndex: Int) {
        cacheMap3[content]?.find { it.sectionIndex == targetSectionIndex }?.list?.clear()
    }
}
