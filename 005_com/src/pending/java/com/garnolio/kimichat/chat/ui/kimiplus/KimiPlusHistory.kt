/*
 * Shows a sheet of Kimi Plus chat history inside a drag-to-close dialog, driven entirely by the
 * model's kimiPlusHistoryState. The public composable draws nothing while that state is None.
 * Otherwise it forwards each user action to onEvent as a ChatEvents value. The page picks loading,
 * list or empty content from the same state, and the header offers edit controls only for a
 * non-empty Success list. Every way of closing (dragging, the close icon or tapping an item) goes
 * through one extension that resets the state to None and leaves edit mode, so the dialog vanishes
 * on the next recomposition.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.Attachment
import com.garnolio.kimichat.chat.model.HistoryChat
import com.garnolio.kimichat.chat.ui.history.ChatHistoryList
import com.garnolio.kimichat.chat.ui.history.rememberHistoryListState
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.KimiPlusHistoryState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.LoadingContent
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.chat_history
import kimi.composeapp.generated.resources.complete
import kimi.composeapp.generated.resources.edit
import kimi.composeapp.generated.resources.icon_dialog_close
import unnamed.DragToCloseDialog
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun KimiPlusHistory(
    model: ChatModel, onEvent: (Event) -> Unit = {}
) {
    // Reading the state's value here makes this composable recompose when it changes. Setting it
    // back to None, as close does, is what removes the dialog.
    if (model.kimiPlusHistoryState.value == KimiPlusHistoryState.None) return
    // Dragging the dialog away uses the same close path as the close icon, so edit mode is
    // switched off in both cases.
    DragToCloseDialog(onDismiss = { model.close(onEvent) }) {
        // Each callback only maps a UI action to an event. An item click sends LoadHistorySession
        // before closing, so the chosen session is requested while the sheet goes away.
        KimiPlusHistoryPage(
            model = model,
            onClose = {
                model.close(onEvent)
            },
            onLoadMore = {
                onEvent(ChatEvents.LoadMoreKimiPlusHistory)
            },
            onItemClick = {
                onEvent(ChatEvents.LoadHistorySession(it))
                model.close(onEvent)
            },
            onPreview = {
                onEvent(ChatEvents.PreviewAttachment(it))
            },
            onDelete = {
                onEvent(ChatEvents.DeleteHistoryChatOpt(it))
            },
            onEditStatus = {
                onEvent(ChatEvents.ChangeEditStatus(it))
            }
        )
    }
}

/**
 * Resets the state to None first, which hides the dialog. It then sends ChangeEditStatus(false),
 * so the next time the history opens it starts outside edit mode.
 */
private fun ChatModel.close(onEvent: (Event) -> Unit) {
    kimiPlusHistoryState.value = KimiPlusHistoryState.None
    onEvent(ChatEvents.ChangeEditStatus(false))
}

@Composable
private fun KimiPlusHistoryPage(
    model: ChatModel,
    onClose: () -> Unit,
    onLoadMore: () -> Unit = {},
    onItemClick: (HistoryChat.Item) -> Unit,
    onPreview: (Attachment) -> Unit,
    onDelete: (ChatEvents.DeleteHistoryChatOpt.DeleteOpt) -> Unit,
    onEditStatus: (Boolean) -> Unit
) {
    // The sheet is capped at 800dp wide and only its top corners are rounded. The no-op
    // noRippleClickable makes taps on the sheet body land on the sheet itself rather than on
    // whatever lies beneath it.
    Column(
        Modifier.widthIn(max = 800.dp)
            .fillMaxSize()
            .statusBarsPadding()
            .background(
                KimiComposeTheme.colors.bgShareActionCard,
                RoundedCornerShape(16.dp, 16.dp, 0.dp, 0.dp)
            )
            .navigationBarsPadding()
            .noRippleClickable {},
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        KimiPlusHistoryHeader(model, onClose, onEditStatus)
        // The else branch draws nothing for any other state, including None, although the caller
        // has already returned early for None.
        when (val value = model.kimiPlusHistoryState.value) {
            is KimiPlusHistoryState.Loading -> {
                Box(Modifier.fillMaxSize()) {
                    LoadingContent(Modifier.size(32.dp).align(Alignment.Center))
                }
            }

            is KimiPlusHistoryState.Success -> {
                val state = value
                // An empty Success list falls back to the same EmptyScreen that the Error branch
                // uses.
                if (state.data.isEmpty()) {
                    Box(Modifier.fillMaxSize()) {
                        EmptyScreen(Modifier.align(Alignment.Center).fillMaxSize())
                    }
                } else {
                    // weight(1f) gives the list whatever height is left between the header and the
                    // 20dp bottom spacer.
                    Column(
                        modifier = Modifier.fillMaxWidth().weight(1f).padding(horizontal = 16.dp)
                    ) {
                        // Search, the new-chat button and the Kimi Plus entry are turned off, and
                        // isKimiPlus is on. Edit mode, the loading-more flag, the selected items
                        // and the current session come straight from the model, so the shared list
                        // mirrors the model's values.
                        val historyListState = rememberHistoryListState(
                            showSearch = false,
                            showNewChat = false,
                            isKimiPlus = true,
                            showKimiPlusEntry = false,
                            inEditMode = model.inEditHistoryMode,
                            isLoadingMore = model.isHistoryChatLoadingMore,
                            selectedItems = model.selectDeleteItems,
                            currentSession = model.currentSession
                        )
                        // The list's index argument is dropped, and title generation does nothing
                        // on this page.
                        ChatHistoryList(
                            appState = historyListState,
                            items = state.data,
                            attachments = state.dateGroup,
                            onLoadMore = onLoadMore,
                            onItemClick = { _, item ->
                                onItemClick(item)
                            }, onPreview = onPreview,
                            onDelete = onDelete,
                            onGenerateTitle = {}
                        )
                    }

                }
            }

            is KimiPlusHistoryState.Error -> {
                Box(Modifier.fillMaxSize()) {
                    EmptyScreen(Modifier.align(Alignment.Center).fillMaxSize())
                }
            }

            else -> {

            }
        }
        // Keeps a fixed gap below the content in every state.
        Spacer(Modifier.height(20.dp))
    }
}

@Composable
private fun KimiPlusHistoryHeader(
    model: ChatModel, onClose: () -> Unit, onEditStatus: (Boolean) -> Unit
) {
    Row(
        Modifier.fillMaxWidth().padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            stringResource(Res.string.chat_history),
            style = TextStyle(
                color = KimiComposeTheme.colors.textPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight(600),
                textAlign = TextAlign.Center,
                lineHeight = 26.sp,
            ),
        )

        // The weighted spacer pushes the edit and close controls to the right edge of the row.
        Spacer(Modifier.weight(1f))

        val kimiPlusHistoryState = model.kimiPlusHistoryState.value
        // Edit controls appear only when there are items to act on. Loading, Error and empty
        // Success show only the close icon.
        if (kimiPlusHistoryState is KimiPlusHistoryState.Success && kimiPlusHistoryState.data.isNotEmpty()) {
            // In edit mode a "complete" label leaves edit mode; otherwise an edit icon enters it.
            // Both only call onEditStatus. inEditHistoryMode changes only after the resulting
            // ChangeEditStatus event is handled.
            if (model.inEditHistoryMode.value) {
                Text(
                    text = stringResource(Res.string.complete),
                    modifier = Modifier.roundRippleClickable(false, 4.dp, 0.dp, 0.dp, true, null, null) {
                        onEditStatus(false)
                    },
                    color = KimiComposeTheme.colors.textBrand,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold
                )
            } else {
                Icon(
                    painter = painterResource(Res.drawable.edit),
                    contentDescription = "",
                    modifier = Modifier.size(24.dp)
                        .noRippleClickable(singleClick = true) {
                            onEditStatus(true)
                        },
                    tint = KimiComposeTheme.colors.iconInvert
                )
            }
        }

        // The close icon is shown in every state and takes the same path as dragging the dialog
        // away.
        Icon(
            painterResource(Res.drawable.icon_dialog_close),
            contentDescription = "image description",
            modifier = Modifier.padding(start = 16.dp)
                .size(24.dp).noRippleClickable { onClose() },
            tint = KimiComposeTheme.colors.iconPrimary
        )
    }
}

/**
 * Centers a single placeholder text inside a LazyColumn that fills the area it is given. It serves
 * both an empty list and a failed load.
 */
@Composable
private fun EmptyScreen(modifier: Modifier) {
    LazyColumn(
        modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        item {
            Text(text = "No History")
        }
    }
}
