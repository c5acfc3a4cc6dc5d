/*
 * Starts a WeChat login whose callback launches handleWeChatLoginResult in the given scope.
 */
package com.garnolio.kimichat

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.garnolio.kimichat.common.state.KimiMutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun startWeChatLogin(
    scope: CoroutineScope,
    navController: NavHostController,
    lastEntry: KimiMutableState<NavBackStackEntry?>
) {
    // The handler is suspend, so it is launched in the scope; the callback's second argument is
    // ignored.
    weChatLogin { success, _ ->
        scope.launch {
            handleWeChatLoginResult(success, navController, lastEntry)
        }
    }
}
