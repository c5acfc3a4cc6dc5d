package com.garnolio.kimichat.community.ui.common.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.ui.kimiClick

// This part of the file holds the lazy-list item builder for the fixed-height chat card and a
// helper for the more-menu. It uses these members declared in other parts of the file:
//   @Composable fun ChatItem(i: Int, item: MessageItem, model: ChatModel, s: String)
//   private fun fixedHeightChatCardKey(i: Int): Any
@Composable
private fun fixedHeightChatCardItem(
    onClickItem: (Int) -> Unit,
    items: List<MessageItem>,
    model: ChatModel,
    folderId: String,
    itemScope: LazyItemScope,
    index: Int,
) {
    // The overlay Box comes after the Column, so it draws on top and takes the clicks.
    // matchParentSize sizes it to the Column, including the trailing spacer.
    Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Index runs from 0 to items.size - 1, so items[index] stays in range.
            ChatItem(index, items[index], model, folderId)
            // Only the last card gets 16dp of bottom space. An empty list creates no items, so no
            // spacer appears.
            if (index == items.lastIndex) {
                Spacer(modifier = Modifier.height(16.dp))
            }
        }

        // Transparent overlay that makes the whole card clickable
        Box(
            modifier =
                Modifier.matchParentSize()
                    .kimiClick(
                        onClick = remember(onClickItem, index) { { onClickItem(index) } },
                    )
        )
    }
}

private fun fixedHeightChatCardItems(
    items: List<MessageItem>,
    onClickItem: (Int) -> Unit,
    currentModel: ChatModel,
    folderId: String,
    listScope: LazyListScope,
) {
    // Each item's key comes from its position through fixedHeightChatCardKey.
    listScope.items(
        count = items.size,
        key = { index -> fixedHeightChatCardKey(index) },
    ) { index ->
        fixedHeightChatCardItem(
            onClickItem,
            items,
            currentModel,
            folderId,
            this,
            index,
        )
    }
}

private fun moreMenuV2Lambda(i: Int) = Unit

/**
 * Key of a fixed-height chat card row. The rows have no id of their own, so the position is the
 * key, tagged so it cannot equal a key of other rows in the same list.
 */
private fun fixedHeightChatCardKey(i: Int): Any = "fixed_height_chat_card_$i"
