/*
 * Holds three drawer flags as Compose snapshot state, so any composable reading them recomposes
 * when one is set, and provides a saver to persist and restore them.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.Saver

@Stable
internal class NavigationDrawerInternalState(canScroll: Boolean, isSmallScreen: Boolean, expandScreenShow: Boolean = true) {
    var canScroll by mutableStateOf(canScroll)
    var isSmallScreen by mutableStateOf(isSmallScreen)
    /**
     * Defaults to true when the constructor argument is omitted.
     */
    var expandScreenShow by mutableStateOf(expandScreenShow)

    companion object {
        // Save and restore rely on the same order; restore reads indices 0, 1 and 2, so the saved
        // list must keep all three flags in that order.
        val drawerSaver: Saver<NavigationDrawerInternalState, List<Boolean>> = Saver(
            save = { listOf(it.canScroll, it.isSmallScreen,it.expandScreenShow) },
            restore = { NavigationDrawerInternalState(it[0], it[1],it[2]) },
        )
    }
}
