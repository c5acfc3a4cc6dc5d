package com.garnolio.kimichat.chat.ui.call.audio

import com.garnolio.kimichat.newTencentCallEngine
import com.garnolio.kimichat.chat.call.ICallEngine

/**
 * Description: 多实例通话引擎管理
 */
object CallEngineManager {

    /**
     * Each call creates a new engine instance; the caller owns it and its listener.
     */
    fun newCallEngine(appId: String, listener: ICallEngineListener): ICallEngine {
        return newTencentCallEngine(appId, listener)
    }

}
