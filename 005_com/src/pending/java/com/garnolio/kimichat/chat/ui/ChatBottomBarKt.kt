/*
 * Builds three private chat bottom-bar composables. VoiceBottomBar starts a collector on the bar
 * state's press-and-hold flow. It then draws a 56dp-high, full-width box only when voice input
 * mode is on or hold-to-speak (z) applies. Both input-mode buttons read the event handler from
 * LocalOnChatEvent and the model from state.viewModel, then wrap their content in
 * InputInterceptorArea.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.LocalOnChatEvent

@Composable
private fun VoiceBottomBar(modifier: Modifier, model: ChatModel, state: ChatUiState) {
    val onChatEvent = LocalOnChatEvent.current
    val bottomBarState = state.bottomBarState
    // Remembered across recompositions and handed to the collector, so that collector keeps using
    // the same flag instance.
    val cancelTriggerVibrate = remember { KimiMutableState(false) }
    // z holds only when ASR is allowed, the input text is empty, voice mode is off and the
    // platform is not desktop.
    val z = bottomBarState.canAsr() && model.inputText.isEmpty() && !model.isVoiceInputMode() && !isDesktop()
    // Placed before the early return and keyed on Unit, so collection starts once on entering
    // composition, even if nothing is drawn.
    LaunchedEffect(Unit) {
        bottomBarState.pressHoldState.flow.collect(
            voiceBottomBarCollector(bottomBarState, state, onChatEvent, model, cancelTriggerVibrate)
        )
    }
    if (!model.isVoiceInputMode() && !z) return
    // 40dp per right-side action, but never narrower than 80dp
    val minWidth = 40.dp * bottomBarState.rightActionSize()
    // For example, three right actions give 120dp, while one action gives 40dp, which is raised to
    // 80dp.
    val f = minWidth.coerceAtLeast(80.dp)
    BoxWithConstraints(
        modifier = Modifier.height(56.dp).fillMaxWidth(),
        contentAlignment = Alignment.Companion.Center
    ) {
        voiceBottomBarLambda4(f, modifier, state, bottomBarState, z, model, this)
    }
}

@Composable
private fun InputModeActionButton(modifier: Modifier, state: ChatUiState) {
    val onChatEvent = LocalOnChatEvent.current
    val model = state.viewModel.model
    InputInterceptorArea(
        modifier = modifier.height(56.dp),
        state = state,
        content = {
            inputModeActionButtonLambda0(onChatEvent, model, this)
        }
    )
}

@Composable
private fun DesktopInputModeActionButton(modifier: Modifier = Modifier, state: ChatUiState) {
    val onChatEvent = LocalOnChatEvent.current
    val model = state.viewModel.model
    Box(
        modifier = modifier.size(56.dp),
        contentAlignment = Alignment.Companion.CenterStart
    ) {
        // Passed a bare Modifier, so size and start alignment come from the surrounding 56dp Box.
        InputInterceptorArea(
            modifier = Modifier.Companion,
            state = state,
            content = {
                desktopInputModeActionButtonLambda00(model, onChatEvent, this)
            }
        )
    }
}
