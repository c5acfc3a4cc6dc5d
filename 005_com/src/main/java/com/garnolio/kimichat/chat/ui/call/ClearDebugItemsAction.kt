/*
 * Wraps clearing the call debug items as a no-argument function object.
 */
package com.garnolio.kimichat.chat.ui.call

import com.garnolio.kimichat.chat.call.ChatCallContext

class ClearDebugItemsAction: () -> Unit {
    override fun invoke() {
        ChatCallContext.clearDebugItems()
    }
}
