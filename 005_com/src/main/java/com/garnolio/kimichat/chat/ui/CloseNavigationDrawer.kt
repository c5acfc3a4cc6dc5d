/*
 * Suspends until the drawer finishes its close animation, so it must run in a coroutine.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.material3.DrawerState

internal suspend fun closeNavigationDrawer(drawerState: DrawerState) {
    drawerState.close()
}
