/*
 * Shows the chat history as a bottom dialog that can be dragged to close, driven by
 * model.kimiPlusHistoryState. KimiPlusHistory opens the dialog for any state other than None. It
 * turns each user action into an Event sent through onEvent, and every closing path writes None
 * back and turns edit mode off. KimiPlusHistoryPage picks what to show from the same state: a
 * spinner for Loading, the history list or an empty view for Success, and the empty view for
 * Error. The header reads that state and model.inEditHistoryMode to decide whether it offers an
 * edit icon or a done label.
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
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.Attachment
import com.garnolio.kimichat.chat.model.HistoryChat
import com.garnolio.kimichat.chat.ui.history.ChatHistoryList
import com.garnolio.kimichat.chat.ui.history.rememberHistoryListState
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.KimiPlusHistoryState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.LoadingContent
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.chat_history
import kimi.composeapp.generated.resources.complete
import kimi.composeapp.generated.resources.description_close
import kimi.composeapp.generated.resources.edit
import kimi.composeapp.generated.resources.empty_history
import kimi.composeapp.generated.resources.icon_dialog_close
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import unnamed.DragToCloseDialog

@Composable
fun KimiPlusHistory(
    model: ChatModel,
    onEvent: (Event) -> Unit = {},
) {
    // Only None hides the dialog, so an Error state keeps it open and shows the empty view until
    // the user closes it.
    if (model.kimiPlusHistoryState.value != KimiPlusHistoryState.None) {
        DragToCloseDialog(
            dismissOnClickOutside = true,
            onDismiss = remember(model, onEvent) {
                {
                    // Writing None removes the dialog on the next composition.
                    // ChangeEditStatus(false) follows so that edit mode is off the next time the
                    // dialog opens.
                    model.kimiPlusHistoryState.value = KimiPlusHistoryState.None
                    onEvent(ChatEvents.ChangeEditStatus(false))
                }
            },
        ) {
            // Close, dismiss and item selection all reset the state the same way. Delete, preview,
            // load-more and edit toggles forward an event and leave the dialog open.
            KimiPlusHistoryPage(
                model = model,
                onClose = remember(model, onEvent) {
                    {
                        model.kimiPlusHistoryState.value = KimiPlusHistoryState.None
                        onEvent(ChatEvents.ChangeEditStatus(false))
                    }
                },
                onLoadMore = remember(onEvent) {
                    {
                        onEvent(ChatEvents.LoadMoreKimiPlusHistory)
                    }
                },
                onItemClick = remember(onEvent, model) {
                    {
                        // The chosen session is requested first, then the dialog closes and edit
                        // mode is cleared, as on close.
                        onEvent(ChatEvents.LoadHistorySession(it))
                        model.kimiPlusHistoryState.value = KimiPlusHistoryState.None
                        onEvent(ChatEvents.ChangeEditStatus(false))
                    }
                },
                onPreview = remember(onEvent) {
                    { attachment: Attachment, list: List<Attachment>, offset: Offset ->
                        onEvent(
                            ChatEvents.PreviewAttachment(
                                attachment,
                                list,
                                offset,
                                "chat_history_page",
                                "pic_tap_history_page"
                            )
                        )
                    }
                },
                onDelete = remember(onEvent) { { onEvent(ChatEvents.DeleteHistoryChatOpt(it)) } },
                onEditStatus = remember(onEvent) { { onEvent(ChatEvents.ChangeEditStatus(it)) } }
            )
        }
    }
}

@Composable
private fun KimiPlusHistoryPage(
    model: ChatModel,
    onClose: () -> Unit,
    onLoadMore: () -> Unit = {},
    onItemClick: (item: HistoryChat.Item) -> Unit,
    onPreview: (Attachment, List<Attachment>, Offset) -> Unit,
    onDelete: (ChatEvents.DeleteHistoryChatOpt.DeleteOpt) -> Unit,
    onEditStatus: (isEdit: Boolean) -> Unit
) {
    // Modifier order matters here. Because statusBarsPadding comes before background, the rounded
    // card starts below the status bar. Because navigationBarsPadding comes after background, the
    // card colour reaches under the navigation bar while the content stays above it. widthIn caps
    // the card at 800dp on wide screens.
    Column(
        modifier = Modifier
            .widthIn(max = 800.dp)
            .fillMaxSize()
            .statusBarsPadding()
            .background(
                color = KimiComposeTheme.colors.bgShareActionCard,
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
            )
            .navigationBarsPadding()
            // Swallows clicks so they don't reach the dialog behind the page
            .noRippleClickable { }
        , horizontalAlignment = Alignment.CenterHorizontally
    ) {
        KimiPlusHistoryHeader(model, onClose, onEditStatus)
        // Binding the state to a local lets the Success branch smart-cast and read data and
        // dateGroup. The else branch draws nothing for None and for any other state.
        when(val kimiPlusHistoryState = model.kimiPlusHistoryState.value) {
            is KimiPlusHistoryState.Loading -> {
                Box(modifier = Modifier.fillMaxSize()) {
                    LoadingContent(
                        Modifier
                            .size(32.dp)
                            .align(Alignment.Center)
                    )
                }
            }
            is KimiPlusHistoryState.Success -> {
                // A Success with no items shows the same empty view as Error, so the two cases
                // look the same to the user.
                if (kimiPlusHistoryState.data.isEmpty()) {
                    Box(modifier = Modifier.fillMaxSize()) {
                        EmptyScreen(Modifier.align(Alignment.Center).fillMaxSize())
                    }
                } else {
                    //  KimiPlusHistory内容
                    Column(modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(horizontal = 16.dp), horizontalAlignment = Alignment.Start) {
                        // The list is set up without search, without a new-chat entry and without
                        // the tag. Edit mode, the load-more flag, the selected items and the
                        // current session are passed from the model, so the header and the list
                        // work from the same edit flag.
                        val listState = rememberHistoryListState(
                            showSearch = false,
                            showNewChat = false,
                            isKimiPlus = true,
                            showKimiPlusTag = false,
                            inEditMode = model.inEditHistoryMode,
                            isLoadingMore = model.isHistoryChatLoadingMore,
                            selectDeleteItems = model.selectDeleteItems,
                            currentSession = model.currentSession,
                        )
                        // The list's click callback gets two arguments. The adapter drops the
                        // first and passes on only the item, and clicks on the list's empty view
                        // do nothing.
                        ChatHistoryList(
                            state = listState,
                            items = kimiPlusHistoryState.data,
                            dateGroup = kimiPlusHistoryState.dateGroup,
                            loadMore = onLoadMore,
                            onItemClick = remember(onItemClick) {
                                {  _, item ->
                                    onItemClick(item)
                                }
                            },
                            onPreview = onPreview,
                            onDelete = onDelete,
                            onEmptyClick = remember { {} }
                        )
                    }
                }
            }
            is KimiPlusHistoryState.Error -> {
                // A failed load shows the empty-history view, and this page offers no retry.
                Box(modifier = Modifier.fillMaxSize()) {
                    EmptyScreen(Modifier.align(Alignment.Center).fillMaxSize())
                }
            }
            else -> {}
        }
        // A fixed 20dp gap is kept below whichever branch was drawn. The weighted list column
        // above leaves room for it.
        Spacer(Modifier.height(20.dp))
    }
}

@Composable
private fun KimiPlusHistoryHeader(
    model: ChatModel,
    onClose: () -> Unit,
    onEditStatus: (isEdit: Boolean) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        KimiText(
            text = stringResource(Res.string.chat_history),
            style = TextStyle(
                color = KimiComposeTheme.colors.textPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight(600),
                textAlign = TextAlign.Center,
                lineHeight = 26.sp,
            )
        )
        // The weighted spacer pushes the edit control and the close icon to the right end of the
        // row.
        Spacer(Modifier.weight(1f))
        // The edit control appears only for a non-empty Success, because otherwise there is
        // nothing to select or delete. The state is read twice with a cast because the property
        // read is not smart-cast.
        if (model.kimiPlusHistoryState.value is KimiPlusHistoryState.Success && (model.kimiPlusHistoryState.value as KimiPlusHistoryState.Success).data.isNotEmpty()) {
            // The header only asks for a mode change through onEditStatus. It switches between the
            // done label and the edit icon once the model updates inEditHistoryMode in reply to
            // ChangeEditStatus.
            if(model.inEditHistoryMode.value){
                KimiText(
                    text = stringResource(Res.string.complete),
                    modifier = Modifier
                        .roundRippleClickable(
                            pressColor = KimiComposeTheme.colors.shadow.copy(0.2f),
                            normalColor = KimiComposeTheme.colors.shadow.copy(0.1f),
                            cornerRadius = CornerRadius(4.dp.toPx(),4.dp.toPx()),
                            onClick = {
                                onEditStatus(false)
                            }
                        )
                        .pointerHoverIcon(PointerIcon.Hand),
                    color = KimiComposeTheme.colors.textBrand,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W600
                )
            } else {
                // The edit icon has an empty content description. Tapping it asks for edit mode to
                // be turned on.
                Icon(
                    painter = painterResource(Res.drawable.edit),
                    contentDescription = "",
                    modifier = Modifier
                        .size(24.dp)
                        .noRippleClickable(singleClick = true, onClick = {
                            onEditStatus(true)
                        }),
                    tint = KimiComposeTheme.colors.iconInvert
                )
            }
        }
        // The close icon calls onClose, which makes the same reset as dragging or tapping outside
        // the dialog.
        Icon(
            painter = painterResource(Res.drawable.icon_dialog_close),
            contentDescription = stringResource(Res.string.description_close),
            modifier = Modifier
                .padding(start = 16.dp)
                .size(24.dp)
                .noRippleClickable(singleClick = false) { onClose() },
            tint = KimiComposeTheme.colors.iconPrimary
        )
    }
}

@Composable
private fun EmptyScreen(modifier: Modifier) {
    // A LazyColumn with a single item and centred arrangement places the empty component in the
    // middle of whatever area the caller's modifier gives it. Both callers pass fillMaxSize.
    LazyColumn(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        item {
            // The same empty-history message is shown for both an empty result and an error.
            EmptyComponent(
                description = stringResource(Res.string.empty_history),
                descriptionColor = KimiComposeTheme.colors.textLv2,
                iconTint = KimiComposeTheme.colors.iconLv2,
                iconSize = 72.dp
            )
        }
    }
}
