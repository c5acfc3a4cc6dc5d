/*
 * Renders the chat message list and keeps its scroll position in step with ChatModel. ChatList
 * joins the model's extra messages and chat messages into one derived list. It remembers a
 * LazyListState per session and hands that state to both the model and the UI state. Scroll
 * requests emitted on scrollPositionFlow become list scrolls through chatListScrollAction, and a
 * saved offset is restored once and then cleared. The avatar position is derived from the visible
 * items and pushed to the model each time it changes.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.referentialEqualityPolicy
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.ChatAvatarIPPositionState
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.utils.resetCheckPoint
import com.garnolio.kimichat.markdown.markdownTypography
import com.garnolio.kimichat.markdown.state.MarkdownTypography
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.toPx
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Reading .value inside derivedStateOf or composition registers a read, so callers recompute when
 * the combined list changes.
 */
private fun messageList(messages: State<List<MessageItem>>): List<MessageItem> = messages.value

private suspend fun restoreScrollOffset(viewModel: ChatModel, listState: LazyListState) {
    val scrollOffset = viewModel.scrollOffset
    if (scrollOffset.itemIndex != -1) {
        listState.scrollToItem(scrollOffset.itemIndex, scrollOffset.scrollOffset)
        Log.e("KimiLog") {
            "restore:${listState.firstVisibleItemIndex}:..${listState.firstVisibleItemScrollOffset}"
        }
        // An itemIndex of -1 means nothing is saved; resetting to (-1, 0) after the jump keeps the
        // same offset from being restored again.
        viewModel.scrollOffset = ChatEvents.ScrollOffset(-1, 0)
    }
}

/**
 * Prefers a measured position for the first visible item whose assistant message, or a
 * placeholder's last message, has showIpAvatar true.
 */
private fun chatAvatarPosition(
    viewModel: ChatModel,
    listState: LazyListState,
    px: Float,
    messages: State<List<MessageItem>>
): ChatAvatarIPPositionState {
    // IP_AVATAR extra messages are only a fallback, used when no matching item is visible.
    val extraMessages = viewModel.extraMessages.list.filter {
        it.role == Role.IP_AVATAR
    }

    val placeHolderPosition = listState.layoutInfo.visibleItemsInfo.find {
        when (val messageItem = messageList(messages).getOrNull(it.index)) {
            is MessageItem.RealItem -> {
                messageItem.message is AssistantMessage && messageItem.message.showIpAvatar == true
            }

            is MessageItem.PlaceHolder -> {
                messageItem.lastMessage is AssistantMessage && messageItem.lastMessage.showIpAvatar == true
            }

            null -> false
        }
    }?.runCatching {
        // For the first visible item, the position is its offset minus px; for example, offset -20
        // and px 252 give -272. Any other match is placed at its size minus the first visible
        // item's size plus its offset minus px. runCatching with getOrNull turns a failed
        // calculation into null, which drops through to the fallbacks.
        if (listState.firstVisibleItemIndex == index) {
            (offset - px).roundToInt()
        } else {
            listState.layoutInfo.visibleItemsInfo.firstOrNull()?.let {
                size - it.size + offset - px
            }?.roundToInt()
        }
    }?.getOrNull()?.let {
        ChatAvatarIPPositionState.KimiIPPosition(it, px.roundToInt())
    }

    // The order is the measured position, then the first IP_AVATAR extra message's content, then
    // NonePosition.
    return placeHolderPosition ?: extraMessages.firstOrNull()?.let {
        ChatAvatarIPPositionState.KimiIPNamePosition(it.content, px.roundToInt())
    } ?: ChatAvatarIPPositionState.NonePosition
}

/**
 * The returned lambda is passed to collectLatest, so a new request cancels a scroll animation that
 * is still running.
 */
private fun chatListScrollAction(
    listState: LazyListState,
    viewModel: ChatModel,
    messages: State<List<MessageItem>>,
): suspend (ChatModel.ScrollPosition) -> Unit {
    return {
        when (it) {
            ChatModel.ScrollPosition.Bottom -> listState.animateScrollToItem(messageList(messages).size)
            is ChatModel.ScrollPosition.Offset -> listState.animateScrollToItem(
                it.index,
                -it.offset
            )

            ChatModel.ScrollPosition.Reset -> {
                // resetScrollPosition runs only after the animation finishes; if a newer request
                // cancels the animation, it is skipped.
                listState.animateScrollToItem(0)
                viewModel.resetScrollPosition()
            }

            ChatModel.ScrollPosition.SaveOffset -> {
                // Records the current position so that restoreScrollOffset can return to it later.
                viewModel.scrollOffset = ChatEvents.ScrollOffset(
                    listState.firstVisibleItemIndex,
                    listState.firstVisibleItemScrollOffset
                )
            }

            ChatModel.ScrollPosition.Top -> Unit
        }
    }
}

@Preview
@Composable
fun ChatList(
    modifier: Modifier = Modifier,
    state: ChatUiState,
    values: PaddingValues = PaddingValues(horizontal = 0.dp, vertical = 0.dp),
    typography: MarkdownTypography = markdownTypography(),
    style: TextStyle = KimiComposeTheme.typography.markdownB1Content.copy(color = KimiComposeTheme.colors.textSendBubble),
) {

    val scope = rememberCoroutineScope()

    val viewModel = state.viewModel.model
    val blurState = state.blurState

    val messages = remember {
        // Concatenation always builds a new list, so under referential equality every
        // recomputation counts as a change.
        derivedStateOf(referentialEqualityPolicy()) {
            val extraMessages = viewModel.extraMessages.list
            val allMessages = viewModel.chatMessages
            extraMessages + allMessages.list
        }
    }

    // The session id in the key gives each session its own saved position, and a fresh state opens
    // at index size, the end of the list.
    val listState =
        rememberSaveable(
            saver = LazyListState.Saver,
            key = "chat_id_" + viewModel.currentSession.id
        ) {
            LazyListState(messageList(messages).size).apply {
                Log.e("KimiLog") {
                    "listState : ${firstVisibleItemIndex}, $firstVisibleItemScrollOffset"
                }
            }
        }

    // Re-runs when the session key yields a new listState, so the model and the UI state never
    // hold a stale one.
    LaunchedEffect(listState, state) {
        viewModel.setListState(listState)
        state.setListState(listState)
    }

    val px = 84.dp.toPx()
    // The derived value recomputes when scrolling changes layoutInfo, and it notifies only when
    // the position really differs.
    val stateFlow = remember {
        derivedStateOf {
            chatAvatarPosition(viewModel, listState, px, messages)
        }
    }

    val avatarPosition by stateFlow

    LaunchedEffect(avatarPosition) {
        viewModel.setKimiAvatarIPPositionState(avatarPosition)
    }

    LaunchedEffect(viewModel.scrollPositionFlow) {
        viewModel.scrollPositionFlow.collectLatest(
            chatListScrollAction(
                listState,
                viewModel,
                messages
            )
        )
    }

    // Saved across recreation, so returning to the same session does not jump to the end again;
    // the empty start makes the first composition jump.
    var lastSessionId by rememberSaveable {
        mutableStateOf("")
    }
    // On a session switch, jump to the end of the list
    LaunchedEffect(viewModel.currentSession) {
        if (lastSessionId != viewModel.currentSession.id) {
            listState.scrollToItem(messageList(messages).size)
            resetCheckPoint("chat-${viewModel.currentSession.id}")
        }
        lastSessionId = viewModel.currentSession.id
    }

    val scrollOffset = viewModel.scrollOffset
    if (scrollOffset.itemIndex != -1) {
        LaunchedEffect(scrollOffset) {
            // Launched in the remembered scope so the restore keeps running if clearing the offset
            // removes this effect from composition.
            scope.launch {
                restoreScrollOffset(viewModel, listState)
            }
        }
    }

    ChatListInner(
        modifier,
        messageList(messages),
        state,
        blurState,
        listState,
        typography,
        style,
        values
    )

}
