/*
 * Event named start_share_click that carries a callback for the VoiceShare.Resp result.
 */
package com.garnolio.kimichat.chat.ui.call.voice.share

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ui.call.voice.model.VoiceShare

data class StartShareClick(
    val resultBlock: (VoiceShare.Resp) -> Unit
) : Event {
    override val name: String
        get() = "start_share_click"
}
