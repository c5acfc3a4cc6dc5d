/*
 * Opens and closes the main navigation drawer through the DrawerController interface, with a
 * sliding drawer on small screens and a side-bar flag on larger ones. openDrawer checks the guest
 * group and account state first, and may send the user to login or phone binding instead of
 * opening. Opening and closing run as coroutines on the given scope through showDrawer and
 * hideDrawer. Both helpers share NavigationDrawerInternalState: its isSmallScreen picks the path,
 * and its expandScreenShow records whether the side bar is shown.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import androidx.compose.runtime.State

import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.chat.ui.drawer.DrawerController
import com.garnolio.kimichat.route.navigationToLogin
import com.garnolio.kimichat.route.navigationToPhoneLogin
import com.garnolio.kimichat.subscription.SubscriptionManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DrawerControllerImpl(
    private val guestGroup: State<Int>,
    private val scope: CoroutineScope,
    private val uiState: MainUIState,
    private val isSmallScreen: Boolean,
    private val state: NavigationDrawerInternalState,
    private val drawerState: DrawerState
) : DrawerController {
    override fun openDrawer() {
        // Group 0 requires a logged-in account with a bound phone before opening
        if (guestGroup.value != 0) {
            scope.launch {
                showDrawer(state, drawerState)
            }

        } else {
            if (AccountManager.isLogin() && !AccountManager.needBindPhone()) {
                scope.launch {
                    showDrawer(state, drawerState)
                }
            } else if (AccountManager.isLogin()) {
                uiState.navController.navigationToPhoneLogin(isBind = true)
            } else {
                // The user is not logged in, so the login screen opens tagged with the drawer
                // extension.
                uiState.navController.navigationToLogin(uiState.mainViewModel, extension = "drawer")
            }
        }
        // This runs after every branch above, so a logged-in large-screen user triggers the fetch
        // even when the drawer stayed shut.
        if (!isSmallScreen && AccountManager.isLogin()) {
            SubscriptionManager.fetchRemoteConfig("slide_expand")
        }
    }

    override fun closeDrawer(animate: Boolean) {
        // On large screens the side bar stays put, so closing does nothing there.
        if (hasSideBar()) {
            return
        }
        scope.launch {
            hideDrawer(state, animate, drawerState)
        }

    }

    override fun isDrawerOpen(): Boolean {
        return drawerState.isOpen
    }

    override fun isSideBarOpen(): Boolean {
        return state.expandScreenShow
    }

    /**
     * Any screen that is not small counts as having a side bar.
     */
    override fun hasSideBar(): Boolean {
        return !state.isSmallScreen
    }
}

/**
 * Small screens slide the drawer open; larger screens, whose drawer state is held open, show the
 * side bar instead.
 */
private suspend fun showDrawer(state: NavigationDrawerInternalState, drawerState: DrawerState) {
    if (state.isSmallScreen) {
        drawerState.open()
    } else {
        state.expandScreenShow = true
    }
}

/** Closes the small-screen drawer, with its animation only when [animate] is true. */
private suspend fun hideDrawer(state: NavigationDrawerInternalState, animate: Boolean, drawerState: DrawerState) {
    if (!state.isSmallScreen) {
        state.expandScreenShow = false
    } else if (animate) {
        drawerState.close()
    } else {
        drawerState.snapTo(DrawerValue.Closed)
    }
}
