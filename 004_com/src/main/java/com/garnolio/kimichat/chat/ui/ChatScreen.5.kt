package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.chat.promotation.DoodleManager
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.KeepScreenOn
import com.garnolio.kimichat.chat.ui.okcomputer.case_.ReplayBottomBar
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.ChatPageType
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.isAndroid
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.components.detectMoves
import com.garnolio.kimichat.ui.noRippleClickable

// The chat body: error, loading and doodle states, the message list,
// the floating buttons and the bottom bar.
@Composable
internal fun ChatTab(values: PaddingValues = PaddingValues(0.dp), state: ChatUiState, model: ChatModel) {
    val onChatEvent = LocalOnChatEvent.current
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Called before the error and loading branches, so the screen stays on while a reply
        // streams whatever is shown.
        KeepScreenOn(model.isStreaming())
        // Error is checked before loading, so an error state wins over a loading one.
        if (model.showError()) {
            ErrorScreen()
        } else if (model.showLoading()) {
            LoadingScreen()
        } else {
            Column(
                modifier = Modifier.fillMaxSize().onSizeChanged { onChatTabSizeChanged(state, it) },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                val focusManager = LocalFocusManager.current
                Box(
                    modifier = Modifier.fillMaxSize()
                        .pointerInput(Unit) {
                            // Moves are only watched on Android; elsewhere, dragging the list
                            // never leaves edit mode.
                            if (isAndroid()) {
                                // The key is Unit, so this block is not restarted on
                                // recomposition; edit mode is read at each move instead.
                                detectMoves(onMove = {
                                    if (model.isEditMessageMode) {
                                        onChatEvent(ChatEvents.ExitEditMessage)
                                    }
                                })
                            }
                        }
                        .weight(1f)
                ) {
                    // Remembered once, without keys
                    val modifier = remember {
                        // The click action keeps the model and focus manager from the first
                        // composition.
                        Modifier.fillMaxSize()
                            .noRippleClickable(onClick = NoRippleClickAction(singleClick = false, focusManager = focusManager, model = model))
                    }
                    when {
                        model.enableShowDoodle() -> DoodleScreen(model)
                        else -> {
                            val pageType = model.chatPageType
                            // Only a non-full-screen Loading page swaps the list for a spinner; a
                            // full-screen one still shows the list here.
                            if (pageType is ChatPageType.Loading && !pageType.fullScreen) {
                                LoadingScreen()
                            } else {
                                ChatList(modifier, state, values)
                            }
                        }
                    }
                    // Composed after the list so both buttons draw above it; both sit at the
                    // bottom end and can overlap.
                    Box(
                        modifier = Modifier.widthIn(max = WidgetWidthSize.BIG)
                            .fillMaxWidth()
                            .align(Alignment.BottomCenter)
                    ) {
                        // 添加闪购浮动按钮
                        BlackFridayFloatBtn(Modifier.align(Alignment.BottomEnd), state)
                        // "回到底部" 按钮
                        JumpToBottom(Modifier.align(Alignment.BottomEnd), state, onChatEvent)
                    }
                }

                when {
                    // Agent 回放模式下显示回放底栏
                    model.isAgentReplay -> {
                        ReplayBottomBar(state)
                    }
                    // Replay is checked first, so the replay bar shows even in share mode; in
                    // share mode otherwise no bottom bar shows.
                    !model.shareState.inChatShareMode() -> {
                        ChatBottomBarWithShadow(state = state, model = model)
                    }
                }
            }
        }
    }
}

/**
 * The doodle (a seasonal animation with a greeting) takes the place of the message list while a
 * doodle is available and the chat holds no real message yet.
 */
private fun ChatModel.enableShowDoodle(): Boolean =
    DoodleManager.getDoodle() != null &&
            !isKimiPlusChat() && !inKimiClawMode() &&
            chatMessages.list.all { it.isLocalMessage() }
