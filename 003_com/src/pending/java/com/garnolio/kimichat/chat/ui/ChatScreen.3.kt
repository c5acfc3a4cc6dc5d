/*
 * Detects system UI changes with two empty boxes: the first has IME padding, so its size changes
 * as the keyboard opens or closes, and each new size goes with the previous one to
 * scrollListOnImeShowAndHide. The second has navigation-bar padding and calls stickToBottom
 * whenever it is resized.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import com.garnolio.kimichat.chat.ui.state.BottomBarState
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState

@Composable
private fun SystemComponentDetect(state: BottomBarState) {
    // 屏幕适配: 屏幕变化, 滚动消息
    val scrollMessageToBottomScope = rememberCoroutineScope()
    // Starts as null and is kept across recompositions, so the scroll helper can compare each new
    // size with the last one measured.
    val lastOffset = remember { KimiMutableState<IntSize?>(null) }
    Box(
        modifier = Modifier
            .onSizeChanged { newState ->
                scrollMessageToBottomScope.scrollListOnImeShowAndHide(state, lastOffset, newState)
            }
            .imePadding()
    )
    // Runs again each time keyboardStatus changes and logs the new value.
    LaunchedEffect(state.keyboardStatus) {
        Log.i("keyboardStatus") { "keyboardStatus: ${state.keyboardStatus}" }
    }
    // 屏幕适配: 全面屏
    Box(
        modifier = Modifier
            .onSizeChanged { state.stickToBottom() }
            .navigationBarsPadding()
    )
}
