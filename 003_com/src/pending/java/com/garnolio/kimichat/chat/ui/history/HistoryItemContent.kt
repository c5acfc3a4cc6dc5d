/*
 * Draws one row of the chat history lazy list: a history entry, then an optional thin divider, in
 * a full-width column that animates its placement. The class holds the shared list state, items,
 * group labels and callbacks, and its invoke is called for each item with that item's lazy scope.
 * The click and attachment-preview callbacks are wrapped so the row index, chat id and history
 * flag are added before forwarding. Every time a row enters composition it is reported through
 * onHistoryItemShow.
 */
package com.garnolio.kimichat.chat.ui.history

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.chat.model.Attachment
import com.garnolio.kimichat.chat.model.HistoryChat
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.theme.KimiComposeTheme

internal class HistoryItemContent(
    private val historyListState: HistoryListState,
    private val historyItems: List<HistoryChat.Item>,
    private val historyGroup: Map<Int, String>,
    private val onHistoryItemClick: (Int, HistoryChat.Item) -> Unit,
    private val onHistoryItemLongClick: (HistoryChat.Item) -> Unit,
    private val onPreviewAttachment: (Attachment, List<Attachment>, Offset) -> Unit,
    private val onDeleteOpt:(ChatEvents.DeleteHistoryChatOpt.DeleteOpt) -> Unit,
    private val onEditStatusChange: (Boolean) -> Unit,
    private val onStartEditHistoryTitle: (HistoryChat.Item) -> Unit,
    private val onGotoCallClick: (HistoryChat.Item) -> Unit,
    private val onPinToggle: (HistoryChat.Item) -> Unit,
    private val showDivider: Boolean,
    private val onHistoryItemShow: (Int, HistoryChat.Item) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, itemIndex: Int, item: HistoryChat.Item) {
        with(scope) {
            Column(modifier = Modifier.fillMaxWidth().animateItem()) {
                // Report the item as shown once it enters composition
                LaunchedEffect(Unit) {
                    // Keyed on Unit, so a new itemIndex or item for the same slot does not re-run
                    // it. A row that scrolls off and back in is reported again.
                    onHistoryItemShow(itemIndex, item)
                }
                ChatHistoryListItem(
                    historyListState = historyListState,
                    index = itemIndex,
                    total = historyItems.size,
                    isLandscape = historyListState.showAvatar,
                    item = item,
                    groupName = historyGroup[itemIndex] ?: "",
                    onItemClick = remember(onHistoryItemClick, itemIndex) {
                        {
                            // Remembered on the callback and index, so the row gets the same
                            // lambda across recompositions. The index is put in front, so tapping
                            // row 3 calls onHistoryItemClick(3, item).
                            historyItem ->
                            onHistoryItemClick(itemIndex, historyItem)
                        }
                    },
                    onLongClick = onHistoryItemLongClick,
                    onPreviewAttachment = remember(historyListState, onPreviewAttachment) {
                        { historyItem, attachment, entries, point ->
                            attachment.trackInfo.chatId = historyItem.id
                            // The tracking fields are set on the attachment before forwarding, so
                            // the receiver sees them. inKimiPlusHistory is read when the preview
                            // happens, not when the lambda was remembered.
                            attachment.trackInfo.fromHistory = !historyListState.inKimiPlusHistory
                            onPreviewAttachment.invoke(attachment, entries, point)
                        }
                    },
                    onDeleteHistoryChatOpt = onDeleteOpt,
                    onEditStatusChange = onEditStatusChange,
                    onStartEditHistoryTitle = onStartEditHistoryTitle,
                    onGotoCallClick = onGotoCallClick,
                    onPinToggle = onPinToggle
                )
                // A 0.5dp line, inset 16dp on both sides.
                if (showDivider) {
                    HorizontalDivider(
                        thickness = 0.5.dp,
                        color = KimiComposeTheme.colors.separatorsS1,
                        modifier = Modifier.padding(horizontal = 16.dp)
                    )
                }
            }
        }
    }
}
