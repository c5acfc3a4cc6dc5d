/*
 * Renders a chat-history list inside a pull-to-refresh box, with an optional header row that shows
 * the date group of the topmost visible row plus search, edit and done controls.
 * ChatHistoryListInternal keeps the refresh flag and works out the current date group from the
 * scroll position of the LazyListState held in HistoryListState. It passes each row to
 * ChatHistoryListItemsContent, which draws either a date divider or a session row.
 * HistoryListState bundles the display flags and the shared edit-mode state, and
 * rememberHistoryListState builds one per composition; the header reads edit mode and asks for
 * changes only through onEditStatusChange.
 */
package com.garnolio.kimichat.chat.ui.history

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnolio.kimichat.toSortedMap
import com.garnolio.kimichat.chat.model.Attachment
import com.garnolio.kimichat.chat.model.HistoryChat
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.common.isAndroid
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.components.KimiPullToRefreshBox
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.LoadMoreList

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.complete
import kimi.composeapp.generated.resources.edit
import kimi.composeapp.generated.resources.icon_search

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Divider items whose key equals this value are drawn as date dividers; a divider with any other
 * key falls through the inner when and draws nothing.
 */
const val KEY_DIVIDER_ITEM_HISTORY_TIME = "key_divider_history_time"

/**
 * Declared on ColumnScope because the refresh box uses weight(1f), which only exists inside a
 * Column. historyGroup maps the list index at which a date group starts to that group's label.
 */
@Composable
private fun ColumnScope.ChatHistoryListInternal(
    historyListState: HistoryListState = rememberHistoryListState(),
    historyItems: List<HistoryChat.Item>,
    historyGroup: Map<Int, String>,
    onLoadMoreChatHistory: () -> Unit = {},
    onHistoryItemShow: (Int, HistoryChat.Item) -> Unit = { _, _ -> },
    onHistoryItemClick: (Int, HistoryChat.Item) -> Unit,
    onHistoryItemLongClick: (HistoryChat.Item) -> Unit = {},
    onPreviewAttachment: (Attachment, List<Attachment>, Offset) -> Unit,
    onDeleteOpt: (ChatEvents.DeleteHistoryChatOpt.DeleteOpt) -> Unit = {},
    onEditStatusChange: (Boolean) -> Unit = {},
    onSearchClick: () -> Unit = {},
    onStartEditHistoryTitle: (HistoryChat.Item) -> Unit = {},
    onRefresh: (onRefreshDone: () -> Unit) -> Unit = {},
    onGotoCallClick: (HistoryChat.Item) -> Unit = {},
) {
    // Reading firstVisibleItemIndex inside derivedStateOf makes this recompute on every scroll,
    // but readers only recompose when the resulting label changes. remember is keyed on
    // historyGroup, so a new map instance rebuilds the derivation. Example: groups {0:"Today",
    // 5:"Yesterday", 12:"Earlier"} visited in ascending order with first visible index 7: 7>=0
    // sets "Today", 7>=5 sets "Yesterday", and 7>=12 fails, so the result is "Yesterday".
    val currentDateGroup by remember(historyGroup) {
        derivedStateOf {
            val firstVisibleItemIndex = historyListState.listState.firstVisibleItemIndex
            // Stays empty when no group starts at or before the first visible index, for example
            // when historyGroup is empty, so the header then shows blank text.
            var historyDateGroup = ""
            historyGroup.toSortedMap().forEach { (firstIndex, dateGroup) ->
                if (firstVisibleItemIndex >= firstIndex) {
                    historyDateGroup = dateGroup
                }
            }
            historyDateGroup
        }
    }
    // Remembered without a key, so the flag survives recomposition. It is set true before
    // onRefresh runs and is cleared only when the caller invokes the done callback; if that
    // callback is never called, the refresh indicator keeps showing.
    val isRefreshing = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    KimiPullToRefreshBox(
        modifier = Modifier
            .fillMaxSize()
            .align(Alignment.CenterHorizontally)
            .weight(1f),
        enabled = if (isAndroid()) {
            // Pull-to-refresh is possible only on Android, and only when the state allows it. The
            // factory defaults enablePullToRefresh to true, while the class constructor defaults
            // it to false.
            historyListState.enablePullToRefresh
        } else false ,
        refreshing = isRefreshing.value,
        threshold = 60.dp,
        onRefresh = {
            scope.launch {
                // Set before handing off, so the indicator is already showing if the caller
                // finishes synchronously and clears it at once.
                isRefreshing.value = true
                onRefresh { isRefreshing.value = false }
            }
        }
    ) {
        when {
            historyItems.isEmpty() -> {
                // This call runs during composition, on every recomposition while the list is
                // empty. It makes an emptied list drop out of edit mode, so the callback must
                // tolerate repeated calls.
                onEditStatusChange(false)
                ChatHistoryEmptyScreen(Modifier.fillMaxSize())
            }

            else -> {
                // Row keys come from each item's getKey(index).
                LoadMoreList(
                    items = historyItems.toList(),
                    modifier = Modifier.fillMaxSize(),
                    key = { index, item ->
                        item.getKey(index)
                    },
                    listState = historyListState.listState,
                    onLoadMore = {
                        kimiScope.launch(Dispatchers.IO) {
                            // Runs on kimiScope with Dispatchers.IO rather than the composition
                            // scope. The load therefore continues after this UI leaves
                            // composition, and the callback executes off the main thread.
                            onLoadMoreChatHistory()
                        }
                    }
                ) { index, item ->
                    ChatHistoryListItemsContent(
                        index = index,
                        item = item,
                        historyListState = historyListState,
                        historyItems = historyItems,
                        historyGroup = historyGroup,
                        onHistoryItemClick = onHistoryItemClick,
                        onHistoryItemLongClick = onHistoryItemLongClick,
                        onDeleteOpt = onDeleteOpt,
                        onEditStatusChange = onEditStatusChange,
                        onStartEditHistoryTitle = onStartEditHistoryTitle,
                        onGotoCallClick = onGotoCallClick,
                        onHistoryItemShow = onHistoryItemShow,
                        onPreviewAttachment = onPreviewAttachment
                    )
                }

                // Sticky Header 悬浮吸顶
                if (historyListState.showDateHover) {
                    // The empty noRippleClickable gives the header row a click handler that does
                    // nothing.
                    val modifier = Modifier.run {
                        background(
                            KimiComposeTheme.colors.fullSurface,
                        ).padding(
                            horizontal = 16.dp,
                            vertical = 7.dp
                        ).fillMaxWidth()
                            .noRippleClickable {

                            }
                    }
                    Row(
                        modifier = modifier,
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Shows the label derived from the scroll position. Text is 14sp inside
                        // chat history and 15sp elsewhere.
                        KimiText(
                            text = currentDateGroup,
                            modifier = Modifier.align(Alignment.CenterVertically),
                            style = TextStyle(
                                color = KimiComposeTheme.colors.textCaption,
                                fontSize = if (historyListState.inChatHistory) 14.sp else 15.sp,
                                fontWeight = FontWeight.SemiBold,
                                lineHeight = 22.sp
                            )
                        )
                        Spacer(modifier = Modifier.weight(1f))
                        // The search icon needs both the showSearchIcon flag and edit mode being
                        // off.
                        if (historyListState.showSearchIcon) {
                            if (!historyListState.inEditHistoryMode.value) {
                                Icon(
                                    painter = painterResource(Res.drawable.icon_search),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .padding(end = 16.dp)
                                        .size(22.dp)
                                        .noRippleClickable {
                                            onSearchClick()
                                        },
                                    tint = KimiComposeTheme.colors.iconInvert
                                )
                            }
                        }
                        // In edit mode the header shows the "complete" text instead of the edit
                        // icon. Tapping it asks the caller to leave edit mode, and the edit icon
                        // below asks to enter it.
                        if (historyListState.inEditHistoryMode.value) {
                            KimiText(
                                text = stringResource(Res.string.complete),
                                modifier = Modifier
                                    .align(Alignment.CenterVertically)
                                    .roundRippleClickable {
                                        onEditStatusChange(false)
                                    }
                                    .padding(horizontal = 3.dp, vertical = 2.dp),
                                style = TextStyle(
                                    color = KimiComposeTheme.colors.textBrand,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.SemiBold
                                ),
                            )
                        } else {
                            if (historyListState.showEditIcon) {
                                Icon(
                                    painter = painterResource(Res.drawable.edit),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .size(22.dp)
                                        .noRippleClickable {
                                            // Only requests the change; inEditHistoryMode is not
                                            // written here, so the caller must update it for the
                                            // header to switch.
                                            onEditStatusChange(true)
                                        },
                                    tint = KimiComposeTheme.colors.iconInvert
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Chooses the composable for one list entry and reports that the entry has been shown.
 */
@Composable
private fun ChatHistoryListItemsContent(
    index: Int,
    item: HistoryChat.Item,
    historyListState: HistoryListState,
    historyItems: List<HistoryChat.Item>,
    historyGroup: Map<Int, String>,
    onHistoryItemClick: (Int, HistoryChat.Item) -> Unit,
    onHistoryItemLongClick: (HistoryChat.Item) -> Unit,
    onDeleteOpt: (ChatEvents.DeleteHistoryChatOpt.DeleteOpt) -> Unit,
    onEditStatusChange: (Boolean) -> Unit,
    onStartEditHistoryTitle: (HistoryChat.Item) -> Unit,
    onGotoCallClick: (HistoryChat.Item) -> Unit,
    onHistoryItemShow: (Int, HistoryChat.Item) -> Unit,
    onPreviewAttachment: (Attachment, List<Attachment>, Offset) -> Unit
) {
    // Flag the item has been shown on screen
    LaunchedEffect(Unit) {
        // Keyed on Unit, so it fires each time this row enters composition. A row that is scrolled
        // out and back in can report the same item again, while a changed item in a row that stays
        // composed is not reported.
        onHistoryItemShow(index, item)
    }

    when (item) {
        // chat history list divider display
        is HistoryChat.Divider ->
            when (item.key) {
                // Only the time-divider key has a branch; all other divider keys produce no UI.
                KEY_DIVIDER_ITEM_HISTORY_TIME -> {
                    ChatHistoryDividerItem(
                        title = item.title,
                        itemState = historyListState.historyListItemState
                    )
                }
            }
        // chat history session item display
        is HistoryChat.HistoryChatItem -> {
            // A null isTopping counts as not pinned. The long-click lambda ignores its argument
            // and forwards only the item, and the click reports the item's absolute list index.
            ChatHistoryListItem(
                indexInGroup = index - (historyGroup[item.groupKey] ?: 0),
                inEditHistoryMode = historyListState.inEditHistoryMode,
                isTopping = item.isTopping ?: false,
                item = item,
                onClick = { onHistoryItemClick(index, item) },
                onLongClick = { _ ->
                    onHistoryItemLongClick(item)
                },
                deleteOpt = onDeleteOpt,
                onEditStatusChange = onEditStatusChange,
                onStartEditHistoryTitle = onStartEditHistoryTitle,
                onGotoCallClick = onGotoCallClick,
                onPreviewAttachment = onPreviewAttachment
            )
        }
    }
}

/** Different states of the chat list carried by the composition. */
@Stable
class HistoryListState(
    val scope: CoroutineScope,
    val listState: LazyListState,
    val showDateHover: Boolean = true,
    val showEditIcon: Boolean = true,
    val showSearchIcon: Boolean = true,
    val enablePullToRefresh: Boolean = false,
    val inChatHistory: Boolean,
    val inEditHistoryMode: MutableState<Boolean>,
    val historyListItemState: HistoryListItemState
)

/** [HistoryListState]'s Factory method. */
@Composable
fun rememberHistoryListState(
    scope: CoroutineScope = rememberCoroutineScope(),
    listState: LazyListState = rememberLazyListState(),
    inChatHistory: Boolean = false,
    showDateHover: Boolean = true,
    showEditIcon: Boolean = true,
    showSearchIcon: Boolean = true,
    enablePullToRefresh: Boolean = true,
    inEditMode: MutableState<Boolean> = remember { mutableStateOf(false) },
    historyListItemState: HistoryListItemState = rememberHistoryListItemState(),
) = remember {
    // remember has no keys, so the arguments from the first composition are kept for its lifetime.
    // Passing different flags, a different scope or a different list state later has no effect
    // until this call leaves composition.
    HistoryListState(
        scope = scope,
        listState = listState,
        inChatHistory = inChatHistory,
        inEditHistoryMode = inEditMode,
        showDateHover = showDateHover,
        showEditIcon = showEditIcon,
        showSearchIcon = showSearchIcon,
        enablePullToRefresh = enablePullToRefresh,
        historyListItemState = historyListItemState
    )
}
