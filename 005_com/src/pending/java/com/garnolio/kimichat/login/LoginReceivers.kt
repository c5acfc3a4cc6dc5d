/*
 * Bridges event-bus events to navigation: each composable starts one coroutine on first
 * composition that listens for a bus key and opens the phone-login, feedback or login screen when
 * an event arrives. The coroutines are keyed on Unit, so recomposition does not restart them, and
 * they are cancelled when the composable leaves composition.
 */
package com.garnolio.kimichat.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavHostController
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.AccountUtils
import com.garnolio.kimichat.account.LoginRequestBody
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.navigationToFeedback
import com.garnolio.kimichat.route.navigationToLogin
import com.garnolio.kimichat.route.navigationToPhoneLogin

@Composable
fun PhoneLoginReceiversInit(navController : NavHostController, bindCallBack: () -> Unit) {
    LaunchedEffect(Unit) {
        // The refresh runs before the collect call in the same coroutine, so listening only begins
        // once the refresh returns.
        if (AccountManager.needRefreshUserInfo()) {
            AccountUtils.refreshUserInfoSync()
        }
        KimiEventBusCore.collect<Boolean>(KimiEventKeys.OPEN_PHONE_LOGIN_OR_BIND) { sync ->
            if (sync) {
                navController.navigationToPhoneLogin(from = MainPages.PhoneLoginFrom.OneClick.type)
                bindCallBack()
            }
        }
    }
}


@Composable fun FeedbackReceiverInit(navController : NavHostController) {
    LaunchedEffect(Unit) {
        // Login state is read once at launch: a user logged in at that moment never gets this
        // listener, and logging in later does not remove it.
        if (!AccountManager.isLogin()) {
            KimiEventBusCore.collect<Any>(KimiEventKeys.ONE_CLICK_REQUEST_FEEDBACK) {
                navController.navigationToFeedback("one_click_login", "login")
            }
        }
    }
}


@Composable
fun CommonLoginReceiversInit(viewModel: BaseViewModel<*>, navController : NavHostController) {
    LaunchedEffect(Unit) {
        KimiEventBusCore.collect<LoginRequestBody>(KimiEventKeys.OPEN_LOGIN, true) {
            // The login screen receives the requesting body's from value as its source.
            navController.navigationToLogin(viewModel, it.from)
        }
    }
}
