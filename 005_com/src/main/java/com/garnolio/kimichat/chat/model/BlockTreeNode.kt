/*
 * Wraps a proto Block together with its child nodes, forming a tree that can be walked
 * depth-first.
 */
package com.garnolio.kimichat.chat.model

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimichat.common.efficientListOf

@Stable
data class BlockTreeNode(
    val block: Block,
    val children: List<BlockTreeNode> = efficientListOf()
) {
    val isLeafNode get() = children.isEmpty()

    /**
     * Visits this node first, then each child subtree in list order, which is a pre-order walk.
     */
    fun traverse(action: (BlockTreeNode) -> Unit) {
        action(this)
        children.forEach {
            it.traverse(action)
        }
    }
}
