/*
 * Private helper functions for the chat history list UI. Several forward user actions to
 * caller-supplied callbacks: refresh completion, delete toggles, item clicks and long clicks.
 * Others read a State or MutableState value, or record a layout's window-space center into a
 * MutableState. The no-op helpers accept their parameters and return Unit. No state lives here;
 * every MutableState is owned and passed in by the caller.
 */
package com.garnolio.kimichat.chat.ui.history

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.model.Attachment
import com.garnolio.kimichat.chat.model.HistoryChat
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Pull-to-refresh: show the indicator, and once the caller signals completion keep it
// visible for a short moment before hiding it.
private fun startRefresh(
    onRefresh: (() -> Unit) -> Unit,
    isRefreshing: MutableState<Boolean>,
    scope: CoroutineScope,
) {
    // The indicator is set before onRefresh runs. Hiding is scheduled only from the completion
    // callback, so if onRefresh never calls it, the indicator stays on.
    isRefreshing.value = true
    onRefresh {
        scope.launch {
            // The 500 ms wait runs in the given scope. If that scope is cancelled during the
            // delay, isRefreshing is left true.
            delay(500L)
            isRefreshing.value = false
        }
    }
}

private fun deleteFooterNoOp(opt: ChatEvents.DeleteHistoryChatOpt.DeleteOpt) = Unit

private fun toggleDeleteAll(
    onDeleteOpt: (ChatEvents.DeleteHistoryChatOpt.DeleteOpt) -> Unit,
    items: List<HistoryChat.Item>,
    checked: Boolean,
) {
    // The checked flag is ignored. The event carries the whole items list, so the receiver of the
    // event decides whether to select or clear them all.
    onDeleteOpt(ChatEvents.DeleteHistoryChatOpt.ToggleDeleteAll(items))
}

private fun emptyScreenContent(scope: LazyListScope) {
    // Adds exactly one list entry, which holds the empty-history content.
    scope.item { ChatHistoryEmptyContent() }
}

private fun chatListItemNoOp(item: HistoryChat.Item) = Unit

private fun chatListItemNoOpToggle(checked: Boolean) = Unit

private fun chatListItemNoOpSecond(item: HistoryChat.Item) = Unit

private fun chatListItemNoOpThird(item: HistoryChat.Item) = Unit

// Opening a chat outside of edit mode also reveals the edit scene for that item.
private fun openHistoryChat(
    onItemClick: (HistoryChat.Item) -> Unit,
    state: HistoryListState,
    editVisible: MutableState<Boolean>,
    item: HistoryChat.Item,
) {
    onItemClick(item)
    // The edit-mode flag is read after onItemClick returns, so it sees any mode change that the
    // callback made.
    if (!state.inEditHistoryMode.value) {
        editVisible.value = true
    }
}

private fun listItemBooleanState(state: State<Boolean>): Boolean = state.value

private fun historyItemNoOp(item: HistoryChat.Item) = Unit

private fun historyItemNoOpSecond(item: HistoryChat.Item) = Unit

private fun historyItemNoOpPreview(attachment: Attachment, attachments: List<Attachment>, offset: Offset) = Unit

private fun historyItemNoOpThird(item: HistoryChat.Item) = Unit

private fun historyItemBooleanState(state: State<Boolean>): Boolean = state.value

private fun historyItemLongClick(
    onHistoryItemLongClick: ((HistoryChat.Item) -> Unit)?,
    item: HistoryChat.Item,
    offset: Offset,
) {
    // The press offset is dropped, and nothing happens when the callback is null.
    onHistoryItemLongClick?.invoke(item)
}

private fun historyItemHeaderBooleanState(state: State<Boolean>): Boolean = state.value

private fun historyItemHeaderText(state: State<String>): String = state.value

private fun historyItemHeaderSecondBooleanState(state: State<Boolean>): Boolean = state.value

private fun toggleDelete(
    onDeleteOpt: (ChatEvents.DeleteHistoryChatOpt.DeleteOpt) -> Unit,
    item: HistoryChat.Item,
    checked: Boolean,
) {
    // This is the single-item counterpart of toggleDeleteAll. The checked flag is again ignored,
    // and the event is expected to toggle the item.
    onDeleteOpt(ChatEvents.DeleteHistoryChatOpt.ToggleDelete(item))
}

private fun historyItemHeaderMutableText(state: MutableState<String>): String = state.value

private fun historyItemText(state: State<String>): String = state.value

// Grid of image attachments of a history item; previewing one passes along all images.
private fun historyItemImageGrid(
    attachmentImages: List<Attachment>,
    item: HistoryChat.Item,
    onHistoryItemLongClick: ((HistoryChat.Item) -> Unit)?,
    onPreviewAttachment: (Attachment, List<Attachment>, Offset) -> Unit,
    scope: LazyGridScope,
) {
    // Every cell shares the same history item and a zero top padding. The preview lambda replaces
    // the list argument with attachmentImages, so the full image set reaches the previewer.
    scope.items(attachmentImages) { attachment ->
        ChatHistoryItemImage(
            item,
            attachment,
            PaddingValues(top = 0.dp),
            onHistoryItemLongClick,
            { image, offset -> onPreviewAttachment(image, attachmentImages, offset) },
        )
    }
}

private fun fileItemNoOpPreview(attachment: Attachment, attachments: List<Attachment>, offset: Offset) = Unit

private fun updateFileItemCenter(center: MutableState<Offset>, coordinates: LayoutCoordinates) {
    // The center of the window-space bounds is stored. For example, bounds from (10, 20) to (110,
    // 70) give a center of (60, 45).
    center.value = coordinates.boundsInWindow().center
}

private fun imageItemNoOp(item: HistoryChat.Item) = Unit

private fun imageItemNoOpPreview(attachment: Attachment, offset: Offset) = Unit

private fun updateImageItemCenter(center: MutableState<Offset>, coordinates: LayoutCoordinates) {
    // Same as updateFileItemCenter: the window-space bounds center is written into the caller's
    // state.
    center.value = coordinates.boundsInWindow().center
}

private fun imageItemLongClick(
    onHistoryItemLongClick: ((HistoryChat.Item) -> Unit)?,
    item: HistoryChat.Item,
    offset: Offset,
) {
    // Identical to historyItemLongClick: the offset is discarded and a null callback is skipped.
    onHistoryItemLongClick?.invoke(item)
}

private fun imageItemMutableText(state: MutableState<String>): String = state.value
