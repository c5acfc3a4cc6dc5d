package com.garnolio.kimichat.account

import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.coroutine.mainScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Runs block right away if already logged in (unless force is set), then again on every later login.
fun runOnLogin(
    scope: CoroutineScope = mainScope,
    force: Boolean = false,
    block: suspend () -> Unit
) {
    // The login state is read once, before collecting starts; with force set, block waits for the
    // next login event instead.
    if (!force && AccountManager.isLogin()) {
        scope.launch {
            block()
        }
    }

    scope.launch {
        KimiEventBusCore.collect<Boolean>(KimiEventKeys.ACCOUNT_LOGIN_STATUS_CHANGE) { loginStatus ->
            if (loginStatus) {
                // Each login gets its own coroutine, so a slow block never delays the collector
                // from seeing the next status change.
                scope.launch {
                    block()
                }
            }
        }
    }
}

// Runs block right away if logged out (unless force is set), then again on every later logout.
fun runOnLogout(
    scope: CoroutineScope = mainScope,
    force: Boolean = false,
    block: suspend () -> Unit
) {
    if (!force && !AccountManager.isLogin()) {
        scope.launch {
            block()
        }
    }

    scope.launch {
        KimiEventBusCore.collect<Boolean>(KimiEventKeys.ACCOUNT_LOGIN_STATUS_CHANGE) { loginStatus ->
            if (!loginStatus) {
                // Runs inline in the collector, so a later logout event waits until this block
                // returns.
                block()
            }
        }
    }
}

fun runOnDeviceIdFirstLoaded(
    scope: CoroutineScope = mainScope,
    block: suspend () -> Unit
) {
    scope.launch {
        // There is no check of the current state here; block runs only when this event is
        // collected.
        KimiEventBusCore.collect<Unit>(KimiEventKeys.DEVICE_ID_FIRST_LOADED) {
            block()
        }
    }
}
