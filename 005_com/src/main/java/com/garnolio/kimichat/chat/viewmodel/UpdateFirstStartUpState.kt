/*
 * Reads the stored first-startup flag, which defaults to true when absent, and passes it to
 * IceBreakDialogManager. It then clears the flag on the first app-visibility change event.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.manager.IceBreakDialogManager

private suspend fun ChatViewModel.updateFirstStartUpState() {
    var isFirstStartUp = KimiKV.default.getBoolean("key_first_startup", true)

    IceBreakDialogManager.updateFirstStartUp(isFirstStartUp)

    KimiEventBusCore.collect<Boolean>(KimiEventKeys.APP_VISIBLE_CHANGE, true) {
        // The local var stops later visibility events from writing the key again.
        if (isFirstStartUp) {
            isFirstStartUp = false
            KimiKV.default.putBoolean("key_first_startup", false)
        }
    }
}
