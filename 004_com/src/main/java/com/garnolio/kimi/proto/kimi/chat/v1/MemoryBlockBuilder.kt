/*
 * Copies a MemoryBlock into mutable fields so callers can edit them, then build snapshots those
 * fields into a new immutable block.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

class MemoryBlockBuilder(block: MemoryBlock = MemoryBlock()) {
    var currentMemoryCount: Int = block.currentMemoryCount
    var maxMemoryCount: Int = block.maxMemoryCount
    /**
     * toMutableList gives a fresh list, so edits here never alter the source block's lists.
     */
    var created: MutableList<String> = block.created.toMutableList()
    var updated: MutableList<String> = block.updated.toMutableList()
    var deleted: MutableList<String> = block.deleted.toMutableList()

    fun build(): MemoryBlock = MemoryBlock(
        currentMemoryCount = currentMemoryCount,
        maxMemoryCount = maxMemoryCount,
        created = created.toList(),
        updated = updated.toList(),
        deleted = deleted.toList(),
    )
}
