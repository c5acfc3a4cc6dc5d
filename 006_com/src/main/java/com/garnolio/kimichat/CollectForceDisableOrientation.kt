/*
 * Forwards each boolean posted on the event bus under FORCE_DISABLE_ORIENTATION to the callback
 * while this suspend call is collecting.
 */
package com.garnolio.kimichat

import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys

suspend fun collectForceDisableOrientation(forceDisableOrientation: (Boolean) -> Unit) {
    KimiEventBusCore.collect(
        KimiEventKeys.FORCE_DISABLE_ORIENTATION
    ) { needDisable ->
        forceDisableOrientation(needDisable)
    }
}
