/*
 * Base for managers that reset on demand: construction launches a main-scope collector that calls
 * clear() on each clear-cache event.
 */
package com.garnolio.kimichat.base

import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.coroutine.getMainScope
import kotlinx.coroutines.launch

/**
 * Manager父类
 */
abstract class AbsBaseManager() {

    init {
        getMainScope().launch {
            KimiEventBusCore.collect(KimiEventKeys.KEY_CLEAR_CACHE) {
                clear()
            }
        }
    }

    abstract fun clear()

}
