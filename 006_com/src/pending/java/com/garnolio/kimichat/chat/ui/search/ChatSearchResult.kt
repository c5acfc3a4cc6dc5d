/*
 * Renders the body of the chat search page as one of three states, chosen from the search result
 * and the model: a network-error panel with a retry action, an empty panel that offers to open a
 * new chat, or a read-only history list of the matches. The public composable only picks the
 * branch and wires callbacks. The private composables lay out each state as loose children of its
 * Column. Item shows are forwarded to the view model, and item clicks go to the caller before they
 * are tracked.
 */
package com.garnolio.kimichat.chat.ui.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.chat.model.Attachment
import com.garnolio.kimichat.chat.model.HistoryChat
import com.garnolio.kimichat.chat.ui.history.ChatHistoryList
import com.garnolio.kimichat.chat.ui.history.rememberHistoryListState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.KimiTextButton
import com.garnolio.kimichat.ui.noRippleClickable

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.no_search_result
import kimi.composeapp.generated.resources.open_new_chat
import kimi.composeapp.generated.resources.retry_once
import kimi.composeapp.generated.resources.search_net_error

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * No callback is called here directly. Each one is handed to the branch that needs it, so onRetry
 * reaches only the error state and onOpenNewChat, a no-op by default, reaches only the empty
 * state.
 */
@Composable
fun ChatSearchResult(
    viewModel: ChatSearchViewModel,
    model: ChatSearchModel,
    result: ChatSearchPageState.SearchResult,
    onDismiss: () -> Unit,
    onRetry: () -> Unit,
    onOpenNewChat: () -> Unit = {},
    onAttachmentClick: (attachment: Attachment, attachments: List<Attachment>, pressOffset: Offset) -> Unit,
    onItemClick: (HistoryChat.Item) -> Unit,
) {
    // Fills the available space and stacks children from the top, centred horizontally. The error
    // and empty layouts depend on this, since they emit bare children spaced by top padding
    // instead of building their own Column.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The error flag is checked first, so a failed search shows the error panel even if
        // historyItems still holds entries.
        if (result.error) {
            ChatSearchResultError(onRetry)
        } else if (model.historyItems.isEmpty()) {
            // Reached only when there was no error and the model has no items.
            ChatSearchResultEmpty(onOpenNewChat)
        } else {
            // Indexes from the list are passed through unchanged, so the view model and the
            // tracker see the same position. On a click, the caller's handler runs first and
            // ChatTracker.searchClick runs after it.
            ChatSearchResultList(
                model = model,
                onDismiss = onDismiss,
                onAttachmentClick = onAttachmentClick,
                onItemShow = { i, item ->
                    viewModel.onHistoryItemShow(i, item)
                },
                onItemClick = { i, item ->
                    onItemClick(item)
                    ChatTracker.searchClick(i, item)
                }
            )

        }
    }
}

@Composable
private fun ChatSearchResultError(onRetry: () -> Unit) {
    // A 60 dp top gap and a 128 dp image, the same as the empty state, so switching between the
    // two keeps the layout steady.
    val networkErrorImage = painterResource(KimiComposeTheme.icons.searchError)
    Image(
        painter = networkErrorImage,
        contentDescription = "",
        modifier = Modifier.padding(top = 60.dp).size(128.dp)
    )
    KimiText(
        text = stringResource(Res.string.search_net_error),
        modifier = Modifier.padding(top = 8.dp),
        style = TextStyle(
            color = KimiComposeTheme.colors.textCaption,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp
        )
    )

    // The background is applied before the inner 10 by 4 dp padding, so the circle-shaped colour
    // also covers the space around the label.
    KimiTextButton(
        modifier = Modifier.padding(top = 8.dp)
            .background(
                color = KimiComposeTheme.colors.iconShareBg,
                shape = CircleShape
            )
            .padding(horizontal = 10.dp, vertical = 4.dp)
        , text = stringResource(Res.string.retry_once),
        style = TextStyle(
            color = KimiComposeTheme.colors.textInvert,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 18.sp
        ),
        onClick = onRetry
    )
}

@Composable
private fun ChatSearchResultEmpty(onOpenNewChat:() -> Unit = {}) {
    val networkErrorImage = painterResource(KimiComposeTheme.icons.searchEmpty)
    Image(
        painter = networkErrorImage,
        contentDescription = "",
        modifier = Modifier.padding(top = 60.dp).size(128.dp)
    )
    KimiText(
        text = stringResource(Res.string.no_search_result),
        modifier = Modifier.padding(top = 8.dp),
        style = TextStyle(
            color = KimiComposeTheme.colors.textCaption,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp
        )
    )

    // Unlike retry, this action is plain text made tappable. Because noRippleClickable comes after
    // the inner padding, the tap area is the label inside the pill, not the whole coloured
    // background.
    KimiText(
        text = stringResource(Res.string.open_new_chat),
        modifier = Modifier.padding(top = 12.dp)
            .background(
                color = KimiComposeTheme.colors.iconShareBg,
                shape = RoundedCornerShape(16.dp),
            )
            .padding(horizontal = 10.dp, vertical = 4.dp)
            .noRippleClickable {
            onOpenNewChat()
        },
        style = TextStyle(
            color = KimiComposeTheme.colors.textInvert,
            fontSize = 12.sp,
            fontWeight = FontWeight.W600,
            lineHeight = 18.sp,
        ),
        textAlign = TextAlign.Center
    )
}

/**
 * Declared on ColumnScope, so it can only be called inside a Column, such as the one
 * ChatSearchResult provides.
 */
@Composable
private fun ColumnScope.ChatSearchResultList(
    model: ChatSearchModel,
    onDismiss: () -> Unit,
    onAttachmentClick: (attachment: Attachment, attachments: List<Attachment>, pressOffset: Offset) -> Unit,
    onItemShow: (index: Int, item: HistoryChat.Item) -> Unit,
    onItemClick: (index: Int, item: HistoryChat.Item) -> Unit,
) {
    // Search results are shown read-only, in search mode
    val listState = rememberHistoryListState(
        isEditing = false,
        enablePin = false,
        enableRename = false,
        enableDelete = false,
        isSearchResult = true,
        isLoadingMore = model.isLoadingMore
    )
    // Items and their grouping both come from the same model. The list reports shows and clicks
    // with their index, which the caller's lambdas forward.
    ChatHistoryList(
        state = listState,
        items = model.historyItems,
        groups = model.historyItemsGroup,
        onDismiss = onDismiss,
        onItemShow = onItemShow,
        onItemClick = onItemClick,
        onAttachmentClick = onAttachmentClick
    )
}
