package com.garnolio.kimichat.chat.ui

import androidx.compose.material3.DrawerState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.MainViewModel
import com.garnolio.kimichat.ui.safeClearFocus

/**
 * Handles drawer state changes
 */
internal suspend fun handleDrawerStateChange(
    drawerState: DrawerState,
    onChatEvent: (Event) -> Unit,
    keyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager,
    mainViewModel: MainViewModel,
) {
    // Handle drawer state changes when it is opening
    if (drawerState.isOpen) {
        // Close share panel when drawer is opening
        onChatEvent(ChatEvents.CloseSharePanel())
        // Hide keyboard when drawer opens
        keyboardController?.hide()
        // Focus is cleared after hiding the keyboard, so no focused field under the drawer keeps
        // input.
        focusManager.safeClearFocus()
    }

    // Only logged-in users report drawer changes; opening and closing are both sent, with isOpen
    // as the new state.
    if (AccountManager.isLogin()) {
        // Notify drawer state change for both open and close
        mainViewModel.onDrawerStateChanged(drawerState.isOpen)
    }
}
