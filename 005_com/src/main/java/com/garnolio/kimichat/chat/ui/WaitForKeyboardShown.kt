/*
 * Marks the keyboard as Shown only if its height still equals newHeight after a 100 ms pause. If
 * the height changed during the wait, the status is left unchanged.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.chat.ui.state.BottomBarState
import com.garnolio.kimichat.chat.ui.state.KeyboardStatus
import kotlinx.coroutines.delay

suspend fun waitForKeyboardShown(bottomBarState: BottomBarState, newHeight: Int) {
    //确认键盘高度是常量值
    delay(100L)
    if (bottomBarState.keyboardHeight.value == newHeight) {
        bottomBarState.keyboardStatus = KeyboardStatus.Shown
    }
}
