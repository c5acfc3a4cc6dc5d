/*
 * Composes one chat list row. The row is either a bottom filler for the EMPTY_FOR_SCROLL_TO_BOTTOM
 * marker or a message block. For the last message in dataList, the block gets a minimum height
 * from model.messagePlaceholderState and reports its measured size back to that same state. The
 * two form a loop: the reported size can change the placeholder height read on the next
 * composition. Only the last message, and only when it is not deep research, shows
 * AssistantRagRefs, animated in and out by ragRefState.show.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.ui.toDp

internal class ChatListInnerItemContent(
    private val index: Int,
    private val messageItem: MessageItem,
    private val dataList: List<MessageItem>,
    private val model: ChatModel,
    private val animateShareHeightDp: State<Dp>,
    private val imeVisible: Boolean,
    private val style: TextStyle,
) {
    @Composable
    fun invoke() {

        // The first row gets 16dp of top space when it is a user message; every other row gets
        // 20dp.
        val contentPadding = if (index == 0 && messageItem.role == "user") 16.dp else 20.dp
        // The marker is matched with equality; its filler height is 12dp plus 1dp plus the current
        // animated share height.
        if (messageItem == MessageItem.EMPTY_FOR_SCROLL_TO_BOTTOM) {
            Spacer(modifier = Modifier.height(12.dp).fillMaxWidth())
            // Bottom placeholder whose height follows the animated share height
            Box(
                Modifier
                    .height(1.dp + animateShareHeightDp.value)
                    .fillMaxWidth()
            )
        } else {
            val isLast = index == dataList.size - 1
            // The height is read on every recomposition, so changes in the placeholder state
            // resize the last row.
            val height = model.messagePlaceholderState.autoScrollPlaceholderHeight()
            val placeHolderModifier = if (isLast) {
                Modifier.heightIn(min = height.toDp())
            } else {
                Modifier
            }
            Column(
                modifier = placeHolderModifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                val modifier2 = if (isLast) {
                    // onSizeChanged sits on the inner column, so the reported size covers the
                    // padding and the message only. It excludes the outer minimum height and the
                    // refs below.
                    Modifier.onSizeChanged { size ->
                        model.messagePlaceholderState.onItemSizeChange(
                            isLast,
                            messageItem,
                            size
                        )
                    }
                } else {
                    Modifier
                }
                Column(
                    modifier2,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Spacer(modifier = Modifier.height(contentPadding))
                    ChatListInnerItem(index, "UserPromptImageBlock", isLast, messageItem, style, model)

                }
                // The refs sit inside the min-height column, so they fill part of the placeholder
                // space rather than adding below it.
                if (isLast && !messageItem.isDeepResearch()) {
                    AnimatedVisibility(model.ragRefState.show, content = { AssistantRagRefs(model) })

                }
            }
        }

    }
}
