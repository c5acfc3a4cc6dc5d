@file:JvmName("AccountManagerKt")

package com.garnolio.kimichat.common.account

import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.coroutine.mainScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Handle the callback after login
 * @param onlyObserverOnce boolean, if true the block only runs on later login status changes, not immediately
 */
fun runOnLogin(scope: CoroutineScope = mainScope, onlyObserverOnce: Boolean = false, block: suspend () -> Unit) {
    // if current already login, run task
    if (!onlyObserverOnce && AccountManager.isLogin()) {
        // run immediately
        scope.launch {
            // The block runs in its own coroutine here, so a suspending block does not hold up the
            // caller.
            block()
        }
    }

    // launch a new coroutine to collect update
    scope.launch {
        // This collector is never stopped by this function and lives until the scope is cancelled,
        // so the block runs on every later login.
        KimiEventBusCore.collect<Boolean>(KimiEventKeys.ACCOUNT_LOGIN_STATUS_CHANGE) { loggedIn ->
            if (loggedIn) {
                // Each login runs the block in a separate coroutine, so a slow block never delays
                // handling of the next status event.
                scope.launch {
                    block()
                }
            }
        }
    }
}

/**
 * Handle the callback after logout
 * @param onlyObserverOnce boolean, if true the block only runs on later login status changes, not immediately
 */
fun runOnLogout(scope: CoroutineScope = mainScope, onlyObserverOnce: Boolean = false, block: () -> Unit) {
    // if currently logged out, run task
    if (!onlyObserverOnce && !AccountManager.isLogin()) {
        // run immediately
        block()
    }

    // launch a new coroutine to collect update
    scope.launch {
        KimiEventBusCore.collect<Boolean>(KimiEventKeys.ACCOUNT_LOGIN_STATUS_CHANGE) { loggedIn ->
            if (!loggedIn) {
                // Unlike runOnLogin, the block runs inside the collector, so a slow block delays
                // handling of later events.
                block()
            }
        }
    }
}
