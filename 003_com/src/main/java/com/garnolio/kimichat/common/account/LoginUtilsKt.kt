/*
 * Helpers for acting on login outcomes: requestLogin reports success immediately when logged in
 * with no phone binding needed, otherwise emits an open-login request and relays the first login
 * result to the callback.
 */
@file:JvmName("LoginUtilsKt")

package com.garnolio.kimichat.common.account

import com.garnolio.kimichat.account.LoginRequestBody
import com.garnolio.kimichat.account.LoginResult
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.coroutine.mainScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Only LOGIN_SUCCESS runs done; other results are ignored.
 */
fun LoginResult.ifLoginSuccess(done: () -> Unit) {
    if (this == LoginResult.LOGIN_SUCCESS) {
        done()
    }
}

/**
 * 用于在其他地方中请求登录拉起
 */
fun requestLogin(scope: CoroutineScope = mainScope, from: String, block: (LoginResult) -> Unit = {}) {
    // Already logged in with no phone binding pending: success is reported synchronously without
    // touching the event bus.
    if (AccountManager.isLogin() && !AccountManager.needBindPhone()) {
        block.invoke(LoginResult.LOGIN_SUCCESS)
        return
    }

    // Declared before assignment so the collector lambda can cancel its own coroutine.
    var job: Job? = null
    job = scope.launch {
        KimiEventBusCore.emit(KimiEventKeys.OPEN_LOGIN, LoginRequestBody(from, block))
        // stop listening once the first login result arrives
        KimiEventBusCore.collect<LoginResult>(KimiEventKeys.LOGIN_EVENT_KEY) {
            block.invoke(it)
            job?.cancel()
        }
    }
}
