package com.garnolio.kimichat.chat.ui

import androidx.compose.material3.DrawerState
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
            // Any non-zero group opens without the account checks.
            scope.launch {
                openDrawer2(state, drawerState)
            }

        } else {
            if (AccountManager.isLogin() && !AccountManager.needBindPhone()) {
                scope.launch {
                    openDrawer1(state, drawerState)
                }
            } else if (AccountManager.isLogin()) {
                // Logged in but phone unbound: route to phone binding instead of opening.
                navigationToPhoneLogin(uiState.navController, true)
            } else {
                navigationToLogin(uiState.navController, uiState.mainViewModel, from = "drawer")
            }
        }
        // This runs after any branch above, even a login redirect. Only screens that are not
        // small, with a logged-in account, fetch the slide_expand config.
        if (!isSmallScreen && AccountManager.isLogin()) {
            SubscriptionManager.fetchRemoteConfig("slide_expand")
        }
    }

    override fun closeDrawer(animate: Boolean) {
        // Screens that are not small have a side bar, so closing does nothing there.
        if (hasSideBar()) {
            return
        }
        scope.launch {
            closeDrawer1(state, animate, drawerState)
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
