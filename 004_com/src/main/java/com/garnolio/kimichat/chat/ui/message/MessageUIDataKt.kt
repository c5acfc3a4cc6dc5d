/*
 * Maps chat message and block models to their UI data inside composables, wrapping each build in
 * remember so it reruns only when one of its keys changes. For a message, the status flags come
 * from the item, its position and count come from the surrounding list, and a missing scenario is
 * inherited from the parent. For a block, the group type, first/last position and siblings are
 * looked up in the owning message.
 */
@file:JvmName("MessageUIDataKt")

package com.garnolio.kimichat.chat.ui.message

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import com.garnolio.kimichat.chat.model.BlockGroupType
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.common.log.Log

@Composable
fun MessageItem.toMessageUIData(
    index: Int,
    messageList: List<MessageItem>,
    disableInteractive: Boolean = false
): MessageUIData {
    // These flags are computed on every composition and passed as remember keys, so a status
    // change rebuilds the cached value.
    val isStreaming = isStreamingOrCancelingMessage()
    val isCancelled = isCancelled()
    val isWelcome = isWelcomeMessage()
    // disableInteractive turns interaction off whatever the message itself reports.
    val canInteractive = isCanInteractiveAssistant() && !disableInteractive
    return remember(
        data.id,
        isStreaming,
        isCancelled,
        isWelcome,
        data.scenario,
        index,
        data.refs,
        data.createTime,
        messageList.size,
        canInteractive,
        envData.createFromDB,
        envData.fromContinue
    ) {
        // This is a linear search of the list and gives null when the parent is absent, in which
        // case the message keeps its own scenario.
        val parentMessage = messageList.firstOrNull { it.data.id == data.parentId }
        // An unspecified scenario is taken over from the parent message
        val scenario = if (data.scenario == Scenario.SCENARIO_UNSPECIFIED && parentMessage != null) {
            parentMessage.data.scenario
        } else {
            data.scenario
        }
        // isLastMessage compares the index with the list size, so index 4 in a list of 5 gives
        // true. Because messageList.size is a key, appending a message also rebuilds the previous
        // last one.
        MessageUIData(
            id = data.id,
            isStreaming = isStreaming,
            isCancelled = isCancelled,
            isWelcome = isWelcome,
            role = data.role,
            scenario = scenario,
            itemIndex = index,
            refs = data.refs,
            createTime = data.createTime,
            totalCount = messageList.size,
            isCanInteractiveAssistant = canInteractive,
            isLastMessage = index == messageList.size - 1,
            fromContinue = envData.fromContinue,
            createFromDB = envData.createFromDB
        )
    }
}

@Composable
internal fun Block.toBlockUIData(message: MessageItem): BlockUIData {
    return remember(message.data.id, message.data.blocks.size, id) {
        // The group type comes from the first block group that contains a node with this block's
        // id, and falls back to Normal when no group does.
        val type = message.blockGroups.firstOrNull { it.blockNodes.any { node -> node.block.id == id } }?.type ?: BlockGroupType.Normal
        val data = BlockUIData(
            id = id,
            isLastBlock = message.isLastBlock(this),
            isFirstBlock = message.isFirstBlock(this),
            parentBlock = message.data.blocks.firstOrNull { it.id == parentId },
            parentBlockChildren = message.data.blocks.filter { it.parentId == parentId }.map { it.id },
            groupType = type,
        )
        Log.d("BlockUIData") {
            "messageId=${message.data.id}, blockId=${id}, contentCase=${contentCase}, toBlockUIData: $data"
        }
        data
    }
}
