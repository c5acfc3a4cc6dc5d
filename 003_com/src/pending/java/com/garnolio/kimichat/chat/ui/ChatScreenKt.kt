/*
 * Builds the chat screen's share-mode top bar and a plain title text. The share bar fades and
 * scales in only while the avatar position state is Title. Inside it, a Rive avatar switches
 * between talking and idle as streaming starts and stops. Next to the avatar, the selected model's
 * name sends a model-selection event when tapped. ShowNormalTitle shares the same single-line
 * centred style but also sets the MiSans font family.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.ComposeRiveAnimation
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.ChatAvatarIPPositionState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.MiSansFontFamily
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.dpAsSp
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.rive.rememberRiveState

// This file holds part of the ChatScreenKt class. It contains the share-mode
// top bar of the chat screen, which shows an animated Kimi avatar with the
// selected model name, and the plain title used in the normal top bar.

@Composable
private fun ChatShareModeTopBar(
    model: ChatModel,
) {
    // Read once per composition and captured by the model-name click lambda below.
    val onEvent = LocalOnChatEvent.current
    // Enter and exit both run for 300 ms and pair a fade with a 0.9 scale, so the bar grows from
    // 90% to full size while it appears and shrinks back while it disappears.
    AnimatedVisibility(
        visible = model.kimiAvatarIPPositionState == ChatAvatarIPPositionState.Title,
        enter = fadeIn(animationSpec = tween(300), initialAlpha = 0f)
                + scaleIn(animationSpec = tween(300), initialScale = 0.9f),
        exit = fadeOut(animationSpec = tween(300), targetAlpha = 0f)
                + scaleOut(animationSpec = tween(300), targetScale = 0.9f)
    ) {
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart,
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center,
            ) {
                // The same riveState is passed to ComposeRiveAnimation below, so inputs triggered
                // in the effect drive that animation.
                val riveState = rememberRiveState("KimiAvator_topbar", "change_to_kimi")

                // Captured as the effect key, so the effect restarts only when this value flips
                // between true and false.
                val isStreaming = model.isStreaming()
                // Switches the avatar animation whenever the streaming state changes
                LaunchedEffect(isStreaming) {
                    if (model.isStreaming()) {
                        riveState.triggerStateMachineInput("idle_to_talking")
                    } else {
                        // Without this guard, the first composition with no streaming would fire
                        // talking_to_idle before any message was sent; in that case no input is
                        // triggered.
                        if (model.hasBeenSentOutMessage) {
                            riveState.triggerStateMachineInput("talking_to_idle")
                        }
                    }
                }

                ComposeRiveAnimation(
                    modifier = Modifier
                        .size(24.dp),
                    asset = "files/kimiavator_topbar.riv",
                    state = riveState
                )

                // Tapping the name sends SelectKimiModelEvent through the composition-local
                // handler with no ripple; a long name is cut to one line with an ellipsis.
                KimiText(
                    text = model.selectChatModelName,
                    modifier = Modifier
                        .padding(start = 4.dp, end = 2.dp)
                        .noRippleClickable { onEvent(ChatBehavior.SelectKimiModelEvent) },
                    color = KimiComposeTheme.colors.labelsPrimary,
                    textAlign = TextAlign.Center,
                    style = KimiComposeTheme.typography.uiT2Emphasized.let {
                        // Only the font size is replaced, converted with dpAsSp; every other field
                        // of uiT2Emphasized is kept by copy.
                        it.copy(fontSize = it.fontSize.dpAsSp())
                    },
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }

}

@Composable
fun ShowNormalTitle(title: String) {
    KimiText(
        text = title,
        color = KimiComposeTheme.colors.labelsPrimary,
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = KimiComposeTheme.typography.uiT2Emphasized.let {
            // Unlike the share-mode bar, this title also replaces the font family with
            // MiSansFontFamily().
            it.copy(fontSize = it.fontSize.dpAsSp(), fontFamily = MiSansFontFamily())
        },
    )
}
