/*
 * Draws the chat bar's send button in one of four states, checked in priority order: a loading
 * spinner, an active send icon, a stop icon while streaming, or a dimmed send icon with no click
 * handler. SendActionButtonContent reads the ChatModel on each recomposition and returns from the
 * Box after the first state that matches, so only one state draws. Every state draws inside the
 * same 40dp box. The active state is delegated to SendActionButtonIcon, which clears focus and
 * then hands the model and event callback to doSend.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.safeClearFocus
import com.garnolio.kimichat.ui.components.LoadingContent
import com.garnolio.kimichat.ui.components.LoadingType
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.description_send_message
import kimi.shared.generated.resources.send_f
import kimi.shared.generated.resources.stop_f
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
private fun SendActionButtonContent(
    modifier: Modifier,
    model: ChatModel,
    state: ChatUiState,
    function: (ChatEvents) -> Unit
) {
    Box(
        modifier = Modifier.size(40.dp).noRippleClickable(),
        contentAlignment = Alignment.TopStart
    ) {
        val focusManager = LocalFocusManager.current
        val readyToSend = model.readyToSend()
        val showLoading = model.showChatLoading()
        LaunchedEffect(showLoading) { }

        // Loading is checked first and wins over every other state: if showChatLoading and
        // isStreaming are both true, only the spinner shows and no cancel action is offered.
        if (showLoading) {
            Box(
                Modifier.fillMaxSize().alpha(0.4f).padding(6.dp),
                contentAlignment = Alignment.Center
            ) {
                LoadingContent(
                    modifier,
                    LoadingType.Circle,
                    KimiComposeTheme.colors.labelsPrimary
                )
            }
            // Each state ends with return@Box so later checks never run for the same frame.
            return@Box
        }
        if (readyToSend) {
            InputInterceptorArea(Modifier, state) {
                SendActionButtonIcon(modifier, focusManager, model, function)
            }
            return@Box
        }
        // Reached only when not loading and not ready to send; a tap here emits
        // ChatEvents.CancelChat.
        if (model.isStreaming()) {
            Icon(
                painter = painterResource(Res.drawable.stop_f),
                contentDescription = stringResource(Res.string.description_send_message),
                modifier = modifier.fillMaxSize().kimiClick {
                    function(ChatEvents.CancelChat)
                }.padding(6.dp),
                tint = KimiComposeTheme.colors.labelsPrimary
            )
            return@Box
        }
        // Fallback when nothing applies: the icon is faded to 0.6 alpha and has no click handler,
        // so taps do nothing.
        Icon(
            painter = painterResource(Res.drawable.send_f),
            contentDescription = stringResource(Res.string.description_send_message),
            modifier = modifier.fillMaxSize().alpha(0.6f).padding(6.dp),
            tint = KimiComposeTheme.colors.labelsPrimary
        )
    }
}

@Composable
private fun SendActionButtonIcon(
    modifier: Modifier,
    focusManager: FocusManager,
    model: ChatModel,
    function: (ChatEvents) -> Unit
) {
    Icon(
        painter = painterResource(Res.drawable.send_f),
        contentDescription = stringResource(Res.string.description_send_message),
        modifier = modifier.fillMaxSize().kimiClick {
            // Focus is cleared before doSend runs, so the input loses focus as the message is
            // sent.
            focusManager.safeClearFocus()
            doSend(model, function)
        }.padding(6.dp),
        tint = KimiComposeTheme.colors.labelsPrimary
    )
}
