package com.garnolio.kimichat.chat.ui

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.ui.okcomputer.StageBarBubble
import com.garnolio.kimichat.chat.ui.okcomputer.rememberStageBarState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalChatScreenViewModel

@Composable
fun WrappedChatTab(state: ChatUiState, values: PaddingValues) {
    // Descendants read the view model through LocalChatScreenViewModel instead of receiving it as
    // a parameter.
    CompositionLocalProvider(LocalChatScreenViewModel provides state.viewModel) {
        WrappedChatTabInternal(state, values)
    }
}

// Lays out the chat tab with the stage bar bubble drawn on top of it.
@Composable
internal fun WrappedChatTabInternal(state: ChatUiState, values: PaddingValues) {
    val stageBarState = rememberStageBarState()
    Box(modifier = Modifier
        .padding(values)
        .background(KimiComposeTheme.colors.bgPrimary)) {
        // Top inset of the chat tab: 56dp while the stage bar has stages, none otherwise.
        val chatTabHeaderHeight by animateDpAsState(
            rememberSaveable(stageBarState.stageList.size) {
                // Keyed on the stage count, so the value is recomputed only when that count
                // changes. animateDpAsState then animates the top padding between 0dp and 56dp.
                if (stageBarState.stageList.isNotEmpty()) 56 else 0
            }.dp
        )
        Column {
            Box(
                Modifier
                    .fillMaxWidth()
                    .weight(1f)) {
                ChatTab(PaddingValues(top = chatTabHeaderHeight), state, state.viewModel.model)
            }
        }
        // Declared after the Column inside the same Box, so the bubble draws over the chat
        // content. Moving it earlier would hide it underneath.
        StageBarBubble(state.viewModel.model, stageBarState, state.navController)
    }
}
