/*
 * Composables that register event-bus collectors and turn the events into navigation to phone
 * login, feedback or login. Each body runs in LaunchedEffect(Unit), so it starts once when the
 * composable enters composition and is cancelled when it leaves.
 */
package com.garnolio.kimichat.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavHostController
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.AccountUtils
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.navigationToFeedback
import com.garnolio.kimichat.route.navigationToLogin
import com.garnolio.kimichat.route.navigationToPhoneLogin

@Composable
fun PhoneLoginReceiversInit(navController: NavHostController, bindCallBack: () -> Unit) {
    LaunchedEffect(Unit) {
        // The refresh finishes before collecting starts, so events are handled only afterwards.
        if (AccountManager.needRefreshUserInfo()) {
            // 刷新用户信息
            AccountUtils.refreshUserInfoSync()
        }

        KimiEventBusCore.collect(KimiEventKeys.OPEN_PHONE_LOGIN_OR_BIND) { isLoginIn ->
            if (isLoginIn) {
                navController.navigationToPhoneLogin(from = MainPages.PhoneLoginFrom.OneClick.type)
                bindCallBack()
            }
        }
    }
}

@Composable
fun FeedbackReceiverInit(navController: NavHostController) {
    LaunchedEffect(Unit) {
        // The login state is checked once at launch, so logging out later does not register this
        // collector.
        if (!AccountManager.isLogin()) {
            KimiEventBusCore.collect(KimiEventKeys.ONE_CLICK_REQUEST_FEEDBACK) {
                navController.navigationToFeedback("one_click_login", "login")
            }
        }
    }
}

@Composable
fun CommonLoginReceiversInit(viewModel: BaseViewModel<*>, navController: NavHostController) {
    LaunchedEffect(Unit) {
        KimiEventBusCore.collect(KimiEventKeys.OPEN_LOGIN, true) {
            // The event's from value is passed on as the login source.
            navController.navigationToLogin(viewModel, it.from)
        }
    }
}
