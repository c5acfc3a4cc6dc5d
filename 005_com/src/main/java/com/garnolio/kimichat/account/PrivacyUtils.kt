/*
 * Runs a block at once if privacy is already agreed; otherwise it runs the block when a true value
 * arrives on licenceResult.
 */
@file:JvmName("PrivacyManagerKt")
@file:JvmMultifileClass

package com.garnolio.kimichat.account

import com.garnolio.kimichat.common.bus.KimiEventBusCore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.launch

@DelicateCoroutinesApi
fun runAfterPrivacyAgreed(scope: CoroutineScope, block: () -> Unit) {
    fun realRun() {
        block()
        // After a deferred run, the sticky licenceResult event is removed.
        KimiEventBusCore.removeStickEvent(PrivacyManager.licenceResult)
    }
    if (PrivacyManager.isPrivacyAgreed()) {
        block()
        return
    }
    scope.launch {
        KimiEventBusCore.collect(PrivacyManager.licenceResult, true) {
            // False values are ignored; only true triggers realRun.
            if (it) {
                realRun()
            }
        }
    }
}
