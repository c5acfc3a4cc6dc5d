/*
 * Exposes a topic-setting close callback as a no-argument function, run inside singleClickAction
 * when singleClick is true, else directly.
 */
package com.garnolio.kimichat.chat.ui.call.setting

import com.garnolio.kimichat.ui.singleClickAction

class TopicSettingCloseClick(private val singleClick: Boolean, private val onClose: () -> Unit) :
    () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction { onClose() }
        } else {
            onClose()
        }
    }
}
