/*
 * Launches work that drops the model's pending close request and snaps the drawer to Closed
 * without animation.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Resets the navigation drawer to closed state
 */
internal fun resetNavigationDrawer(
    scope: CoroutineScope,
    model: ChatModel,
    drawerState: DrawerState,
) {
    scope.launch {
        // Cleared before the snap, so the flag stays off even if the snap is cancelled.
        model.shouldCloseDrawer = false
        drawerState.snapTo(DrawerValue.Closed)
    }
}
