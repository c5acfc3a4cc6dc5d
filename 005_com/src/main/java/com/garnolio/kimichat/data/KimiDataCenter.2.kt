package com.garnolio.kimichat.data

import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.coroutine.mainScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The block runs once for each region value posted under UPDATE_USER_REGION; collecting lasts
 * until the given scope is cancelled.
 */
fun runOnUserRegionChanged(
    scope: CoroutineScope = mainScope,
    block: suspend (value: String) -> Unit,
) {
    scope.launch {
        KimiEventBusCore.collect<String>(KimiEventKeys.UPDATE_USER_REGION) {
            block(it)
        }
    }
}
