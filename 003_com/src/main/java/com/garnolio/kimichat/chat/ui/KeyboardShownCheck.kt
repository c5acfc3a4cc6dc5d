package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.chat.ui.state.BottomBarState
import com.garnolio.kimichat.chat.ui.state.KeyboardStatus
import kotlinx.coroutines.delay

/**
 * A later height change within the wait leaves the status unchanged for that earlier call.
 */
suspend fun checkKeyboardShown(bottomBarState: BottomBarState, newHeight: Int) {
    // Mark the keyboard as shown only if its height is unchanged after a short wait.
    delay(100)
    if (bottomBarState.keyboardHeight.value == newHeight) {
        bottomBarState.keyboardStatus = KeyboardStatus.Shown
    }
}
