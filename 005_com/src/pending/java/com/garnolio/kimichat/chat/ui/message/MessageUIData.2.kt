/*
 * Turns chat messages and their blocks into UI data that is cached across recompositions. Each
 * function wraps its work in remember, keyed on a few fields, so the result is rebuilt only when
 * one of those keys changes, and other fields read inside keep their cached value until then. The
 * message mapper takes the parent's scenario when its own is unspecified and flags the last
 * message, while the block mapper finds a block's group type, parent and siblings within its
 * message.
 */
package com.garnolio.kimichat.chat.ui.message

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import com.garnolio.kimichat.chat.model.BlockGroupType
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.common.log.Log

@Composable
fun MessageItem.toMessageUIData(index: Int, messageList: List<MessageItem>, disableInteractive: Boolean = false): MessageUIData {
    val isStreamingOrCancelingMessage = this.isStreamingOrCancelingMessage
    val isCanceled = this.isCancelled
    val isWelcomeMessage = this.isWelcomeMessage
    val isCanInteractiveAssistant = this.isCanInteractiveAssistant && !disableInteractive
    val messageId = this.data.id
    val scenario = this.data.scenario
    val refs = this.data.refs
    val createTime = this.data.createTime
    val messageListSize = messageList.size
    // The list size is a key so isLastMessage updates as messages arrive: index 4 in a list of 5
    // is last, and stops being last once the size reaches 6.
    return remember(messageId, isStreamingOrCancelingMessage, isCanceled, isWelcomeMessage, scenario, index, refs, createTime, messageListSize, isCanInteractiveAssistant) {
        // The parent is looked up by id in the given list; if it is not found, the message keeps
        // its own scenario.
        val parentMessage = messageList.firstOrNull { it.data.id == this.data.parentId }
        // An unspecified scenario falls back to the parent message's scenario
        val parentScenario = if (this.data.scenario == Scenario.SCENARIO_UNSPECIFIED && parentMessage != null) {
            parentMessage.data.scenario
        } else {
            this.data.scenario
        }
        MessageUIData(
            messageId = this.data.id,
            isStreaming = isStreamingOrCancelingMessage,
            isCancelled = isCanceled,
            isWelcomeMessage = isWelcomeMessage,
            role = this.data.role,
            scenario = parentScenario,
            index = index,
            refs = this.data.refs,
            createTime = this.data.createTime,
            messageListSize = messageList.size,
            isCanInteractiveAssistant = isCanInteractiveAssistant,
            isLastMessage = index == messageList.size - 1,
        )
    }
}

@Composable
fun Block.toBlockUIData(message: MessageItem): BlockUIData {
    val messageId = message.data.id
    val blocksSize = message.data.blocks.size
    val blockId = this.id
    val blockUIData =
        remember(messageId, blocksSize, blockId) {
            // Takes the type of the first group holding a node with this block's id, or Normal
            // when no group holds it.
            val blockGroupType: BlockGroupType =
                message.blockGroups
                    .firstOrNull { blockGroup ->
                        blockGroup.blockNodes.any { it.block.id == this.id }
                    }?.type
                    ?: BlockGroupType.Normal
            val blockUIData = BlockUIData(
                blockId = this.id,
                isLastBlockInMessage = message.isLastBlock(this),
                isFirstBlockInMessage = message.isFirstBlock(this),
                parentBlock = message.data.blocks.firstOrNull { it.id == this.parentId },
                siblingBlockIds = message.data.blocks.filter { it.parentId == this.parentId }.map { it.id },
                blockGroupType = blockGroupType,
            )
            // Logged only when the cached value is rebuilt, not on every recomposition.
            Log.d("BlockUIData") { "messageId=${message.data.id}, blockId=${this.id}, contentCase=${this.contentCase}, toBlockUIData: $blockUIData" }
            blockUIData
        }
    return blockUIData
}
