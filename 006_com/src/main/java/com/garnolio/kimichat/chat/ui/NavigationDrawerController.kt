/*
 * Implements DrawerController on top of a Material3 DrawerState and shared internal state. On
 * small screens it uses a modal drawer; on larger ones it shows or hides a side bar through
 * expandScreenShow. Unless guestGroup is nonzero, opening depends on account status, and users who
 * do not qualify are sent to a login route instead. Drawer changes are launched on the given
 * scope, so openDrawer and closeDrawer return before the drawer actually moves.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import androidx.compose.runtime.State
import com.garnolio.kimichat.chat.ui.drawer.DrawerController
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.route.navigationToLogin
import com.garnolio.kimichat.route.navigationToPhoneLogin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NavigationDrawerController(
    private val guestGroup: State<Int>,
    private val scope: CoroutineScope,
    private val uiState: MainUIState,
    private val state: NavigationDrawerInternalState,
    private val drawerState: DrawerState
) : DrawerController {

    override fun openDrawer() {
        // When guestGroup is 0, the drawer opens only for a logged-in account with no pending
        // phone binding; any other value opens it with no account check.
        if (guestGroup.value == 0) {
            if (AccountManager.isLogin() && !AccountManager.needBindPhone()) {
                // openDrawerForLoggedInUser
                scope.launch {
                    openDrawerForLoggedInUser(state, drawerState)
                }
            } else {
                // A logged-in user who still needs to bind a phone goes to phone login; a user who
                // is not logged in goes to the login route tagged "drawer".
                if (AccountManager.isLogin()) {
                    uiState.navController.navigationToPhoneLogin(true)
                } else {
                    uiState.navController.navigationToLogin(uiState.mainViewModel, "drawer")
                }
            }
        } else {
            // openDrawerForGuest
            scope.launch {
                openDrawerForGuest(state, drawerState)
            }
        }
    }

    override fun closeDrawer(animated: Boolean) {
        // When a side bar is present (the screen is not small), this call does nothing, so the
        // side-bar branch of closeDrawerInternal is never reached from here.
        if (hasSideBar()) {
            return
        }
        scope.launch {
            closeDrawerInternal(state, animated, drawerState)
        }
    }

    override fun isDrawerOpen(): Boolean {
        return drawerState.isOpen
    }

    override fun isSideBarOpen(): Boolean {
        return state.expandScreenShow
    }

    override fun hasSideBar(): Boolean {
        return !state.isSmallScreen
    }
}

/**
 * A small screen opens the drawer; a large one shows the side bar instead.
 */
private suspend fun openDrawerForLoggedInUser(state: NavigationDrawerInternalState, drawerState: DrawerState) {
    if (state.isSmallScreen) {
        drawerState.open()
    } else {
        state.expandScreenShow = true
    }
}

/**
 * Guests see the same drawer or side bar as logged-in users.
 */
private suspend fun openDrawerForGuest(state: NavigationDrawerInternalState, drawerState: DrawerState) {
    openDrawerForLoggedInUser(state, drawerState)
}

/**
 * A small screen closes the drawer, animated or at once; a large one hides the side bar.
 */
private suspend fun closeDrawerInternal(state: NavigationDrawerInternalState, animated: Boolean, drawerState: DrawerState) {
    if (state.isSmallScreen) {
        if (animated) drawerState.close() else drawerState.snapTo(DrawerValue.Closed)
    } else {
        state.expandScreenShow = false
    }
}
