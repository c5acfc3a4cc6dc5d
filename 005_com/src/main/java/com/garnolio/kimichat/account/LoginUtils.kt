/*
 * Starts a login flow over the event bus by emitting OPEN_LOGIN, then forwards the result from
 * LOGIN_EVENT_KEY to a callback.
 */
package com.garnolio.kimichat.account

import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.coroutine.mainScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// Request login activity page, then invoke [block] with login result
fun requestLogin(
    scope: CoroutineScope = mainScope,
    from: String,
    block: (LoginResult) -> Unit = {}
) {
    // A user who is logged in and needs no phone binding gets success at once, and no login page
    // is opened.
    if (AccountManager.isLogin() && !AccountManager.needBindPhone()) {
        block(LoginResult.LOGIN_SUCCESS)
        return
    }
    // Declared before assignment so the collect lambda can refer to its own coroutine.
    var job: Job? = null
    job = scope.launch {
        KimiEventBusCore.emit(
            KimiEventKeys.OPEN_LOGIN,
            LoginRequestBody(
                from,
                block
            )
        )
        KimiEventBusCore.collect(KimiEventKeys.LOGIN_EVENT_KEY, false) {
            block(it)
            // Cancelling the launched job after the first result ends the collection, so block
            // handles one login event.
            job?.cancel()
        }
    }
}
