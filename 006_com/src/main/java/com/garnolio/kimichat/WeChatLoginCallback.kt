/*
 * Starts a WeChat login and handles its result in a coroutine on the given scope: success
 * navigates to main, and failure shows a localized toast and pops the back stack.
 */
package com.garnolio.kimichat

import androidx.navigation.NavHostController
import com.garnolio.kimichat.route.navigationToMain
import com.garnolio.kimichat.route.safePopBackStack
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.wechat_login_failed
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.getString

fun weChatLoginCallback(scope: CoroutineScope, navController: NavHostController) {
    // The callback's second argument is ignored; only the success flag decides the route.
    weChatLogin { success, _ ->
        scope.launch {
            if (success) {
                navController.navigationToMain()
            } else {
                // getString from compose resources is a suspend function, so it needs to run
                // inside scope.launch.
                showToast(getString(Res.string.wechat_login_failed))
                navController.safePopBackStack()
            }
        }
    }
}
