/*
 * Builds the bottom bar state inside a composable and remembers it, so the remaining fields keep
 * their defaults.
 */
@file:JvmName("BottomBarStateKt")

package com.garnolio.kimichat.chat.ui.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.ui.components.PressAndHoldState

@Composable
fun rememberBottomBarState(
    model: ChatModel,
    showFileSelector: State<Boolean>,
    canStartVoiceOpt: State<Boolean>,
    pressHoldState: PressAndHoldState,
    rightActions: State<List<ChatBottomBarAction>>
): BottomBarState {
    // remember has no keys, so later calls with a different model or other State objects keep the
    // first instance. Value changes in the passed States still show, because they are read live.
    return remember {
        BottomBarState(
            model = model,
            showFileSelector = showFileSelector,
            rightActions = rightActions,
            canStartVoiceOpt = canStartVoiceOpt,
            pressHoldState = pressHoldState
        )
    }
}
