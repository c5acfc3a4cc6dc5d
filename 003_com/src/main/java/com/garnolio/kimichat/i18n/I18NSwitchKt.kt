/*
 * Launches a coroutine, by default in mainScope, that collects SET_APP_LANGUAGE events and passes
 * each new language string to block.
 */
@file:JvmName("I18NSwitchKt")

package com.garnolio.kimichat.i18n

import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.coroutine.mainScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 当语言发生变化时触发.
 */
fun runOnLanguageChanged(scope: CoroutineScope = mainScope, block: suspend (String) -> Unit) {
    scope.launch {
        KimiEventBusCore.collect(KimiEventKeys.SET_APP_LANGUAGE) {
            block(it)
        }
    }
}
