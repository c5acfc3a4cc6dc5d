package com.garnolio.kimichat.chat.ui.share

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.components.DragToCloseDialog

private val DefaultShareHeightV2 = 160.dp

private val MinBottomSpace = 24.dp

// Height of the share panel content, shared across the share UI.
var ShareHeightV2: Dp by KimiMutableState(DefaultShareHeightV2)
    /**
     * Only this file can assign it.
     */
    private set

// Shows the chat share panel, either sliding in inline or inside a drag-to-close dialog.
@Composable
fun ChatScreenShare(model: ChatModel, dialogMode: Boolean = false) {
    val onChatEvent = LocalOnChatEvent.current
    if (!dialogMode) {
        // An enter offset of 1.1× and an exit offset of 1.2× the panel's own height keep it
        // entirely below its slot at both ends of the slide.
        AnimatedVisibility(
            visible = model.shareState.inShareMode(),
            enter = slideInVertically(
                initialOffsetY = { height -> (height * 1.1f).toInt() }
            ),
            exit = slideOutVertically(
                animationSpec = tween(
                    durationMillis = 350,
                    easing = FastOutSlowInEasing
                ),
                targetOffsetY = { height -> (height * 1.2f).toInt() }
            ),
            label = "share"
        ) {
            val contentHeight = ShareHeightV2
            // A limited or private chat gets the bubble instead of the share content. The dialog
            // branch applies the same rule.
            if (model.shareState.limit || model.shareState.isPrivateChat) {
                ShareBubbleDialog()
            } else {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(contentHeight)
                ) {
                    ChatShareContentV2(
                        chatViewModel = model,
                        onChatEvent = onChatEvent,
                        isDialog = dialogMode,
                        modifier = Modifier
                            .padding(start = 15.dp, end = 15.dp, bottom = 4.dp)
                            .align(Alignment.BottomCenter)
                    )
                }
            }
        }
    } else {
        // The dialog exists only while share mode is on, so closing share mode removes it with no
        // exit slide.
        if (model.shareState.inShareMode()) {
            DragToCloseDialog(
                onDismissRequest = remember(onChatEvent) {
                    {
                        onChatEvent(
                            ChatEvents.CloseSharePanel()
                        )
                    }
                }
            ) {
                if (model.shareState.limit || model.shareState.isPrivateChat) {
                    // The IME inset padding lifts the content above the keyboard when one is open.
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .windowInsetsPadding(WindowInsets.ime)
                            .padding(horizontal = 16.dp),
                        contentAlignment = Alignment.BottomCenter
                    ) {
                        // The bubble's bottom padding is the navigation-bar inset plus 8dp, so it
                        // sits above the gesture or button bar.
                        ShareBubbleDialog(
                            contentPadding = PaddingValues(
                                bottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding() + 8.dp
                            )
                        )
                    }
                } else {
                    // Dialog height is a fixed 30dp, plus twice the top system-bar inset, plus the
                    // panel height. For example, a 24dp top inset and the default 160dp give 30 +
                    // 48 + 160 = 238dp.
                    val height = 30.dp + (WindowInsets.systemBars.asPaddingValues().calculateTopPadding() * 2) + ShareHeightV2
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .windowInsetsPadding(WindowInsets.ime)
                            .padding(horizontal = 16.dp)
                            .height(height),
                        contentAlignment = Alignment.BottomCenter
                    ) {
                        ChatShareContentV2(
                            chatViewModel = model,
                            isDialog = dialogMode
                        )
                    }
                }
            }
        }
    }
}
