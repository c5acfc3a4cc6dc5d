/*
 * Holds per-block layout data for a chat message: the block id, its first/last position, the
 * parent Block with that parent's child ids, and the group it belongs to.
 */
package com.garnolio.kimichat.chat.ui.message

import androidx.compose.runtime.Stable

import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimichat.chat.model.BlockGroupType

@Stable
internal data class BlockUIData(
    val id: String = "",
    val isLastBlock: Boolean = false,
    val isFirstBlock: Boolean = false,
    val parentBlock: Block? = null,
    val parentBlockChildren: List<String> = emptyList(),
    val groupType: BlockGroupType = BlockGroupType.Normal
) {
    /**
     * True only for BlockGroupType.Tool, so the default Normal group gives false.
     */
    fun inToolGroup(): Boolean = groupType == BlockGroupType.Tool
}
