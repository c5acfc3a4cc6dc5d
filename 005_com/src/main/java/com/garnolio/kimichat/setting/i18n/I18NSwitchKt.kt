/*
 * Runs block with each language string collected from the event bus under SET_APP_LANGUAGE, inside
 * a coroutine launched in the given scope, the main scope by default.
 */
@file:JvmName("I18NSwitchKt")

package com.garnolio.kimichat.setting.i18n

import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.coroutine.getMainScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun runOnLanguageChanged(
    scope: CoroutineScope = getMainScope(),
    block: suspend (String) -> Unit
) {
    scope.launch {
        KimiEventBusCore.collect<String>(KimiEventKeys.SET_APP_LANGUAGE) { block(it) }
    }
}
