/*
 * Renders one row of the chat history list, including an optional section header above it and a
 * loading spinner or bottom gap below it. The row is paired with a popup menu offering edit title,
 * delete and multi-select, and one shared expanded flag ties them together: it drives the menu's
 * visibility and the row's highlight, and the title-edit lambda clears it. Shared flags on
 * HistoryListState (edit mode, selected item, loading more) are read and written here. Tracking
 * calls are made alongside the callbacks the caller supplies.
 */
package com.garnolio.kimichat.chat.ui.history

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.chat.model.Attachment
import com.garnolio.kimichat.chat.model.HistoryChat
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.UIUtils2
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.menu.HorizontalPopupMenu
import com.garnolio.kimichat.ui.menu.KimiMenuItem
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.delete_conversation
import kimi.composeapp.generated.resources.edit_history_title
import kimi.composeapp.generated.resources.edit_title
import kimi.composeapp.generated.resources.icon_delete
import kimi.composeapp.generated.resources.icon_multi_select
import kimi.composeapp.generated.resources.multi_select
import org.jetbrains.compose.resources.stringResource

// One history row: an optional section title, a popup menu, edit-title handling
// and a loading indicator (or bottom spacer) after the last item.
@Composable
fun ChatHistoryListItem(
    state: HistoryListState,
    index: Int,
    itemCount: Int,
    selected: Boolean,
    item: HistoryChat.Item,
    sectionTitle: String,
    onItemClick: (HistoryChat.Item) -> Unit,
    onTitleChanged: (HistoryChat.Item) -> Unit = { },
    onAttachmentMenu: (Attachment, List<Attachment>, Offset) -> Unit,
    onDeleteEvent: (ChatEvents.DeleteHistoryChatOpt.DeleteOpt) -> Unit,
    onMultiSelect: (Boolean) -> Unit = { },

    onEditTitle: (HistoryChat.Item) -> Unit = { },
    onItemMenuClick: (HistoryChat.Item) -> Unit = {  },
) {
    // A header is drawn only when this row starts a section, which the caller signals with a
    // non-empty title; the 12dp spacer is skipped at index 0 so the list does not open with a gap.
    if (sectionTitle.isNotEmpty()) {
        if (index > 0) {
            Spacer(Modifier.height(12.dp))
        }
        // Inside chat history the header is more compact, at 14sp with 7dp vertical padding,
        // compared with 15sp and 12dp elsewhere.
        val fontSize = if (state.inChatHistory) {
            14.sp
        } else {
            15.sp
        }
        KimiText(
            sectionTitle,
            modifier = Modifier.fillMaxWidth().padding(
                horizontal = 16.dp,
                vertical = if (state.inChatHistory) {
                    7.dp
                } else {
                    12.dp
                }
            ),
            style = TextStyle(
                color = KimiComposeTheme.colors.textCaption,
                fontSize = fontSize,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 22.sp,
            ),
        )
    }
    // This flag lives for as long as this row stays in composition. It is read by the popup menu
    // and by the row background, and it is reset by the title-edit lambda.
    val expanded = remember {
        mutableStateOf(false)
    }
    // This lifts the menu 68dp above its anchor, converted to pixels, with no horizontal shift.
    val offset = IntOffset(0, UIUtils2.dpToPx(-68.dp).toInt())

    // Keying on onMultiSelect keeps the same lambda across recompositions until the caller passes
    // a new callback. Multi-select is turned on first, and then the two tracking events are sent.
    val onMultiSelectClick = remember(onMultiSelect) {
        {
            onMultiSelect(true)
            //埋点
            ChatTracker.clickMultiSelectChatHistory(true)
            ChatTracker.enterChatSelect(true)
        }
    }

    // The menu items appear in this order: edit title, delete (shown in the error colour) and
    // multi-select. The array is rebuilt on every recomposition.
    val options = arrayOf(
        KimiMenuItem(
            Res.drawable.edit_history_title,
            stringResource(Res.string.edit_title),
            onClick = {
                onEditTitle(item)
            }
        ),

        KimiMenuItem(
            Res.drawable.icon_delete,
            stringResource(Res.string.delete_conversation),
            KimiComposeTheme.colors.error,
            KimiComposeTheme.colors.error,
            onClick = {
                ChatTracker.clickDeleteChatHistory(state.inChatHistory)
                onDeleteEvent(ChatEvents.DeleteHistoryChatOpt.ToggleDelete(item))
                onDeleteEvent(
                    ChatEvents.DeleteHistoryChatOpt.ConfirmDelete(
                        state.inKimiPlusHistory,
                        true
                    )
                )
            }
        ),
        KimiMenuItem(
            Res.drawable.icon_multi_select,
            stringResource(Res.string.multi_select),
            onClick = onMultiSelectClick

        ),

    )
    // The popup menu and the row share this Box, so the menu is laid out against the row.
    Box{
        HorizontalPopupMenu(
            expanded= expanded,
            options = options.toList(),
            offset = offset
        )
    // While the menu is open, the row gets a light gray background so the user can see which row
    // the menu belongs to.
    Row(
        Modifier.fillMaxWidth().background(
            color = if (expanded.value) {
                KimiComposeTheme.colors.surfaceLightGray
            } else {
                Color.Transparent
            },
        ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Title editing is offered only when the state allows it and no row is already being
        // edited; otherwise HistoryItem receives null. The lambda is remembered per onTitleChanged
        // and state pair.
        val onTitleChangedRemember:((HistoryChat.Item ) -> Unit)? = if (state.canEditTitle && !state.inEditHistoryMode.value) {
            remember(onTitleChanged,state){
                {item:HistoryChat.Item ->
                    ChatTracker.editChatHistoryTitleDropDown(state.inChatHistory)
                    // An item without a gid does nothing here, so edit mode, the selection and the
                    // callback are all left unchanged.
                    val chatId = item.gid
                    if (chatId != null) {
                        // Edit mode and the selected item are set before onTitleChanged runs, so
                        // the caller already sees the new state. Because edit mode is now true,
                        // this row's next recomposition passes null instead of this lambda.
                        state.inEditHistoryMode.value = true

                        state.selectedItem.value = item
                        onTitleChanged(item)
                        // Close the popup menu once title editing starts
                        expanded.value = false

                    } else null
                }

            }
        } else null
        // The menu-click callback is passed in as HistoryItem's onEditTitle parameter.
        HistoryItem(
            state = state,
            item = item,
            selected = selected,
            onItemClick = onItemClick,
            onTitleChanged = onTitleChangedRemember,
            onAttachmentMenu = onAttachmentMenu,
            onDeleteEvent = onDeleteEvent,
            onEditTitle = onItemMenuClick
        )
    }
    }
    // This is true only while more items are loading and this row is the last one. For example,
    // with itemCount 20 only index 19 qualifies.
    val showLoading by remember {
        derivedStateOf { state.isLoadingMore.value && index == itemCount - 1 }
    }

    // At the end of the list, the row shows either a 24dp spinner while loading or, when not
    // loading, a 24dp spacer; any other row adds nothing below it.
    if (showLoading) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = KimiComposeTheme.colors.textPrimary,
                strokeWidth = 2.dp
            )
        }
    } else if (index == itemCount - 1) {
        Spacer(modifier = Modifier.height(24.dp))
    }


}
