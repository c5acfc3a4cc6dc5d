/*
 * Builds call engines by forwarding appId and listener unchanged to an imported top-level factory.
 */
package com.garnolio.kimichat.chat.call.audio

import com.garnolio.kimichat.chat.call.ICallEngine
import com.garnolio.kimichat.newTencentCallEngine

object CallEngineManager {

    fun newCallEngine(appId: String, listener: ICallEngineListener): ICallEngine {
        return newTencentCallEngine(appId, listener)
    }

}
