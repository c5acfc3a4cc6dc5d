/*
 * Renders one row of the chat history lazy list. Each row reports itself as shown, and then
 * delegates drawing to ChatHistoryListItem. The constructor holds the list-wide state and
 * callbacks, and invoke supplies the per-row index and item. Along the way it binds the row index
 * into the click callback, looks up the row's group label by index, and tags attachments with
 * tracking info before previews are forwarded.
 */
package com.garnolio.kimichat.chat.ui.history

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset

import com.garnolio.kimichat.chat.model.Attachment
import com.garnolio.kimichat.chat.model.HistoryChat
import com.garnolio.kimichat.chat.viewmodel.ChatEvents

internal class ChatHistoryListItemContent(
    private val historyListState: HistoryListState,
    private val historyItems: List<HistoryChat.Item>,
    private val historyGroup: Map<Int, String>,
    private val onHistoryItemClick: (Int, HistoryChat.Item) -> Unit,
    private val onHistoryItemLongClick: (HistoryChat.Item) -> Unit,
    private val onDeleteOpt: (ChatEvents.DeleteHistoryChatOpt.DeleteOpt) -> Unit,
    private val onEditStatusChange: (Boolean) -> Unit,
    private val onStartEditHistoryTitle: (HistoryChat.Item) -> Unit,
    private val onGotoCallClick: (HistoryChat.Item) -> Unit,
    private val onHistoryItemShow: (Int, HistoryChat.Item) -> Unit,
    private val onPreviewAttachment: (Attachment, List<Attachment>, Offset) -> Unit
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int,
        item: HistoryChat.Item
    ) {
        // animateItem is a member of LazyItemScope, so with(itemScope) is needed to reach it; it
        // animates the row's placement changes within the lazy list.
        Column(modifier = with(itemScope) { Modifier.fillMaxWidth().animateItem() }) {
            // Reports the item as shown once it enters composition
            LaunchedEffect(Unit) {
                // Because the key is Unit, recompositions do not rerun the effect, so the index
                // and item captured at first composition are the ones reported.
                onHistoryItemShow(index, item)
            }
            // The remembered click lambda is rebuilt only when onHistoryItemClick or index
            // changes, and it binds the row index; for index 3 it calls onHistoryItemClick(3,
            // clicked). Indices with no entry in historyGroup fall back to a blank label.
            ChatHistoryListItem(
                historyListState,
                index,
                historyItems.size,
                historyListState.showAvatar,
                item,
                historyGroup[index] ?: "",
                remember(onHistoryItemClick, index) {
                    { clicked: HistoryChat.Item -> onHistoryItemClick(index, clicked) }
                },
                onHistoryItemLongClick,
                { attachment: Attachment, allAttachments: List<Attachment>, position: Offset ->
                    attachment.trackInfo.chatId = item.id
                    // Before forwarding, the attachment's trackInfo is tagged with this row's chat
                    // id, and fromHistory is set to true except while Kimi Plus history is shown;
                    // this mutates the attachment object that was passed in.
                    attachment.trackInfo.fromHistory = !historyListState.inKimiPlusHistory
                    onPreviewAttachment(attachment, allAttachments, position)
                },
                onDeleteOpt,
                onEditStatusChange,
                onStartEditHistoryTitle,
                onGotoCallClick
            )
        }
    }
}
