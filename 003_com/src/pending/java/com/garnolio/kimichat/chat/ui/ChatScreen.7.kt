/*
 * Shows a circular down-arrow button over the chat list that fades in when the newest content sits
 * well below the visible area, and sends ChatEvent.JumpToBottom when tapped. Visibility is derived
 * from the list's layout info and several model flags, then copied into the model's
 * scrollToBottomIconVisible field, which drives the fade animation.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.CircleShape

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.imeVisible
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.blur.boxShadow

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.down

import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource

/*
 * Floating button that appears when the chat list is not at its bottom and
 * requests a jump to the bottom when pressed.
 */
@Composable
private fun JumpToBottom(modifier: Modifier, state: ChatUiState, onEvent: (Event) -> Unit) {
    val model = state.viewModel.model
    // The button shows once the list is scrolled up by more than half the window height
    val maxOffset = getKimiWindowSize().heightDp.toPx() / 2
    val imeVisible = imeVisible().value

    val scrollToBottomIconVisible by derivedStateOf {
        val listState = state.listState
        val placeholderState = model.messagePlaceholderState
        val lastItem = listState.layoutInfo.visibleItemsInfo.lastOrNull()
        // Hidden while the keyboard is up, in chat share mode, while a stream is running, during a
        // scroll, or when nothing is laid out.
        if (model.disableJumpToBottom() || imeVisible || model.shareState.inChatShareMode() || !model.isStreamIdle || listState.isScrollInProgress || lastItem == null) {
            return@derivedStateOf false
        } else if (lastItem.index < listState.layoutInfo.totalItemsCount - 2) {
            return@derivedStateOf true
        } else {
            // With the placeholder on, only its content height counts, so the rest of the last
            // item is trimmed; for example, size 900 and contentHeight 300 trim 600.
            val minCount = if (placeholderState.enabled) {
                (lastItem.size - placeholderState.contentHeight).coerceAtLeast(minimumValue = 0)
            } else {
                0
            }
            // This is the bottom edge of the counted part of the last item; for example, offset
            // 400, size 900 and trim 600 give 700.
            val maxY = lastItem.offset + lastItem.size - minCount
            maxY - model.chatListRect.height > maxOffset
        }
    }
    // Re-runs only when the derived flag changes, storing it in the model that AnimatedVisibility
    // reads.
    LaunchedEffect(scrollToBottomIconVisible, block = {
        model.scrollToBottomIconVisible = scrollToBottomIconVisible
    })
    val scope = rememberCoroutineScope()
    AnimatedVisibility(
        visible = model.scrollToBottomIconVisible,
        modifier = modifier,
        enter = fadeIn(animationSpec = tween(durationMillis = 500)),
        exit = fadeOut(animationSpec = tween(durationMillis = 300)),
    ) {
        // In share mode, 40dp of extra bottom padding is added.
        Box(modifier = Modifier
            .padding(16.dp)
            .padding(bottom = if (model.shareState.inShareMode()) 40.dp else 0.dp)
            .size(44.dp)
            .boxShadow(12.dp, shape = CircleShape)
            .background(KimiComposeTheme.colors.bgGpSecondary, CircleShape)
            .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, CircleShape)
            .clickable { scope.launch { onEvent(ChatEvent.JumpToBottom) } }) {
            Icon(
                painter = painterResource(Res.drawable.down),
                contentDescription = "JumpToBottom",
                modifier = Modifier
                    .size(20.dp)
                    .align(Alignment.Center),
                tint = KimiComposeTheme.colors.labelsPrimary
            )
        }
    }
}
