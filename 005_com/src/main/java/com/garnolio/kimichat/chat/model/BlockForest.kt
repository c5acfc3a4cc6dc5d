/*
 * Holds the root block trees and a type tag, and flattens every tree once, when the object is
 * built, into one list.
 */
package com.garnolio.kimichat.chat.model

import androidx.compose.runtime.Stable
import com.garnolio.kimichat.common.efficientListOf

@Stable
data class BlockForest(
    val type: BlockForestType = BlockForestType.Normal,
    val blockTreeNodes: List<BlockTreeNode> = efficientListOf()
) {
    /**
     * Each root's nodes appear in pre-order, ahead of the next root's nodes.
     */
    val flattenedList: List<BlockTreeNode> =
        blockTreeNodes.flatMap {
            mutableListOf<BlockTreeNode>().apply {
                it.traverse {
                    add(it)
                }
            }
        }
}
