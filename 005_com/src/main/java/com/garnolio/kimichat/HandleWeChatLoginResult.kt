/*
 * Routes a WeChat login outcome: success navigates back or to main via the last remembered entry,
 * while failure toasts an error and pops the back stack.
 */
package com.garnolio.kimichat

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.route.safePopBackStack

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.wechat_login_failed

import org.jetbrains.compose.resources.getString

suspend fun handleWeChatLoginResult(
    success: Boolean,
    navController: NavHostController,
    lastEntry: KimiMutableState<NavBackStackEntry?>
) {
    if (success) {
        navigationBackOrMain(navController, lastEntry)
    } else {
        // The resource lookup suspends, which is why this function is suspend.
        showToast(getString(Res.string.wechat_login_failed))
        navController.safePopBackStack()
    }
}
