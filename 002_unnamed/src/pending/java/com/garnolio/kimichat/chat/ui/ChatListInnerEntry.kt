/*
 * Renders one entry of the chat message list from its index, its message and the whole list. The
 * sentinel item EMPTY_FOR_SCROLL_TO_BOTTOM becomes blank space at the end: 12dp of padding plus a
 * box whose height follows the animated share-button height plus 1dp. A real message gets a top
 * gap and then ChatListInnerItem. The last entry also takes a minimum height from
 * messagePlaceholderState and reports its measured size back to that state. Below the last entry,
 * RAG references may appear.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.ui.toDp

private class ChatListInnerEntry(
    private val index: Int,
    private val messageItem: MessageItem,
    private val dataList: List<MessageItem>,
    private val model: ChatModel,
    private val animateShareHeightDp: State<Dp>,
    private val imeVisible: Boolean,
    private val style: TextStyle
) {
    @Composable
    operator fun invoke() {
        // Only the first entry with role "user" gets 16dp; for example, an assistant message at
        // index 0 still gets 20dp.
        val topPadding = if (index == 0 && messageItem.role == "user") {
            16.dp
        } else {
            20.dp
        }

        //最后需要填充的空白列表项
        if (messageItem == MessageItem.EMPTY_FOR_SCROLL_TO_BOTTOM) {
            //1.list尾部Padding
            Spacer(
                modifier = Modifier
                    .height(12.dp)
                    .fillMaxWidth()
            )
            //2.share btn 高度
            Box(
                modifier = Modifier
                    .height(1.dp + animateShareHeightDp.value)
                    .fillMaxWidth()
            )
            // Returning here keeps the sentinel out of the last-item sizing and the RAG logic
            // below.
            return
        }

        //每个列表项
        //get: index_lastItem
        val lastItem = index == dataList.size - 1

        // With a list of 5 items, only index 4 counts as the last item.
        val itemHeightModifier = if (lastItem) {
            val height = model.messagePlaceholderState.autoScrollPlaceholderHeight()
            // This sets only a lower bound, converted with toDp, so taller content can still grow
            // past it.
            Modifier.heightIn(min = toDp(height))
        } else Modifier
        Column(modifier = itemHeightModifier) {
            val itemSizeModifier = if (lastItem) {
                // The callback runs after layout whenever the size changes, and it passes the
                // current keyboard visibility along with the item.
                Modifier.onSizeChanged {
                    model.messagePlaceholderState.onItemSizeChange(
                        imeVisible = imeVisible,
                        item = messageItem,
                        size = it
                    )
                }
            } else {
                Modifier
            }
            // The size is measured on this inner Column, so the reported size covers the top gap
            // and the item only, not the outer minimum height.
            Column(modifier = itemSizeModifier) {
                Spacer(modifier = Modifier.height(topPadding))

                ChatListInnerItem(
                    index = index,
                    createContentScene = "UserPromptImageBlock",
                    lastItem = lastItem,
                    msg = messageItem,
                    style = style,
                    model = model
                )
            }

            if (lastItem) {
                // References are shown only under the last entry and never for deep-research
                // messages; ragRefState.show animates them in and out.
                if (!messageItem.isDeepResearch()) {
                    AnimatedVisibility(visible = model.ragRefState.show) {
                        RAGReferItem()
                    }
                }
            }
        }
    }
}
