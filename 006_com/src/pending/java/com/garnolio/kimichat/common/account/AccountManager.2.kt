package com.garnolio.kimichat.common.account

import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.executor.kimiScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Runs block right away if already logged in (unless runAlways is set), then again on every later login.
fun runOnLogin(scope: CoroutineScope = kimiScope, runAlways: Boolean = false, block: suspend () -> Unit) {
    if (!runAlways && AccountManager.isLogin()) {
        scope.launch {
            block.invoke()
        }
    }
    scope.launch {
        KimiEventBusCore.collect(
            KimiEventKeys.ACCOUNT_LOGIN_STATUS_CHANGE
        ) { loginStatus ->
            if (loginStatus) {
                // Each login event starts its own coroutine, so a slow block does not hold up the
                // collector and two logins can run block at the same time.
                scope.launch {
                    block.invoke()
                }
            }
        }
    }
}

// Runs block right away if logged out (unless runAlways is set), then again on every later logout.
fun runOnLogout(scope: CoroutineScope = kimiScope, runAlways: Boolean = false, block: () -> Unit) {
    if (!runAlways && !AccountManager.isLogin()) {
        // Unlike runOnLogin, the immediate call runs synchronously on the caller's thread, before
        // the listener is launched.
        block.invoke()
    }
    scope.launch {
        KimiEventBusCore.collect(
            KimiEventKeys.ACCOUNT_LOGIN_STATUS_CHANGE
        ) { loginStatus ->
            if (!loginStatus) {
                // Runs inside the collector itself, so the next status change waits until block
                // returns.
                block.invoke()
            }
        }
    }
}
