/*
 * Renders parts of an assistant chat message in Compose: one composable wraps a message bubble in
 * a toolbar selection container, another exposes a block's UI data to nested composables through a
 * composition local, and a third turns an error block into annotated text. The bubble is drawn
 * only when the model is not in claw mode.
 */
package com.garnolio.kimichat.chat.ui.message

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimichat.ToolBarSelectionContainer
import com.garnolio.kimichat.chat.extensions.getErrorMessage
import com.garnolio.kimichat.chat.model.BlockNode
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.ui.localBlockUIData
import com.garnolio.kimichat.ui.localOnChatEvent

@Composable
private fun DrawBlocks(model: ChatModel, item: MessageItem) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ToolBarSelectionContainer(
            model,
            model.inKimiClawMode(),
            item.isStreamingOrCancelingMessage(),
            localOnChatEvent.current
        ) {
            if (!model.inKimiClawMode()) {
                MessageBubble(item, model.uiState) {
                    Row {
                        if (item.tipsBlocks.isNotEmpty()) {
                            // The spacer appears only when the message has tips blocks, and its
                            // width works out to DefaultMargin plus 12.dp.
                            Box(Modifier.width(16.dp + DefaultMargin - 4.dp))
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun VisitBlockNode(item: MessageItem, node: BlockNode) {
    val blockWrapper = node.block
    // The UI data is built from the block together with its owning message, so composables placed
    // inside the provider can read it from localBlockUIData.current.
    val blockUIData = blockWrapper.toBlockUIData(item)
    CompositionLocalProvider(
        localBlockUIData provides blockUIData
    ) {
    }
}

@Composable
private fun getErrBlockText(item: MessageItem, block: Block): AnnotatedString {
    return buildAnnotatedString {
        // The error message is appended as plain text with no styles.
        append(block.getErrorMessage())
    }
}
