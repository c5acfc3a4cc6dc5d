/*
 * Shows a scrolling list of chats with their text and file chips, as used by search results and
 * the sidebar. rememberHistoryListState fills a HistoryListState with fixed flags for this kind of
 * list. ChatHistoryList reads that state and merges chats and missedChats into one list. It draws
 * each chat through ChatHistoryChatRow, which handles taps, file previews, the right-click menu
 * and the edit-mode checkbox. After the rows it can add a load-more footer and a bottom spacer,
 * both driven by the state.
 */
package com.garnolio.kimichat.chat.ui.history

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.gateway.file.v1.File
import com.garnolio.kimichat.chat.extensions.isImageType
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiCheckbox
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.menu.HorizontalPopupMenu
import com.garnolio.kimichat.ui.menu.KimiMenuItem
import com.garnolio.kimichat.ui.mouseRightClick

/**
 * State for a list of [Chat]s that ends in a load-more row (the search results, the sidebar). [hasLoadMoreFooter]
 * has no default so that a call without arguments still picks the general overload.
 */
@Composable
fun rememberHistoryListState(
    hasLoadMoreFooter: Boolean,
    footerLoading: Boolean = false,
    bottomSpace: Dp = 0.dp,
    listState: LazyListState = rememberLazyListState(),
    inEditHistoryMode: Boolean = false,
    selectToDeleteHistoryItems: List<Chat> = emptyList(),
): HistoryListState = HistoryListState(
    listState = listState,
    enablePullToRefresh = false,
    showAvatar = true,
    inKimiPlusHistory = false,
    inEditHistoryMode = inEditHistoryMode,
    selectToDeleteHistoryItems = selectToDeleteHistoryItems,
    hasLoadMoreFooter = hasLoadMoreFooter,
    footerLoading = footerLoading,
    bottomSpace = bottomSpace,
)

/**
 * A list of chats: each row shows the chat name, its message text and its attached files. A tap on
 * the row opens the chat, a tap on a file previews it. [missedChats] (chats that are not part of
 * [chats]) follow the chats; [prevMessageIdMap] maps a chat id to the message id handed on with a
 * preview. With [trackItemExpose], every row reports itself once through [onHistoryItemShow] when
 * it enters the list. With [HistoryListState.hasLoadMoreFooter], the last row asks for more
 * through [onLoadMoreHistory] each time it comes into view, and shows a spinner while
 * [HistoryListState.footerLoading]. With [rowMenu], a right click on a row opens the row's popup
 * menu; in [HistoryListState.inEditHistoryMode] each row shows whether it is picked for deletion.
 */
@Composable
fun ColumnScope.ChatHistoryList(
    state: HistoryListState,
    chats: List<Chat>,
    missedChats: List<Chat> = emptyList(),
    prevMessageIdMap: Map<String, String> = emptyMap(),
    onLoadMoreHistory: () -> Unit = {},
    onHistoryItemShow: (Int, Chat) -> Unit = { _, _ -> },
    onHistoryItemClick: (Int, Chat) -> Unit,
    onPreviewAttachment: (Chat, File, List<File>, String) -> Unit = { _, _, _, _ -> },
    trackItemExpose: Boolean = false,
    rowMenu: ((Chat) -> List<KimiMenuItem>)? = null,
) {
    // Rebuilt only when chats or missedChats changes, not on every recomposition.
    val allChats = remember(chats, missedChats) {
        // A set of the ids keeps the filter below to one lookup per missed chat.
        val ids = chats.mapTo(HashSet()) { it.id }
        // Order is kept, chats first. For example, chats [a, b] with missedChats [b, c] gives [a,
        // b, c].
        chats + missedChats.filter { it.id !in ids }
    }
    // weight(1f) needs the ColumnScope receiver. The list takes whatever height the column has
    // left.
    LazyColumn(
        modifier = Modifier.fillMaxWidth().weight(1f),
        state = state.listState,
    ) {
        // An empty id falls back to its position, e.g. "index_3", so every row still gets a key
        // and its row state follows the chat when the list changes.
        itemsIndexed(allChats, key = { index, chat -> chat.id.ifEmpty { "index_$index" } }) { index, chat ->
            if (trackItemExpose) {
                // Keyed on chat.id, so a recomposition of the same row does not report it again.
                LaunchedEffect(chat.id) {
                    // The index counts in the merged list, so missed chats report indices from
                    // chats.size upward.
                    onHistoryItemShow(index, chat)
                }
            }
            // selected is null outside edit mode, which hides the checkbox and allows the menu.
            // The menu lambda builds items only when called. Example for previews: with files
            // [img1, pdf, img2], tapping img2 sends [img1, img2] and tapping pdf sends [pdf]. A
            // chat with no entry in prevMessageIdMap sends "".
            ChatHistoryChatRow(
                chat = chat,
                verticalPadding = state.itemVerticalPadding,
                selected = if (state.inEditHistoryMode) state.selectToDeleteHistoryItems.any { it.id == chat.id } else null,
                menu = rowMenu?.let { { it(chat) } },
                onClick = { onHistoryItemClick(index, chat) },
                onPreviewFile = { file ->
                    // Images preview among the chat's images; any other file previews alone.
                    val previewList = if (file.isImageType()) chat.files.filter { it.isImageType() } else listOf(file)
                    onPreviewAttachment(chat, file, previewList, prevMessageIdMap[chat.id] ?: "")
                },
            )
        }
        // The footer keys are fixed strings, separate from the chat keys.
        if (state.hasLoadMoreFooter) {
            item(key = "history_load_more_footer") {
                // Runs when the footer is composed, and again whenever the merged size changes
                // while it stays composed. If a load adds nothing, the size is unchanged and no
                // new request follows from here.
                LaunchedEffect(allChats.size) {
                    onLoadMoreHistory()
                }
                // A fixed 48 dp box keeps the footer the same height with or without the spinner,
                // so the list does not jump.
                Box(
                    modifier = Modifier.fillMaxWidth().height(48.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // The spinner shows only while the state reports a load in progress.
                    if (state.footerLoading) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(20.dp),
                            color = KimiComposeTheme.colors.labelsTertiary,
                            strokeWidth = 2.dp,
                        )
                    }
                }
            }
        }
        // With the default of 0 dp, no spacer item is added.
        if (state.bottomSpace > 0.dp) {
            item(key = "history_bottom_space") {
                Spacer(Modifier.height(state.bottomSpace))
            }
        }
    }
}

/**
 * Draws one chat. selected is null outside edit mode, otherwise the checkbox state; a null menu
 * means no right-click menu.
 */
@Composable
private fun ChatHistoryChatRow(
    chat: Chat,
    verticalPadding: Dp,
    selected: Boolean?,
    menu: (() -> List<KimiMenuItem>)?,
    onClick: () -> Unit,
    onPreviewFile: (File) -> Unit,
) {
    // The row's menu opens on a right click, outside edit mode only.
    val menuShown = remember { mutableStateOf(false) }
    // The Box stacks the popup over the row, with the popup anchored at the row's top start.
    Box {
        // menu() is called on each composition while the popup is shown. The popup shares
        // menuShown with the row.
        if (menu != null && menuShown.value) {
            HorizontalPopupMenu(popup = menuShown, menuItems = menu(), alignment = Alignment.TopStart, offset = IntOffset(0, 0), hasCaret = false)
        }
        // Right-click and tap come before padding, so the whole padded area reacts. The tap works
        // in edit mode too, while the right-click only works when selected is null.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .mouseRightClick(enabled = menu != null && selected == null) { menuShown.value = true }
                .clickable(onClick = onClick)
                .padding(horizontal = 16.dp, vertical = verticalPadding),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // The weighted name leaves room for the checkbox at the end. A long name is cut to one
            // line with an ellipsis.
            Row(verticalAlignment = Alignment.CenterVertically) {
                KimiText(
                    text = chat.name,
                    modifier = Modifier.weight(1f),
                    style = KimiComposeTheme.typography.uiB1Emphasized,
                    color = KimiComposeTheme.colors.labelsPrimary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // The checkbox is display-only; taps reach the row's onClick.
                if (selected != null) {
                    KimiCheckbox(modifier = Modifier.padding(start = 16.dp).size(22.dp), clickable = false, isChecked = selected)
                }
            }
            // Skipped when empty, so spacedBy adds no blank 4 dp gap.
            if (chat.messageContent.isNotEmpty()) {
                KimiText(
                    text = chat.messageContent,
                    style = KimiComposeTheme.typography.uiB2,
                    color = KimiComposeTheme.colors.labelsTertiary,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            if (chat.files.isNotEmpty()) {
                // A horizontal strip of file chips, drawn only when the chat has files.
                LazyRow(
                    modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Chips are keyed by position. Each is at most 160 dp wide, and a tap previews
                    // that file.
                    items(chat.files) { file ->
                        Row(
                            modifier = Modifier
                                .widthIn(max = 160.dp)
                                .clip(RoundedCornerShape(8.dp))
                                .background(KimiComposeTheme.colors.fillsF1)
                                .clickable { onPreviewFile(file) }
                                .padding(horizontal = 8.dp, vertical = 6.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // A chip shows only the file's name, on one line.
                            KimiText(
                                text = file.meta.name,
                                style = KimiComposeTheme.typography.uiB2,
                                color = KimiComposeTheme.colors.labelsPrimary,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                    }
                }
            }
        }
    }
}
