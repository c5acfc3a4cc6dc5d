/*
 * Wraps a voice-speed close callback as a no-argument function, routed through singleClickAction
 * when singleClick is set.
 */
package com.garnolio.kimichat.chat.ui.call.setting

import com.garnolio.kimichat.ui.singleClickAction

class VoiceSpeedCloseClick(private val singleClick: Boolean, private val onClose: () -> Unit) :
    () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction { onClose() }
        } else {
            onClose()
        }
    }
}
