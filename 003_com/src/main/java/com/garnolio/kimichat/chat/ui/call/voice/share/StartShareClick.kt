/*
 * Event for the start-share click, carrying a callback that receives the resulting
 * VoiceShare.Resp.
 */
package com.garnolio.kimichat.chat.ui.call.voice.share

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ui.call.voice.model.VoiceShare

data class StartShareClick(val resultBlock: (resp: VoiceShare.Resp) -> Unit) : Event {
    override val name: String
        get() = "start_share_click"
}
