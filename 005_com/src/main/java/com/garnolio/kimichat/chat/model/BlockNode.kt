/*
 * A recursive tree node wrapping one proto Block; leaf nodes have an empty children list.
 */
package com.garnolio.kimichat.chat.model

import com.garnolio.kimi.proto.kimi.chat.v1.Block

data class BlockNode(
    val block: Block,
    val children: List<BlockNode> = emptyList()
)
