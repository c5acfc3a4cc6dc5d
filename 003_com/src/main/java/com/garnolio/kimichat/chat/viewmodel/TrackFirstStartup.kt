/*
 * Loads the stored first-startup flag, which defaults to true, and passes it to
 * IceBreakDialogManager. It then watches app visibility and clears the flag on the first visible
 * event.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.manager.IceBreakDialogManager

private suspend fun ChatViewModel.trackFirstStartup() {
    var isFirstStartup: Boolean
    isFirstStartup = KimiKV.default.getBoolean("key_first_startup", true)
    IceBreakDialogManager.updateFirstStartUp(isFirstStartup)
    KimiEventBusCore.collect<Boolean>(KimiEventKeys.APP_VISIBLE_CHANGE, true) { visible ->
        if (visible && isFirstStartup) {
            // Clearing the captured local stops later visibility events from rewriting storage.
            isFirstStartup = false
            KimiKV.default.putBoolean("key_first_startup", false)
            IceBreakDialogManager.updateFirstStartUp(false)
        }
    }
}
