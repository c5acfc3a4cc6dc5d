package com.garnolio.kimichat.markdown.compose.elements.ref

import com.garnolio.kimichat.chat.model.RefItem

/**
 * One process-wide map keyed by message, so refs persist across recompositions until removed with
 * clearSection.
 */
object RefCache {

    /** The references of each message (by message id), in the order they were first met. */
    private val messageRefs = mutableMapOf<String, MutableList<RefItem>>()

    /**
     * Registers footnote [ref] met in block [blockId] of message [messageId] of chat [sessionId],
     * identified by the footnote node's [hashCode], and returns its position among the block's
     * references. A footnote already registered in the block keeps its position.
     */
    fun addCache(
        sessionId: String,
        messageId: String,
        blockId: String,
        hashCode: Int,
        ref: Int
    ): Int {
        val refList = messageRefs.getOrPut(messageId) { mutableListOf() }

        val currentBlockRefList = refList.filter {
            it.blockId == blockId
        }

        val existsItem = currentBlockRefList.find { it.refHashCode == hashCode }
        if (existsItem != null) {
            // A hash already seen in this block reuses its position within the block instead of
            // adding a duplicate.
            return currentBlockRefList.indexOf(existsItem)
        }
        // pageIndex counts the whole message (the page of the reference preview), refIndex only
        // this block. With 3 message refs and 1 in the block, the new item gets 3 and 1, and 1 is
        // returned.
        refList.add(
            RefItem(
                chatId = sessionId,
                messageId = messageId,
                refHashCode = hashCode,
                pageIndex = refList.size,
                blockId = blockId,
                refId = ref,
                refIndex = currentBlockRefList.size,
            )
        )
        return currentBlockRefList.size
    }

    fun getRefItem(messageId: String, blockId: String, blockRefIndex: Int): RefItem? {
        return messageRefs[messageId]?.filter { it.blockId == blockId }?.let { refList ->
            if (refList.isEmpty()) return null
            // Out-of-range indices clamp to the block's ends. With 3 items, -2 reads item 0 and 9
            // reads item 2.
            val fixIndex = blockRefIndex.coerceAtLeast(0).coerceAtMost(refList.size - 1)

            refList[fixIndex]
        }
    }

    fun getRefList(messageId: String): List<RefItem> {

        return messageRefs[messageId] ?: emptyList()
    }

    fun clearSection(messageId: String, blockId: String) {

        messageRefs[messageId]?.removeAll {
            it.blockId == blockId
        }
    }
}
