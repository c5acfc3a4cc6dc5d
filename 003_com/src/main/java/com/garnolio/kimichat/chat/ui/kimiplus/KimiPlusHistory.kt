/*
 * Shows a Kimi+ chat history as a bottom dialog that is driven by the shared ChatModel.
 * KimiPlusHistory keeps the dialog open whenever model.kimiPlusHistoryState is anything but None.
 * It sends the page's actions to the chat and history event handlers taken from composition
 * locals. KimiPlusHistoryPage places a header above a body chosen by that state: a spinner while
 * loading, the history list with an edit-mode delete bar on success, and a no-history message on
 * error or an empty list. Edit mode and the delete selection are read from the model, so the
 * header, list and footer always agree.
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimi.proto.kimi.gateway.file.v1.File
import com.garnolio.kimichat.chat.model.HistoryChat
import com.garnolio.kimichat.chat.ui.history.ChatHistoryList
import com.garnolio.kimichat.chat.ui.history.HistoryListState
import com.garnolio.kimichat.chat.ui.history.rememberHistoryListState
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.KimiPlusHistoryState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.LocalOnHistoryEvent
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.components.DragToCloseDialog
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.LoadingContent

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.chat_history
import kimi.composeapp.generated.resources.complete
import kimi.composeapp.generated.resources.delete
import kimi.composeapp.generated.resources.description_close
import kimi.composeapp.generated.resources.edit
import kimi.composeapp.generated.resources.icon_dialog_close
import kimi.composeapp.generated.resources.no_history_chat

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * The dialog has no separate open flag. Its visibility is the model's kimiPlusHistoryState itself,
 * so setting that to None from anywhere hides it on the next recomposition.
 */
@Composable
fun KimiPlusHistory(model: ChatModel) {
    val onChatEvent = LocalOnChatEvent.current
    val onHistoryEvent = LocalOnHistoryEvent.current
    // Every state other than None keeps the dialog up, including Loading and Error. This lets the
    // page show its own spinner or empty message inside the dialog.
    if (model.kimiPlusHistoryState != KimiPlusHistoryState.None) {
        // Dismissing, for example by dragging down since draggable is true, both clears the state
        // and sends ChangeEditStatus(false). A later reopen therefore does not start in edit mode.
        DragToCloseDialog(
            onDismissRequest = {
                model.kimiPlusHistoryState = KimiPlusHistoryState.None
                onHistoryEvent(ChatEvents.ChangeEditStatus(false))
            },
            draggable = true
        ) {
            // onClose repeats the dismiss reset exactly. onSelectHistory first sends
            // LoadHistorySession with the tapped chat and only then hides the dialog and leaves
            // edit mode. Attachment previews carry fixed enterFrom and enterMethod labels. Delete
            // options go to the history handler unchanged.
            KimiPlusHistoryPage(
                model = model,
                onClose = {
                    model.kimiPlusHistoryState = KimiPlusHistoryState.None
                    onHistoryEvent(ChatEvents.ChangeEditStatus(false))
                },
                onLoadMore = {
                    onChatEvent(ChatEvents.LoadMoreKimiPlusHistory)
                },
                onSelectHistory = {
                    onChatEvent(ChatEvents.LoadHistorySession(it))
                    model.kimiPlusHistoryState = KimiPlusHistoryState.None
                    onHistoryEvent(ChatEvents.ChangeEditStatus(false))
                },
                onPreviewAttachment = { chat, attachment, attachments ->
                    onChatEvent(
                        ChatEvents.PreviewAttachment(
                            chatId = chat.id,
                            attachment = attachment,
                            attachmentList = attachments,
                            enterFrom = "chat_history_page",
                            enterMethod = "pic_tap_history_page"
                        )
                    )
                },
                onDeleteHistory = {
                    onHistoryEvent(it)
                },
                onEditStatusChange = {
                    onHistoryEvent(ChatEvents.ChangeEditStatus(it))
                }
            )
        }
    }
}

/**
 * onLoadMore defaults to a no-op, so a caller that leaves it out gets a list that never asks for
 * more pages; KimiPlusHistory always passes it.
 */
@Composable
private fun KimiPlusHistoryPage(
    model: ChatModel,
    onClose: () -> Unit,
    onLoadMore: () -> Unit = {},
    onSelectHistory: (Chat) -> Unit,
    onPreviewAttachment: (Chat, File, List<File>) -> Unit,
    onDeleteHistory: (ChatEvents.DeleteHistoryChatOpt) -> Unit,
    onEditStatusChange: (Boolean) -> Unit
) {
    // The card is capped at 800dp wide and fills the rest. Status bar padding comes before the
    // background, so the rounded top starts below the status bar. Navigation bar padding comes
    // after the background, so the card colour reaches under the navigation bar while the content
    // stays above it.
    Column(
        modifier = Modifier
            .widthIn(max = 800.dp)
            .fillMaxSize()
            .statusBarsPadding()
            .background(
                color = KimiComposeTheme.colors.bgShareActionCard,
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
            )
            .navigationBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The header reads the same state as the body, so its edit controls appear only for a
        // non-empty Success.
        KimiPlusHistoryHeader(model, onClose, onEditStatusChange)
        // Binding the state to a val lets the Success branch read data through the smart cast. The
        // else branch covers None and any other state by drawing nothing.
        when (val state = model.kimiPlusHistoryState) {
            is KimiPlusHistoryState.Loading -> {
                // While loading, only a 32dp spinner is drawn, centred in the space under the
                // header.
                Box(modifier = Modifier.fillMaxSize()) {
                    LoadingContent(
                        modifier = Modifier
                            .size(32.dp)
                            .align(Alignment.Center)
                    )
                }
            }

            is KimiPlusHistoryState.Success -> {
                // A Success with no items is treated like having no history. It shows the same
                // message as Error, and the header offers no edit button.
                if (state.data.isEmpty()) {
                    Box(modifier = Modifier.fillMaxSize()) {
                        EmptyScreen(modifier = Modifier.align(Alignment.Center).fillMaxSize())
                    }
                } else {
                    // weight(1f) gives this column the height left over after the header and the
                    // bottom spacer. The list and the delete footer share that height.
                    Column(modifier = Modifier.fillMaxWidth().weight(1f).padding(horizontal = 16.dp)) {
                        // The list is a Kimi+ history: edit mode, the load-more flag, selected
                        // items and the current session come from the shared model, so they match
                        // the main history screen.
                        val listState = rememberHistoryListState(
                            showSearchIcon = false,
                            inKimiPlusHistory = true,
                            inEditHistoryMode = model.inEditHistoryMode,
                            isLoadingMore = model.isHistoryChatLoadingMore,
                            selectToDeleteHistoryItems = model.selectDeleteItems,
                            currentSession = model.currentSession
                        )
                        // The history rows draw chats, so the loaded Kimi+ history items are
                        // shown in that form.
                        val chats = remember(state.data) { state.data.map { it.toHistoryRowChat() } }
                        // The list has no load-more row here, so the next page is asked for once
                        // the last row has come into view.
                        val lastIndex = chats.lastIndex
                        ChatHistoryList(
                            state = listState,
                            chats = chats,
                            onHistoryItemShow = { index, _ ->
                                if (index == lastIndex && !model.isHistoryChatLoadingMore) {
                                    onLoadMore()
                                }
                            },
                            trackItemExpose = true,
                            // In edit mode a tap toggles the chat's delete selection; otherwise it
                            // opens the chat.
                            onHistoryItemClick = { _, item ->
                                if (model.inEditHistoryMode) {
                                    // The toggle goes to the history handler, not the chat
                                    // handler, as do the footer's delete options.
                                    onDeleteHistory(
                                        ChatEvents.DeleteHistoryChatOpt(
                                            ChatEvents.DeleteHistoryChatOpt.ToggleDelete(item)
                                        )
                                    )
                                } else {
                                    // Opening goes through onSelectHistory, which also closes the
                                    // dialog and leaves edit mode.
                                    onSelectHistory(item)
                                }
                            },
                            onPreviewAttachment = { chat, file, files, _ ->
                                if (!model.inEditHistoryMode) {
                                    onPreviewAttachment(chat, file, files)
                                }
                            }
                        )
                        // The footer sits below the list inside the same weighted column and
                        // exists only while edit mode is on.
                        if (model.inEditHistoryMode) {
                            DeleteFooter(
                                selectedCount = model.selectDeleteItems.size,
                                onDeleteOpt = onDeleteHistory,
                                historyListState = listState
                            )
                        }
                    }
                }
            }

            is KimiPlusHistoryState.Error -> {
                Box(modifier = Modifier.fillMaxSize()) {
                    EmptyScreen(modifier = Modifier.align(Alignment.Center).fillMaxSize())
                }
            }

            else -> {}
        }
        // This 20dp gap ends the card in every state, including None, where the body draws
        // nothing.
        Spacer(modifier = Modifier.height(20.dp))
    }
}

/**
 * The delete bar shown in edit mode: it confirms the deletion of the chats picked in the list, as
 * a Kimi+ history deletion. With nothing picked it is greyed out and does nothing.
 */
@Composable
private fun DeleteFooter(
    selectedCount: Int,
    onDeleteOpt: (ChatEvents.DeleteHistoryChatOpt) -> Unit,
    historyListState: HistoryListState,
) {
    // With 0 selected, the label is just the delete string, the click is disabled and the colour
    // is the caption colour. With 3 selected, the label is the delete string followed by " (3)" in
    // the error colour.
    val enabled = selectedCount > 0
    // The DeleteClick is rebuilt only when the callback or list state changes. Recompositions
    // caused by a changing selected count reuse the same object.
    val deleteClick = remember(onDeleteOpt, historyListState) {
        DeleteClick(singleClick = true, onDeleteOpt = onDeleteOpt, historyListState = historyListState)
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        KimiText(
            text = if (enabled) "${stringResource(Res.string.delete)} ($selectedCount)" else stringResource(Res.string.delete),
            modifier = Modifier.roundRippleClickable(cornerRadius = 4.dp, enabled = enabled) {
                // The click only delegates to DeleteClick, which holds the delete callback and the
                // list state passed in above.
                deleteClick.onClick()
            }.padding(horizontal = 12.dp, vertical = 6.dp),
            color = if (enabled) KimiComposeTheme.colors.error else KimiComposeTheme.colors.textCaption,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

/**
 * A history item in the form the history rows draw: its id, title, matched text, Kimi+, pin flag
 * and times.
 */
private fun HistoryChat.Item.toHistoryRowChat(): Chat = Chat(
    id = id,
    name = getDisplayName(),
    messageContent = getDisplayHighlightContent(),
    _kimiPlus = if (defaultKimiPlusId.isNotEmpty()) KimiPlus(id = defaultKimiPlusId) else null,
    pinned = isPinnedChat,
    _createTime = createdAt.ifEmpty { null },
    _updateTime = updatedAt.ifEmpty { null },
)

/**
 * The title sits at the left, and a weighted spacer pushes the optional edit control and the close
 * icon to the right edge.
 */
@Composable
private fun KimiPlusHistoryHeader(
    model: ChatModel,
    onClose: () -> Unit,
    onEditStatusChange: (Boolean) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalAlignment = Alignment.Top
    ) {
        KimiText(
            text = stringResource(Res.string.chat_history),
            style = TextStyle(
                color = KimiComposeTheme.colors.textPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight(600),
                textAlign = TextAlign.Center,
                lineHeight = 26.sp
            )
        )
        // The weighted spacer takes all free width, so the controls after it stay right-aligned
        // whatever the title length.
        Spacer(modifier = Modifier.weight(1f))
        // In edit mode the brand-coloured "complete" text turns edit mode off. Otherwise the edit
        // icon turns it on. Both go through onEditStatusChange, and the page recomposes from the
        // model flag rather than local state.
        when (val state = model.kimiPlusHistoryState) {
            is KimiPlusHistoryState.Success -> {
                if (state.data.isNotEmpty()) {
                    if (model.inEditHistoryMode) {
                        KimiText(
                            text = stringResource(Res.string.complete),
                            modifier = Modifier.roundRippleClickable(
                                cornerRadius = 4.dp,
                                onClick = {
                                    onEditStatusChange(false)
                                }
                            ),
                            color = KimiComposeTheme.colors.textBrand,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    } else {
                        // The edit icon has an empty content description and a click without
                        // ripple.
                        Icon(
                            painter = painterResource(Res.drawable.edit),
                            contentDescription = "",
                            modifier = Modifier.size(24.dp)
                                .noRippleClickable(
                                    onClick = {
                                        onEditStatusChange(true)
                                    }
                                ),
                            tint = KimiComposeTheme.colors.iconInvert
                        )
                    }
                }
            }

            else -> {}
        }
        // The close icon is drawn in every state, including Loading and Error, so the dialog can
        // always be closed. singleClick is passed as false here.
        Icon(
            painter = painterResource(Res.drawable.icon_dialog_close),
            contentDescription = stringResource(Res.string.description_close),
            modifier = Modifier
                .padding(start = 16.dp).size(24.dp)
                .noRippleClickable(
                    singleClick = false,
                    onClick = onClose
                ),
            tint = KimiComposeTheme.colors.iconPrimary
        )
    }
}

/**
 * Used for both an empty Success and Error, so the two cases look the same to the user.
 */
@Composable
private fun EmptyScreen(
    modifier: Modifier
) {
    // A LazyColumn with one item and centred arrangement places the message in the middle of the
    // whole area it is given.
    LazyColumn(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        item {
            KimiText(
                text = stringResource(Res.string.no_history_chat),
                color = KimiComposeTheme.colors.textCaption,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            )
        }
    }
}
