package com.garnolio.kimichat.chat.ui.call.audio

/**
 * Description: 多实例通话引擎管理
 */
object CallEngineManager {

    /**
     * Each call creates a new engine instance; the caller owns it and its listener.
     * The desktop build has no Tencent engine (its newTencentCallEngine is a no-op as well), so the
     * engine here is the no-op one of this package and the listener is never called.
     */
    fun newCallEngine(appId: String, listener: ICallEngineListener): ICallEngine {
        return NoOpCallEngine
    }

}
