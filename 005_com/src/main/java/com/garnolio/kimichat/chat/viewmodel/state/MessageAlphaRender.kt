package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimichat.common.coroutine.mainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object MessageAlphaRender {

    // Turns alpha rendering off for the given time, then back on
    fun forbidTemporary(timeMillis: Long) {
        // Launched on mainScope, so the caller never waits for the delay.
        mainScope.launch {
            alphaRenderEnable = false
            delay(timeMillis)
            alphaRenderEnable = true
        }
    }

}
