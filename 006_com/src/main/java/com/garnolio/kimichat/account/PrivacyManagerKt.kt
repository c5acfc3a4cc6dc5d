/*
 * Runs a callback once the user agrees to the privacy terms: right away if the stored flag is
 * already set, and also when licenceResult later delivers true on the event bus.
 */
@file:JvmName("PrivacyManagerKt")
@file:JvmMultifileClass

package com.garnolio.kimichat.account

import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.executor.kimiScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.launch

@DelicateCoroutinesApi
fun runAfterPrivacyAgreed(block: () -> Unit) {
    if (PrivacyManager.isPrivacyAgreed()) {
        block()
    }
    kimiScope.launch {
        // The lambda sees each delivered value and acts only on true.
        KimiEventBusCore.collect(PrivacyManager.licenceResult, true) { agreed ->
            if (agreed) {
                block()
                // Once handled, the sticky licenceResult value is removed from the bus.
                KimiEventBusCore.removeStickEvent(PrivacyManager.licenceResult)
            }
        }
    }
}
