package com.garnolio.kimichat.common.utils

import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.executor.kimiScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Extension to invoke [block] if LoginResult is [LoginResult.LOGIN_SUCCESS]
 */
fun LoginResult.ifLoginSuccess(block : () -> Unit) {
    if (this == LoginResult.LOGIN_SUCCESS) {
        block.invoke()
    }
}


/**
 * Extension to invoke [block] if LoginResult is [LoginResult.LOGIN_FAILED]
 */
fun LoginResult.ifLoginFailed(block : () -> Unit) {
    if (this == LoginResult.LOGIN_FAILED) {
        block.invoke()
    }
}

/**
 * Extension to invoke [block] if LoginResult is [LoginResult.LOGIN_CANCEL]
 */
fun LoginResult.ifLoginCancel(block : () -> Unit) {
    if (this == LoginResult.LOGIN_CANCEL) {
        block.invoke()
    }
}

/**
 * Reports [LoginResult.LOGIN_SUCCESS] right away when already logged in; otherwise asks for the
 * login screen and passes the first login event to [block], then stops listening.
 */
fun requestLogin(
    scope: CoroutineScope = kimiScope, from : String, block: (LoginResult) -> Unit
) {
    when (AccountManager.isLogin()) {
        true -> {
            // Runs synchronously on the caller's thread, unlike the not-logged-in branch.
            block(LoginResult.LOGIN_SUCCESS)
        }

        false -> {
            // Declared before launch so the collector lambda can cancel its own coroutine; it is
            // assigned before any event can be collected.
            var job : Job? = null
            job = scope.launch {
                // The request goes out before collecting starts, so a result emitted at once could
                // arrive before this collector subscribes.
                KimiEventBusCore.emit(KimiEventKeys.OPEN_LOGIN, LoginRequestBody(from = from, onLoginResult = block))
                KimiEventBusCore.collect<LoginResult>(KimiEventKeys.LOGIN_EVENT_KEY) {
                    block(it)
                    // Cancelling the launched job ends the collect, so only the first login event
                    // reaches block; later events are ignored.
                    job?.cancel()
                }
            }
        }
    }
}
