/*
 * Private composables for the chat bottom bar: a search action and a send button that fade and
 * expand in from the start edge when their visible flag turns true, and a speech-recognition wave
 * that is drawn only while recording. Each action reads the chat event callback from a composition
 * local and passes it, with the AnimatedVisibility scope, to its content composable.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garnolio.kimichat.chat.ui.state.BottomBarState
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.AsrState
import com.garnolio.kimichat.ui.localOnChatEvent

@Composable
private fun SearchFeatureAction(
    visible: Boolean = false,
) {
    val onChatEvent = localOnChatEvent.current
    AnimatedVisibility(
        modifier = Modifier,
        visible = visible,
        enter = fadeIn(initialAlpha = 0f) + expandHorizontally(expandFrom = Alignment.Start),
        exit = fadeOut(targetAlpha = 0f) + shrinkHorizontally(shrinkTowards = Alignment.Start),
    ) {
        SearchFeatureActionContent(onChatEvent , this)
    }
}

@Composable
private fun SendActionButton(
    modifier: Modifier,
    visible: Boolean = false,
    model: ChatModel,
    state: ChatUiState
) {
    val onChatEvent = localOnChatEvent.current
    AnimatedVisibility(
        modifier = Modifier,
        visible = visible,
        enter = fadeIn(initialAlpha = 0f) + expandHorizontally(expandFrom = Alignment.Start),
        exit = fadeOut(targetAlpha = 0f) + shrinkHorizontally(shrinkTowards = Alignment.Start),
    ) {
        // The caller's modifier goes to the content, not to AnimatedVisibility, which gets a bare
        // Modifier.
        SendActionButtonContent(model, state, modifier, onChatEvent, this)
    }
}

/**
 * 语音波浪动画
 */
@Composable
private fun AsrWaveAnimation(
    modifier: Modifier = Modifier,
    model: ChatModel,
    state: BottomBarState,
) {
    Box(modifier = modifier) {
        // The wave is drawn only if the model's ASR state is Recording or the bar's voiceRecording
        // flag is set; the empty Box stays in the layout either way.
        if (model.asrState != AsrState.Recording && !state.voiceRecording.value) {
            return@Box
        }
        ChatWave(
            modifier = Modifier,
            statusText = state.asrTip(),
            asrColor = state.asrColor() ,
            model.asrWaveState,
        )
    }
}
