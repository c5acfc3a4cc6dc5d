/*
 * Login helpers: three LoginResult extensions each run a block for one specific outcome, and
 * requestLogin delivers a login outcome to a callback. When AccountManager already reports a
 * login, the callback runs at once with LOGIN_SUCCESS. Otherwise a coroutine on the given scope
 * emits an OPEN_LOGIN request carrying the source tag and the callback, then collects login events
 * and forwards the first one.
 */
package com.garnolio.kimichat.common.utils

import com.garnolio.kimichat.account.LoginRequestBody
import com.garnolio.kimichat.account.LoginResult
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.executor.kimiScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun LoginResult.ifLoginSuccess(block:()->Unit){
    if (this==LoginResult.LOGIN_SUCCESS){
        block.invoke()
    }
}
fun LoginResult.ifLoginFailed(block:()->Unit){
    if (this==LoginResult.LOGIN_FAILED){
        block.invoke()
    }
}
fun LoginResult.ifLoginCancel(block:()->Unit){
    if (this==LoginResult.LOGIN_CANCEL){
        block.invoke()
    }
}
fun requestLogin(
    scope: CoroutineScope = kimiScope,
    from:String,
    block: (LoginResult) -> Unit){
    // On this path the callback runs synchronously on the caller's thread before requestLogin
    // returns, and no coroutine is launched.
    if (AccountManager.isLogin()){
        block.invoke(LoginResult.LOGIN_SUCCESS)
        return
    }
    // Declared as a nullable var before launch so the collector lambda inside the coroutine can
    // refer to its own Job.
    var job: Job? = null
    job = scope.launch {
        KimiEventBusCore.emit(KimiEventKeys.OPEN_LOGIN, LoginRequestBody(from, block))
        // Cancelling stops collection, so the block runs for the first login event only.
        KimiEventBusCore.collect(KimiEventKeys.LOGIN_EVENT_KEY) {
            block.invoke(it)
            job?.cancel()
        }
    }
}
