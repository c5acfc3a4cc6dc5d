/*
 * Creates call engines by always delegating to newTencentCallEngine with the given app id and
 * listener.
 */
package com.garnolio.kimichat.chat.ui.call.audio

import com.garnolio.kimichat.newTencentCallEngine

object CallEngineManager {
    fun newCallEngine(appId: String, listener: ICallEngineListener): ICallEngine {
        return newTencentCallEngine(appId, listener)
    }
}
