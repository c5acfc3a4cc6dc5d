/*
 * Clears the model's shouldCloseDrawer flag, then snaps the drawer shut without animation, so it
 * must run inside a coroutine.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import com.garnolio.kimichat.chat.viewmodel.ChatModel

internal suspend fun closeDrawerAndSnapTo(
    model: ChatModel,
    drawerState: DrawerState
) {
    model.shouldCloseDrawer = false
    drawerState.snapTo(DrawerValue.Closed)
}
