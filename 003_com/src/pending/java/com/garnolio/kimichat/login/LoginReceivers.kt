/*
 * Composables that each start one coroutine on entering composition, subscribe there to an event
 * bus key and answer login-related events by navigating with the given NavHostController.
 */
package com.garnolio.kimichat.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavHostController
import com.garnolio.kimichat.account.AccountUtils
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.model.MainPages
import com.garnolio.kimichat.route.navigationToFeedback
import com.garnolio.kimichat.route.navigationToLogin
import com.garnolio.kimichat.route.navigationToPhoneLogin

@Composable
fun PhoneLoginReceiversInit(
    navController: NavHostController,
    bindCallBack: () -> Unit,
) {
    LaunchedEffect(Unit) {
        if (AccountManager.needRefreshUserInfo()) {
            // User info is refreshed before the subscription starts, since both steps run in order
            // in the same coroutine.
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
fun FeedbackReceiverInit(
    navController: NavHostController,
) {
    LaunchedEffect(Unit) {
        // Login state is checked once when the effect starts, so a user who is already logged in
        // never gets this subscription during this composition.
        if (!AccountManager.isLogin()) {
            KimiEventBusCore.collect(KimiEventKeys.ONE_CLICK_REQUEST_FEEDBACK) {
                navController.navigationToFeedback("one_click_login", "login")
            }
        }
    }
}

@Composable
fun CommonLoginReceiversInit(
    viewModel: BaseViewModel<*>,
    navController: NavHostController,
) {
    LaunchedEffect(Unit) {
        KimiEventBusCore.collect(KimiEventKeys.OPEN_LOGIN, true) {
            navController.navigationToLogin(viewModel, it.from)
        }
    }
}
