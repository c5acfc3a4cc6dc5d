package com.garnolio.kimichat.chat.ui

import androidx.compose.material3.DrawerState
import androidx.compose.runtime.State

/**
 * Update NavigationDrawerInternalState
 */
internal suspend fun updateNavigationDrawerScreenState(
    state: NavigationDrawerInternalState,
    isSmallScreen: Boolean,
    drawerState: DrawerState,
    canScroll: State<Boolean>
) {
    state.run {
        this.canScroll = canScroll.value
        // Only a large-to-small transition closes an open drawer; growing the screen leaves the
        // drawer as it is.
        if (!this.isSmallScreen && isSmallScreen) {
            if (drawerState.isOpen) {
                // When switching from large screen to small screen and the drawer is currently open,
                // close the drawer.
                closeNavigationDrawer(drawerState)
            }
        }
        // Stored after the check, because the check compares the previous value with the new one.
        this.isSmallScreen = isSmallScreen
    }
}
