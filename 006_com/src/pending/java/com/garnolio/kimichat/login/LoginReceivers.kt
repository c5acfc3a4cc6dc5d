/*
 * Composable initializers that subscribe to login-related event-bus keys and turn events into
 * navigation on the given NavHostController. Each body runs inside LaunchedEffect(Unit), so it
 * starts when the composable enters composition and is not restarted on recomposition.
 */
package com.garnolio.kimichat.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavHostController

import com.garnolio.kimichat.account.AccountUtils
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.route.navigationToFeedback
import com.garnolio.kimichat.route.navigationToLogin
import com.garnolio.kimichat.route.navigationToPhoneLogin

@Composable
fun PhoneLoginReceiversInit(navController: NavHostController) {
    LaunchedEffect(Unit) {
        // The refresh runs first in the same coroutine, so subscribing to OPEN_PHONE_LOGIN_OR_BIND
        // waits until it returns.
        if (AccountManager.needRefreshUserInfo()) {
            AccountUtils.refreshUserInfo()
        }
        KimiEventBusCore.collect(KimiEventKeys.OPEN_PHONE_LOGIN_OR_BIND) {
            // A false payload is ignored; only true opens phone login.
            if(it){
                navigationToPhoneLogin(navController)
            }
        }
    }
}

@Composable
fun FeedbackReceiverInit(navController: NavHostController) {
    LaunchedEffect(Unit) {
        // Login state is read once at effect start: logged-in users never subscribe, and a later
        // login leaves an existing subscription in place.
        if (!AccountManager.isLogin()) {
            KimiEventBusCore.collect(KimiEventKeys.ONE_CLICK_REQUEST_FEEDBACK) {
                navigationToFeedback(navController, "one_click_login", "login", "一键登录反馈")
            }
        }
    }
}

@Composable
fun CommonLoginReceiversInit(navController: NavHostController) {
    LaunchedEffect(Unit) {
        KimiEventBusCore.collect(KimiEventKeys.OPEN_LOGIN) {
            navigationToLogin(navController, it.from)
        }
    }
}
