/*
 * Listens on the event bus for force-disable-orientation flags and forwards each Boolean to the
 * handler, which applies it through the given callback.
 */
package com.garnolio.kimichat

import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys

//读不要旋转屏幕
private suspend fun collectForceDisableOrientation(
    forceDisableOrientation: (Boolean) -> kotlin.Unit,
) {
    KimiEventBusCore.collect<Boolean>(
        KimiEventKeys.FORCE_DISABLE_ORIENTATION
    ) { msg ->
        handleForceDisableOrientation(forceDisableOrientation, msg)
    }
}
