/*
 * Pairs a BlockGroupType tag with an ordered list of block trees; defaults to Normal with no
 * nodes.
 */
package com.garnolio.kimichat.chat.model

data class BlockGroup(
    val type: BlockGroupType = BlockGroupType.Normal,
    val blockNodes: List<BlockNode> = emptyList()
)
