package com.garnolio.kimichat.chat.ui

import kotlinx.coroutines.Job
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import com.garnolio.kimichat.chat.ui.state.BottomBarState
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState

// Empty boxes padded by the IME and the navigation bar; their size changes are reported to the bottom bar state.
@Composable
internal fun SystemComponentDetect(bottomBarState: BottomBarState) {
    val scope = rememberCoroutineScope()
    val state = remember { KimiMutableState<Job?>(null) }

    // onSizeChanged comes before imePadding, so the reported size includes that padding; with no
    // content, the box's height equals the keyboard inset.
    Box(
        modifier = Modifier
            .onSizeChanged { onKeyboardSizeChanged(bottomBarState, scope, state, it) }
            .imePadding()
    ) {
    }

    // Restarts whenever keyboardStatus changes, logging each new value.
    LaunchedEffect(bottomBarState.keyboardStatus) {
        Log.i("keyboardStatus") { "keyboardStatus: ${bottomBarState.keyboardStatus}" }
    }

    // Same ordering here, so the reported height equals the navigation bar inset.
    Box(
        modifier = Modifier
            .onSizeChanged { onNavBarSizeChanged(bottomBarState, it) }
            .navigationBarsPadding()
    ) {
    }
}
