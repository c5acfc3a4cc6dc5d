package com.garnolio.kimichat.markdown.compose.elements.ref

import com.garnolio.kimichat.chat.model.RefItem

/**
 * One process-wide map keyed by session, so refs persist across recompositions until removed with
 * clearSection.
 */
object RefCache {

    private var cacheMap3 = mutableMapOf<String, MutableList<RefItem>>()

    fun addCache(
        refId: String,
        sessionId: String,
        blockId: String,
        refHashCode: Int,
        position: Int
    ): Int {

        if (cacheMap3[sessionId] == null) {
            cacheMap3[sessionId] = mutableListOf()
        }

        val refList = cacheMap3[sessionId]!!

        val currentBlockRefList = refList.filter {
            it.blockId == blockId
        }

        if (currentBlockRefList.isNotEmpty()) {
            val existsItem = currentBlockRefList.find { it.refHashCode == refHashCode }
            if (existsItem != null) {
                // A hash already seen in this block reuses its position within the block instead
                // of adding a duplicate.
                return currentBlockRefList.indexOf(existsItem)
            } else {
                // refIndex counts the whole session, blockRefIndex only this block. With 3 session
                // refs and 1 in the block, the new item gets 3 and 1, and 1 is returned.
                refList.add(
                    RefItem(
                        refId = refId,
                        refHashCode = refHashCode,
                        refIndex = refList.size,
                        blockId = blockId,
                        sessionId = sessionId,
                        blockRefIndex = currentBlockRefList.size,
                        position = position,
                    )
                )
                return currentBlockRefList.size
            }
        } else {
            refList.add(
                RefItem(
                    refId = refId,
                    refHashCode = refHashCode,
                    refIndex = refList.size,
                    blockId = blockId,
                    sessionId = sessionId,
                    blockRefIndex = 0,
                    position = position,
                )
            )
            return 0
        }
    }

    fun getRefItem(sessionId: String, blockId: String, blockRefIndex: Int): RefItem? {
        return cacheMap3[sessionId]?.filter { it.blockId == blockId }?.let { refList ->
            if (refList.isEmpty()) return null
            // Out-of-range indices clamp to the block's ends. With 3 items, -2 reads item 0 and 9
            // reads item 2.
            val fixIndex = blockRefIndex.coerceAtLeast(0).coerceAtMost(refList.size - 1)

            refList[fixIndex]
        }
    }

    fun getRefList(sessionId: String): List<RefItem> {

        return cacheMap3[sessionId] ?: emptyList()
    }

    fun clearSection(sessionId: String, blockId: String) {

        cacheMap3[sessionId]?.removeAll {
            it.blockId == blockId
        }
    }
}
