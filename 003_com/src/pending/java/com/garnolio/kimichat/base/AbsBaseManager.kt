package com.garnolio.kimichat.base

import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.executor.mainScope
import kotlinx.coroutines.launch

/**
 * All Manager classes extend [AbsBaseManager].
 * Their data is cleared whenever the clear-cache event is posted.
 * */
abstract class AbsBaseManager {

    /**
     * The subscription starts during construction, so every instance listens for the clear-cache
     * event for as long as mainScope runs.
     */
    init {
        mainScope.launch {
            KimiEventBusCore.collect(KimiEventKeys.KEY_CLEAR_CACHE) {
                clear()
            }
        }
    }

    /**
     * Called on the main scope whenever the clear-cache event arrives; it may run more than once.
     */
    abstract fun clear()
}
